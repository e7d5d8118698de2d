/*
 * Composes a post from text and up to nine images, then publishes it. The grid shows photodatas,
 * which always ends with an add-picture placeholder. Tapping the placeholder opens a multi-select
 * picker. Each picked file is compressed with Luban, and on success the compressed file is
 * appended to files and its thumbnail is inserted just before the placeholder. A long press
 * removes the same index from both lists, so the lists must stay aligned. Publishing uploads the
 * files on a worker thread, joins the returned URLs with commas and calls sendCircle. Without
 * images it calls sendCircle with an empty string. On success it posts an EventBus message and
 * finishes.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImageEntity;
import com.velrodex.easy.cliao.entities.SendCircleEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.SendCircleAdapter;
import com.velrodex.easy.cliao.utils.BitmapUtils;
import com.velrodex.easy.cliao.utils.HttpAssist;
import com.velrodex.easy.cliao.utils.OnMulitClicklistener;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 发布足迹的地方
 */
public class SendCircleActivity extends BaseSwipeBackActivity{

    private GridView mGridView;
    private SendCircleAdapter adapter;

    private static final int IMAGE_SIZE = 300 * 1024;// 300kb
    /**
     * Request code for the photo picker; onActivityResult checks it to find the picked paths.
     */
    private  static int CHOSE_PICS=1111;
    private String photoPath;
    private File mCurrentPhotoFile;

    @BindView(R.id.content_et)
    EditText editText;

