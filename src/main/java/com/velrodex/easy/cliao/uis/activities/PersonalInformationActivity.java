/*
 * Edits the current user's profile. init fills the rows from the stored user. The nickname, city
 * and signature rows open a text box and the sex row a two-item list; these changes stay on screen
 * until the commit button sends them with updateProfile. A new avatar works differently: it is
 * uploaded, set on the server and saved locally as soon as it is picked. Both paths end in
 * saveUser, which writes the stored user and posts it on the event bus.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.EventEntity;
import com.velrodex.easy.cliao.entities.ImageEntity;
import com.velrodex.easy.cliao.entities.UpdateProfileEntivity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.HttpAssist;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 个人信息：头像（选图后上传并保存到服务器）、昵称、性别、地区和个性签名，"保存"提交到服务器并存入本机用户，
 * 再以 EventEntity("3", 用户 JSON) 通知"我"页刷新。
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Request code that ties the image picker's result back to onActivityResult.
     */
    private static final int REQUEST_HEAD = 100;

    @BindView(R.id.left_back)
    ImageView backImg;
    @BindView(R.id.center_title)
    TextView title;
    @BindView(R.id.right_commit)
    TextView commit;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.linear_nick)
    LinearLayout linearNick;
    @BindView(R.id.nichen)
    TextView nichen;
    @BindView(R.id.linear_sex)
    LinearLayout linearSex;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.six_jiantou)
    ImageView sixJiantou;
    @BindView(R.id.linear_city)
    LinearLayout linearCity;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.con_jiantou)
    ImageView conJiantou;
    @BindView(R.id.linear_sign)
    RelativeLayout linearSign;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.sin_jiantou)
    ImageView sinJiantou;

    /**
     * user is read once for the starting values and the ids. headUrl and sexValue hold the current
     * choices, since the sex row shows only a label and the avatar only an image.
     */
    private UserEntivity user;
    private String headUrl;
    private String sexValue;

    @Override
    public int getContentViewId() {
        return R.layout.activity_personal_information;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        title.setText(R.string.personal_information);
        user = ToolsUtils.getUser();
        headUrl = user.getHeadUrl();
        sexValue = user.getSex();
        GlideUtils.loadCircleCacheImage(getApplicationContext(), headUrl, headImg);
        nichen.setText(user.getName());
        // "0" shows female; any other value, null included, shows male.
        sex.setText("0".equals(sexValue) ? R.string.sex_female : R.string.sex_male);
        city.setText(user.getCity());
        sign.setText(user.getSign());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.linear_head:
            case R.id.head_img:
                // Both the head row and the image itself open the picker.
                ToolsUtils.chosePics(this, REQUEST_HEAD, 1, false, true);
                break;
            case R.id.linear_nick:
                edit(R.string.nick_label, nichen);
                break;
            case R.id.linear_city:
                edit(R.string.city_label, city);
                break;
            case R.id.linear_sign:
                edit(R.string.sign_label, sign);
                break;
            case R.id.linear_sex:
                new AlertDialog.Builder(this).setTitle(R.string.sex_label)
                        .setItems(new String[]{getString(R.string.sex_male), getString(R.string.sex_female)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is male and stored as "1"; item 1 is female and stored as
                                // "0". Only the field and the label change, and nothing is saved
                                // until commit.
                                sexValue = which == 0 ? "1" : "0";
                                sex.setText(which == 0 ? R.string.sex_male : R.string.sex_female);
                            }
                        }).show();
                break;
            case R.id.right_commit:
                save();
                break;
        }
    }

    /** A box to edit the row's text; OK puts it back into the row. */
    private void edit(int label, final TextView value) {
        final EditText input = new EditText(this);
        input.setText(value.getText());
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(this).setTitle(label).setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the row's text changes, and cancelling leaves it as it was. save()
                        // later reads the values from the rows.
                        value.setText(input.getText().toString().trim());
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, any other result code and a missing intent. After that,
        // only the first picked image is used.
        if (requestCode != REQUEST_HEAD || resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) return;
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (images == null || images.isEmpty()) return;
        final File file = new File(images.get(0).path);
        // The progress shown here stays up across both the upload and the server update, and
        // whichever step ends the chain hides it.
        showProgress(getString(R.string.uploading_head));
        // HttpAssist.upload returns its result directly, so it runs on its own thread. The result
        // is handed back to the UI thread before any view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ImageEntity uploaded = HttpAssist.upload(Collections.singletonList(file));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or an empty URL list counts as a failed upload. Otherwise
                        // the first returned URL is sent to the server.
                        if (uploaded == null || uploaded.getData().getInfo().isEmpty()) {
                            hideProgress();
                            showToast(getString(R.string.head_upload_failed));
                        } else {
                            updateHead(uploaded.getData().getInfo().get(0));
                        }
                    }
                });
            }
        }).start();
    }

    private void updateHead(final String url) {
        PGService.getInstance().updateHead(url, user.getUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(getString(R.string.head_upload_failed));
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                // headUrl changes only after the server accepts the URL. saveUser(false) then
                // stores just the avatar, so unsaved row edits are not written yet.
                headUrl = url;
                GlideUtils.loadCircleCacheImage(getApplicationContext(), url, headImg);
                saveUser(false);
            }
        });
    }

    private void save() {
        final String name = nichen.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.nick_cannot_be_empty));
            return;
        }
        // Province is sent unchanged from the stored user; city, nickname, sex and signature come
        // from the screen.
        showProgress(null);
        PGService.getInstance().updateProfile(city.getText().toString(), name, user.getProvince(), sexValue, sign.getText().toString(), user.getUserId())
                .subscribe(new AbsAPICallback<UpdateProfileEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getString(R.string.save_failed));
                    }

                    @Override
                    public void onNext(UpdateProfileEntivity entivity) {
                        hideProgress();
                        // The stored user is updated only after the server accepts the profile. On
                        // error the screen stays open with the edits still in place.
                        saveUser(true);
                        showToast(getString(R.string.saved_successfully));
                        finish();
                    }
                });
    }

    /** Keeps what the server now holds (the avatar, and with profile the fields) in the saved user and tells the me tab (EventEntity "3"). */
    private void saveUser(boolean profile) {
        // Re-reads the stored user instead of using the field, then always sets headUrl. A profile
        // save therefore also carries an avatar uploaded earlier on this screen.
        UserEntivity changed = ToolsUtils.getUser();
        changed.setHeadUrl(headUrl);
        if (profile) {
            changed.setName(nichen.getText().toString().trim());
            changed.setSex(sexValue);
            changed.setCity(city.getText().toString());
            changed.setSign(sign.getText().toString());
        }
        // Receivers get the changed user as JSON; the local save comes after the post.
        EventBus.getDefault().post(new EventEntity("3", new Gson().toJson(changed)));
        changed.save();
    }
}