    /**
     * Thumbnails followed by the placeholder, so its size is always one more than the number of
     * images added.
     */
    private List<Bitmap> photodatas=new ArrayList<>();
    private ImageEntity upload;
    /**
     * The compressed image files, in the same order as their thumbnails. These are what gets
     * uploaded.
     */
    private List<File> files=new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_circle;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.ok)
    TextView ok;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("发布");
        ok.setVisibility(View.VISIBLE);
        ok.setBackgroundResource(R.drawable.shape_sure_bt);

        ok.setOnClickListener(new OnMulitClicklistener() {
            @Override
            public void onMultiClick(View v) {
                boolean noText=StringUtils.isEmpty(editText.getText().toString().trim());

                // A post is rejected only when it has neither images nor text; either one alone is
                // enough. Both operands are booleans, so the single & acts as a plain logical and
                // here.
                if(files.size()==0&noText){
                    showToast("发布的内容不能为空");
                }else if(files.size()>0){
                    showProgress("正在提交");

                    // The upload result is used on the very next line, so the call runs on its own
                    // thread. All UI work from inside it goes through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //上传图片
                            upload = HttpAssist.upload(files);
                           final StringBuffer sb=new StringBuffer("");
                            // A null upload result is treated as failure, and the progress dialog
                            // is closed on the UI thread.
                            if (upload == null) {
                                Log.i("info","图片上传失败");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        showToast("发布失败");
                                    }
                                });
                            } else {
                                List<String> info = upload.getData().getInfo();
                                // Joins the returned URLs with commas and no trailing comma:
                                // ["a","b","c"] gives "a,b,c", a single URL gives just that URL,
                                // and an empty list gives "".
                                for (int q = 0; q < info.size(); q++) {
                                    sb.append(info.get(q));
                                    if (info.size() > 1) {
                                        if (q != info.size() - 1) {
                                            sb.append(",");
                                        }
                                    }
                                }

                                // Called here from the worker thread, but from the UI thread in
                                // the no-image branch. The method is synchronized.
                                sendCircle(sb.toString());
                            }
                        }
                    }).start();

                }else{
                    sendCircle("");
                }

            }
        });

        // Seeds the grid with only the placeholder, so the first tap always lands on it.
        Bitmap placeholder= BitmapFactory.decodeResource(getResources(),R.drawable.ic_addpic);
        photodatas.add(placeholder);


        mGridView = findViewById(R.id.gridView1);
        adapter=new SendCircleAdapter(getApplicationContext(),photodatas,mGridView);
        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A size of 10 means nine images plus the placeholder, which is the limit.
                if(photodatas.size()==10){
                    Toast.makeText(SendCircleActivity.this,"图片数9张已满",Toast.LENGTH_SHORT).show();

                }else{
                    // Only the last cell, the placeholder, opens the picker; tapping a thumbnail
                    // just shows a hint.
                    if(position==photodatas.size()-1){
//                选择相册
                        PhotoPickerIntent photointent = new PhotoPickerIntent(SendCircleActivity.this);
                        photointent.setSelectModel(SelectModel.MULTI);
                        photointent.setShowCarema(true); // 是否显示拍照
                        // Limits the pick to the free slots. With 3 images the size is 4, so up to
                        // 6 more may be chosen, reaching 9. With none, the size is 1 and 9 may be
                        // chosen.
                        photointent.setMaxTotal(10-photodatas.size()); // 最多选择照片数量
                        startActivityForResult(photointent, CHOSE_PICS);
                    }else{
                        ToolsUtils.showToast(SendCircleActivity.this,"长按可选择删除");
                    }

                }



            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                dialog(position);
                return true;
            }
        });

    }

    protected void dialog(final int position) {

        // the last item is the "add picture" placeholder and cannot be removed
        if(position!=photodatas.size()-1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认移除已添加图片吗？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Removes the same index from both lists. This holds because each thumbnail
                    // and its file are appended together in the compression callback.
                    photodatas.remove(position);
                    files.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        // Request code 1 resolves the returned content URI to a file path through the MediaStore
        // DATA column. Any failure is printed, and photoPath keeps its previous value.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 从相册里面取相片的路径
            if (data != null) {
                String path;
                getContentResolver();
                try {
                    Uri uri = data.getData();
                    String[] proj = { MediaStore.Images.ImageColumns.DATA };
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                    photoPath=path;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }else if(requestCode==CHOSE_PICS&&data!=null){

            // The picker returns the chosen paths under "select_result".
            List<String> list = data.getStringArrayListExtra("select_result");
            if(list.size()>0){
                for (int i=0;i<list.size();i++) {
                    final String imgpath=list.get(i);
                    Log.i("info","选择的图片路劲=="+imgpath);
                    try {
                       File picked=new File(imgpath);
                       // A path whose file no longer exists produces a toast, and nothing is
                       // added.
                       if(picked.exists()){
                           // Compression reports back through the listener, and the lists are
                           // updated only in onSuccess. Each picked file is compressed on its own.
                           Luban.with(this)
                                   .load(picked)                                      // 传人要压缩的图片
                                   .setCompressListener(new OnCompressListener() { //设置回调
                                       @Override
                                       public void onStart() {
                                       }

                                       @Override
                                       public void onSuccess(File file) {
                                           // 压缩成功后调用，返回压缩后的图片文件
                                           Log.i("info","文件长度2=="+file.length());
                                           files.add(file);
                                           // The grid shows a thumbnail decoded at about 300×300,
                                           // not the full image.
                                           Bitmap thumbnail= BitmapUtils.decodeSampledBitmapFromFd(file.getPath(), 300, 300);

                                           // The placeholder is taken off, then added again after
                                           // the new thumbnail so that it stays last. For example,
                                           // [p] becomes [t1, p], then [t1, t2, p].
                                           photodatas.remove(photodatas.size()-1);

                                           Bitmap placeholder= BitmapFactory.decodeResource(getResources(),R.drawable.ic_addpic);

                                           photodatas.add(thumbnail);
                                           photodatas.add(placeholder);
                                           adapter.notifyDataSetChanged();

                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           // A failed compression adds nothing to either list, so
                                           // they stay aligned.
                                           showToast("图片压缩失败");
                                       }
                                   }).launch();    //启动压缩

                       }else{
                           showToast(getResources().getString(R.string.this_file_nonentity));

                       }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }




    @OnClick(R.id.pre_v_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
        }
    }
    /**
     * Posts the comma-joined image URLs, the current user id and the untrimmed text. The result
     * arrives through the AbsAPICallback.
     */
    private synchronized void sendCircle(String imageUrls){

        PGService.getInstance().postcircle(imageUrls, App.getUserIdString(),editText.getText().toString()).subscribe(new AbsAPICallback<SendCircleEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast("发布失败");
                hideProgress();
            }

            @Override
            public void onNext(SendCircleEntivity sendCircleEntivity) {
                // On a non-null response it shows a toast, posts the success string on the default
                // EventBus, closes the progress dialog and finishes.
                if(sendCircleEntivity!=null){
                    showToast("发布成功");
                    EventBus.getDefault().post("发布成功");
                    hideProgress();
                    hideProgress();
                    finish();
                }


            }
        });
    }



}
