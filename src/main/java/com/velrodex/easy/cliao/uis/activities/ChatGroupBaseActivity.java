/*
 * Hosts the shared screen logic for a group chat: it wires the input bar (text box, voice toggle,
 * emoji keyboard, "more" panel), requests runtime permissions, launches pickers, the camera, the
 * video recorder, location and payment screens, and turns their results into calls to the abstract
 * send methods that subclasses implement. Listeners set in init read and write the public view
 * fields found by findView, so findView must run first. Whichever button was pressed last records
 * the visible panel in state. Emoji-package data is fetched through PGService and pushed into
 * bqmmKeyboard. The CAN_* flags filled by onRequestPermissionsResult gate the camera, audio,
 * storage and location actions.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.entities.BqBao;
import com.velrodex.easy.cliao.entities.CustomBqBean;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.entities.VedioEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.ExpressionAdapter;
import com.velrodex.easy.cliao.uis.adapters.ExpressionPagerAdapter;
import com.velrodex.easy.cliao.uis.widgets.ChatGroupBottomViews;
import com.velrodex.easy.cliao.uis.widgets.ExpandGridView;
import com.velrodex.easy.cliao.uis.widgets.HeadIconSelectorView;
import com.velrodex.easy.cliao.uis.widgets.MediaManager;
import com.velrodex.easy.cliao.utils.FileSaveUtil;
import com.velrodex.easy.cliao.utils.ImageCheckoutUtil;
import com.velrodex.easy.cliao.utils.KeyBoardUtils;
import com.velrodex.easy.cliao.utils.MIUIUtils;
import com.velrodex.easy.cliao.utils.PictureUtil;
import com.velrodex.easy.cliao.utils.SmileUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.velrodex.easy.cliao.view.CopyEditText;
import com.velrodex.easy.cliao.widgets.bqkeyboard.BQKeyBoard;
import com.velrodex.easy.cliao.widgets.bqkeyboard.MyBqFragment;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.orhanobut.logger.Logger;
import com.sh.shvideolibrary.VideoInputActivity;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Subclasses supply persistence and sending through the abstract methods at the end; this class
 * only prepares paths, bitmaps and JSON strings and decides which send method to call. It also
 * watches text changes through TextWatcher, whose callbacks are not shown here.
 */
public abstract class ChatGroupBaseActivity extends BaseSwipeBackActivity implements TextWatcher {
    private static final String TAG = "ChatGroupBaseActivity";
    /**
     * Request code shared by the launch of VideoInputActivity (panel item 8) and the matching case
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_FOR_RECORD_VIDEO = 5230;
    private static final int RESULT_RED_PACKET_SEND = 101;
    private static final int SDK_PERMISSION_REQUEST = 127;
    /**
     * The public view references below are assigned once in findView and reused by every listener
     * in init, by reset and by the subclasses.
     */
    public CopyEditText mEditTextContent;
    public ImageView mess_iv,emoji,voiceIv;
    public RelativeLayout rl_edit;
    public Button sendBtn,btAudio;
    public View activityRootView;
    public ChatGroupBottomViews tbbv;
    public BQKeyBoard bqmmKeyboard;
    Space space;
    /**
     * Size threshold of 1024 * 100 = 102400. The camera path compares getImageSize's value against
     * it directly. The read-and-delete path first divides that value by 8 and then by 1024 before
     * comparing.
     */
    private static final int IMAGE_SIZE = 1024 * 100;
    /**
     * 照相获取图片
     */
    private Uri imageUri;
    public static final int REFRESH = 0x011;
    public static final int REFRESH_FANYI = 0x012;
    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public int position;
    /**
     * Holds the most recent emoji bitmap decoded in the grid click handler; onDestroy recycles it.
     */
    private Bitmap bitmap;
    private List<String> reslist;
    public ImGroupEntivity mGroupEntivity;
    /**
     * Ids attached as the "aite" list to the next text message; the send button clears the list
     * after each send.
     */
    List<Long> friendids = new ArrayList<>();
    public boolean isDown = false;
    /**
     * 判断是否有权限
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    /**
     * These flags start true, so features stay usable before any permission result arrives and on
     * API levels below 23, where getPersimmions requests nothing.
     */
    private boolean CAN_CAMERA = true;
    private boolean CAN_RECORD_AUDIO = true;
    private boolean locationpermiss = true;
    public int bottomStatusHeight = 0;
    /**
     * Message lists owned by the subclasses' loading and paging; onNewIntent empties all three
     * before the screen is rebuilt for a new conversation.
     */
    public List<ImMessage> tblist = new ArrayList<>();
    public int page = 1;
    public int number = 30;
    public List<ImMessage> pagelist = new ArrayList<>();
    public ArrayList<String> imageList = new ArrayList<>();

    public String fromid = "0";
    /**
     * Group id passed to the red-packet and collection screens.
     */
    public long destid = 0;
    /**
     * Tracks the bottom area: 0 means plain text or voice input, 1 means the emoji keyboard is
     * open, 2 means the "more" panel is open. Only the click listeners in init change it.
     */
    public int state = 0;
    /**
     * One reused Toast, so a new message replaces the text on screen instead of queuing behind
     * earlier ones.
     */
    private Toast mToast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so this activity can receive events as soon
        // as it is created; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post("1111");
        // findView must precede init because init attaches listeners to the views it looks up.
        // Permissions are asked only after the UI is wired.
        findView();
        init();
        getPersimmions();
        Log.i("info", "onCreate: 跳转" + System.currentTimeMillis());
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // Lists are cleared first so the new conversation does not show rows from the previous one
        // once init calls loadRecords again.
        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so getTitleText and init read the new
        // conversation's extras rather than the old ones.
        setIntent(intent);
        tvTitle.setText(getTitleText());
        // Re-running init replaces every click listener and reloads local records for the new
        // intent.
        init();
    }
    @Override
    protected void onDestroy() {
        // Stops and releases any audio playback before the screen goes away. The Toast is
        // cancelled so it does not outlive the activity.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        EventBus.getDefault().unregister(this);
        // Only the last emoji bitmap is kept in the field, so only that one is recycled here.
        if (bitmap != null) {
            // 回收位图
            bitmap.recycle();
        }
        super.onDestroy();
    }
    protected void findView() {
        // Every id looked up here must exist in the subclass layout; a missing id leaves a null
        // field that init would dereference.
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (CopyEditText) findViewById(R.id.mess_et);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        sendBtn = (Button) findViewById(R.id.send_btn);
        btAudio = (Button) findViewById(R.id.bt_audio);
        bqmmKeyboard = (BQKeyBoard) findViewById(R.id.bq_key_board);
        tbbv = (ChatGroupBottomViews) findViewById(R.id.other_lv);
        space = (Space) findViewById(R.id.space);
    }
    protected void init() {
        /***voice_iv 语音说话***/
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Voice mode needs both recording and storage permission. Without them the tap
                // only re-requests permissions and shows a toast.
                if (CAN_RECORD_AUDIO && CAN_WRITE_EXTERNAL_STORAGE) {// 如果有权限
                    state = 0;
                    // The visibility of btAudio decides the direction of the toggle: when it is
                    // GONE the bar switches to voice mode, hiding the text field, both panels and
                    // the soft keyboard; otherwise it switches back to text input.
                    if (btAudio.getVisibility() == View.GONE) {// 如果说话按钮隐藏着
                        emoji.setImageResource(R.mipmap.emoji);
                        mess_iv.setImageResource(R.mipmap.tb_more);
                        mEditTextContent.setVisibility(View.GONE);
                        rl_edit.setVisibility(View.GONE);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        btAudio.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                        voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        sendBtn.setVisibility(View.GONE);// 隐藏发送按钮
                        mess_iv.setVisibility(View.VISIBLE);
                        space.setVisibility(View.GONE);
                    } else {
                        mEditTextContent.setVisibility(View.VISIBLE);
                        rl_edit.setVisibility(View.VISIBLE);
                        btAudio.setVisibility(View.GONE);
                        space.setVisibility(View.GONE);
                        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                        KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                        String tempQuestion = mEditTextContent.getText().toString();
                        // When returning to text mode, the send button reappears only if text is
                        // already typed; otherwise the "more" icon stays in its place.
                        if (tempQuestion.length() > 0) {
                            sendBtn.setVisibility(View.VISIBLE);
                            mess_iv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    getPersimmions();//获取权限
                    showToast("请先允许本应用语音录制权限！");
                }
            }
        });
        // Toggles the "more" panel (tbbv) and always closes the emoji keyboard first, so the two
        // panels are never open together.
        mess_iv.setOnClickListener(new View.OnClickListener() {// 弹出消息框的 更多布局的GV
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    rl_edit.setVisibility(View.VISIBLE);
                    mess_iv.setFocusable(true);
                    btAudio.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    // The panel and spacer are posted 80 ms later, so they become visible after
                    // the hideKeyBoard call below has been issued rather than in the same frame.
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                            space.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    // Second tap closes the panel and brings the soft keyboard back, returning
                    // state to 0.
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                }
            }
        });//弹出表情集合
        // Mirrors the "more" toggle for the emoji keyboard: the "more" panel is hidden first, and
        // opening sets state to 1 with the same 80 ms delayed reveal.
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    rl_edit.setVisibility(View.VISIBLE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    btAudio.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    // 延时显示表情键盘
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                            space.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                } else {
                    // Closing the emoji keyboard restores the emoji icon and reopens the soft
                    // keyboard.
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                }
            }
        });//发送消息
        // Text is wrapped in a MsgEntity, serialized to JSON and sent as type 21. An empty field
        // sends nothing.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgString = mEditTextContent.getText().toString();
                if (!TextUtils.isEmpty(msgString)) {
                    MsgEntity msgEntity = new MsgEntity();
                    msgEntity.setMsgString(msgString);
                    msgEntity.setMsgType("emojitype");
                    msgEntity.setAiteId(friendids);
                    // toJson is called before friendids is cleared, because serialization reads
                    // the list at that moment; clearing first would send an empty mention list.
                    String msg = new Gson().toJson(msgEntity);
                    sendMsg(msg, 21);
                    friendids.clear();
                }
            }
        });//更多布局各按钮的事件
        // Item codes from the bottom panel. Most reuse the same number as their activity request
        // code, so onActivityResult can dispatch on it; the camera uses 66 and red packets use
        // RESULT_RED_PACKET_SEND.
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int from) {
                switch (from) {
                    case ChatGroupBottomViews.FROM_CAMERA:// 拍照
                        if (!CAN_CAMERA) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                                Toast.makeText(ChatGroupBaseActivity.this, R.string.premission_no_open_please_set_open_photo_permission, Toast.LENGTH_SHORT).show();
                            } else {
                                // The local state string shadows the field of the same name, so
                                // this check does not change the panel state.
                                String state = Environment.getExternalStorageState();
                                if (Environment.MEDIA_MOUNTED.equals(state)) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    //System.currentTimeMillis()照相时间作为名字 确保唯一性
                                    String name = System.currentTimeMillis() + ".jpg";
                                    String path = Environment.getExternalStorageDirectory() + "/" + name;
                                    imageUri = Uri.fromFile(new File(path));
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ChatGroupBaseActivity.this, "com.velrodex.easy.cliao.provider", new File(path)));
                                    } else {
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    }
                                    startActivityForResult(intent, 66);
                                } else {
                                    showToast(getResources().getString(R.string.please_inspect_memory_card));
                                }
                            }
                        }
                        break;
                    case ChatGroupBottomViews.FROM_FILE:// 文件
                        filepickerchose();
                        break;
                    case ChatGroupBottomViews.FROM_AA:
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case ChatGroupBottomViews.FROM_VIDEIO://录制视频
                        // Video needs camera, audio and storage. Each missing permission triggers
                        // a new request and the same toast, checked in that order.
                        if (!CAN_CAMERA) {
                            getPersimmions();
                            showToast("请先允许本应用获取拍照、录像权限！");
                        } else {
                            if (!CAN_RECORD_AUDIO) {//录音权限
                                getPersimmions();
                                showToast("请先允许本应用获取拍照、录像权限！");
                            } else {
                                if (!CAN_WRITE_EXTERNAL_STORAGE) {
                                    getPersimmions();
                                    showToast("请先允许本应用获取拍照、录像权限！");
                                } else {
                                    // Records at the recorder's Q480 setting; the result arrives
                                    // under REQUEST_CODE_FOR_RECORD_VIDEO with the path in an
                                    // extra.
                                    VideoInputActivity.startActivityForResult(ChatGroupBaseActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, VideoInputActivity.Q480);
                                }
                            }
                        }
                        break;
                    case ChatGroupBottomViews.FROM_GALLERY:// 选择图片
                        // Multi-select picker allowing up to 9 images; results come back as
                        // request code 2.
                        ToolsUtils.chosePics(ChatGroupBaseActivity.this, 2, 9,
                                false, false);
                        break;
                    case ChatGroupBottomViews.READ_DELETE:// 选择图片（发送后删除）
                        // Single-image picker for burn-after-reading messages; results come back
                        // as request code 10 and go through sendReadDelete.
                        ToolsUtils.chosePics(ChatGroupBaseActivity.this, 10, 1,
                                false, true);
                        break;
                    case ChatGroupBottomViews.FROM_LOCATION:// 发送位置
                        if (!locationpermiss) {
                            getPersimmions();
                            showToast("请先开启定位权限");
                        } else {
                            // The "group" tag is passed to LocationActivity. Its result extras
                            // (dis, ste, stenum, poi, pic, lat, lut) are read in case 6.
                            Intent intentlocation = new Intent(ChatGroupBaseActivity.this, LocationActivity.class);
                            intentlocation.putExtra("tag", "group");
                            startActivityForResult(intentlocation, 6);
                        }
                        break;
                    // 红包
                    case ChatGroupBottomViews.FROM_REDPACKET:
                        // The group id travels in the bundle so the red-packet screen knows its
                        // target.
                        Bundle bundler = new Bundle();
                        bundler.putLong("destid", destid);
                        startActivityForResult(SendGroupRedPacketActivity.class, RESULT_RED_PACKET_SEND,
                                bundler);
                        break;
                    case ChatGroupBottomViews.FROM_COLACTION://常用
                        // Tag 2, the group id and the group's mark name (empty when mGroupEntivity
                        // is still null) are handed to the collection screen.
                        Bundle mbundle = new Bundle();
                        mbundle.putInt("tag", 2);
                        mbundle.putLong("destid", destid);
                        mbundle.putString("markname",
                                mGroupEntivity==null?"":mGroupEntivity.getMarkName());
                        startActivityForResult(CollectionActivity.class, 13,
                                mbundle);
                        break;
                    default:
                        break;
                }
            }
        });
        // 表情list
        reslist = getExpressionRes(40);
        // 初始化表情viewpager
        List<View> views = new ArrayList<View>();
        // Page 1 shows f1–f27 and page 2 shows f28–f40, each followed by a trailing delete key.
        views.add(getGridChildView(1));
        views.add(getGridChildView(2));
        ((ViewPager) findViewById(R.id.vp_expression)).setAdapter(new ExpressionPagerAdapter(views));
        // Tapping the text field closes both panels and resets every icon, so typing always starts
        // from state 0.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
            }
        });
        // 获取底部虚拟键高度
        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(ChatGroupBaseActivity.this);
        // 先从本地获取数据
        loadRecords();
    }
    //选择文件发送
    private void filepickerchose() {
        // Single-file picker rooted at the library's default directory, filtered to the listed
        // extensions. Images are re-encoded and sent as pictures, and everything else goes through
        // sendFile.
        DialogProperties properties = new DialogProperties();

        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File((DialogConfigs.DEFAULT_DIR));
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf", ".db"};
        FilePickerDialog filedialog = new FilePickerDialog(this, properties);
        filedialog.setTitle("选择文件");
        filedialog.setNegativeBtnName("取消");
        filedialog.setPositiveBtnName("确定");
        filedialog.show();
        // The listener is attached after show(); it only fires on confirm, so the order has no
        // effect on selection.
        filedialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] strings) {
                //strings 为用户选择的文件路径
                if (strings != null && strings.length > 0) {
                    Log.i("info", "选择的文件路径==" + strings[0]);
                    try {
                        // The extension is the lower-cased text after the last dot, so
                        // "/x/Photo.JPG" gives "jpg". A path with no dot yields the whole
                        // lower-cased path, which fails the image test and is sent as a file.
                        String extension = strings[0].substring(strings[0].lastIndexOf(".") + 1, strings[0]
                                .length()).toLowerCase();
                        if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension
                                .equals("jpeg") || extension.equals("bmp")) {
                            // Decodes a scaled-down bitmap, corrects its rotation, then writes it
                            // back as JPG before sending. A failure anywhere in the chain is
                            // caught below and only shows a toast.
                            Bitmap bitmap = PictureUtil.getSmallBitmap(strings[0]);
                            bitmap = PictureUtil.reviewPicRotate(bitmap, strings[0]);
                            File photoFile = PictureUtil.bitmapToFileJPG(bitmap, strings[0]);
                            if (photoFile.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmap);
                                sendImage(photoFile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(strings[0]);
                        }
                    } catch (Exception e) {
                        showToast("文件选择失败");
                    }
                }

            }
        });
    }

    /**
     * Opens the system document picker with request code 7. On MIUI or EMUI it uses a chooser over
     * ACTION_GET_CONTENT with no storage-permission check. Elsewhere it needs storage permission
     * and uses ACTION_OPEN_DOCUMENT from KitKat on.
     */
    private void filechose() {
        if (!MIUIUtils.getSystem().equals("sys_miui") && !MIUIUtils.getSystem().equals
                ("sys_emui")) {
            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                Toast.makeText(ChatGroupBaseActivity.this, getResources().getString(R.string
                        .premission_no_open_please_set_open_photo_permission), Toast.LENGTH_SHORT).show();
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent fileIntent = new Intent();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        fileIntent.setAction(Intent.ACTION_GET_CONTENT);
                    } else {
                        fileIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    }
                    fileIntent.setType("*/*");
                    startActivityForResult(fileIntent, 7);
                } else {
                    showToast(getResources().getString(R.string.no_SD_card));
                }
            }

        } else {
            // On this branch an unmounted storage card does nothing and shows no message.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent fileIntent = new Intent();
                fileIntent.setAction(Intent.ACTION_GET_CONTENT);
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                fileIntent.setType("*/*");
                startActivityForResult(Intent.createChooser(fileIntent, ""), 7);
            }
        }
    }
    /**
     * 6.0的权限管理
     */
    @TargetApi(23)
    protected void getPersimmions() {
        Logger.d("申请权限：：");
        // Below API 23 permissions are granted at install, so nothing is requested and the CAN_*
        // flags keep their initial true values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 读写权限、录音权限和相机权限
            addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(permissions, Manifest.permission.RECORD_AUDIO);
            addPermission(permissions, Manifest.permission.CAMERA);
            // 定位精确位置
            addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
            // Only the permissions not yet granted are requested; when all four are granted no
            // dialog appears and the flags stay as they are.
            if (permissions.size() > 0) {
                Logger.d("申请权限：：permissions.size():" + permissions.size());
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Collects a permission into the batch only when it is not yet granted. The boolean result
        // reports whether it was already granted.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
            return false;
        } else {
            return true;
        }
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Every key starts as granted because permissions already held were left out of
                // the request and so are missing from the result arrays; without this seeding,
                // perms.get would return null for them and the comparisons below would fail.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // 初始化
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // 填充数据
                for (int i = 0; i < permissions.length; i++) {
                    // Entries reported in the result overwrite the seeds. For example, a request
                    // containing only CAMERA that is denied sets CAN_CAMERA to false and leaves
                    // the other three flags true.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                } else {
                    CAN_WRITE_EXTERNAL_STORAGE = true;
                }
                if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    CAN_CAMERA = false;
                } else {
                    CAN_CAMERA = true;
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;
                } else {
                    CAN_RECORD_AUDIO = true;
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    locationpermiss = false;
                } else {
                    locationpermiss = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    private void downLoad() {
        // Runs loadRecords on a new thread unless isDown is already true.
        if (isDown == false) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            }).start();
        }
    }
    private File mCurrentPhotoFile;

    /**
     * 将位图保存为外部存储中的PNG文件，失败返回null
     *
     * @param bitmap
     * @param ImagName
     */
    public File bitmapToFile(Bitmap bitmap, String ImagName) {
        // Writes a lossless PNG into the external storage root under the given name. PNG ignores
        // the quality value, so 100 has no effect.
        FileOutputStream fileOutStream = null;
        File file = null;
        try {
            file = new File("" + Environment.getExternalStorageDirectory(), ImagName);
            fileOutStream = new FileOutputStream(file);
            // 将位图压缩的指定的文件中去 100 0-100
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream);
            // 强制将存储在缓冲区中的数据写入输出流
            fileOutStream.flush();
            // 关闭当前的流对象并且释放所有与之相关的系统资源
            fileOutStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        // The file is null when writing threw, so callers must check before using it.
        return file;
    }
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch below trusts data to carry the extras its launcher returns. Cancelled
        // results skip everything, and only the RESULT_OK branch resets the "more" icon.
        if (resultCode == RESULT_OK) {
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 7://选择文件
                    if (data != null) {
                        // Converts the returned content URI to a file path; any failure in
                        // conversion or sending is swallowed, so nothing is sent and nothing is
                        // shown.
                        Uri fileurl = data.getData();
                        try {
                            String filepath = ToolsUtils.getRealFilePath(this, fileurl);
                            sendFile(filepath);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case 2://选择照片
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                            data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Each selected image is handled on its own. GIFs are sent untouched so their
                    // animation survives, while other images are compressed by Luban and sent from
                    // its onSuccess callback. A compression error drops that image silently.
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            String path = images.get(i).path;
                            Log.i("info", "选择的图片路径=BBBBBBBBBBBBBBBBBBBBBBBBBBB=" + path);
                            File getfile = new File(path);
                            if (getfile.exists()) {
                                if (getfile.getPath().contains(".gif")) {
                                    sendImage(getfile);
                                } else {
                                    Luban.with(this).load(getfile).setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendImage(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        }
                    }
                    break;
                case 10://选择图片（发送后删除）
                    ArrayList<ImageItem> readDeleteImages = (ArrayList<ImageItem>)
                            data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    // Each burn-after-reading image is scaled first. A null bitmap means scaling
                    // did not happen, so the original file is used.
                    if (readDeleteImages.size() > 0) {
                        for (int i = 0; i < readDeleteImages.size(); i++) {
                            String path = readDeleteImages.get(i).path;
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);// 先进行缩放
                                if (bitmap == null)// 说明没有进行缩放
                                {
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                assert mCurrentPhotoFile != null;
                                if (mCurrentPhotoFile.exists()) {
                                    Bitmap bitmap1 = ImageCheckoutUtil.getLoacalBitmap(path);
                                    int size = ImageCheckoutUtil.getImageSize(bitmap1);
                                    // The value from getImageSize is divided by 8 and then by
                                    // 1024; for example 8388608 gives 1024, which is below
                                    // IMAGE_SIZE, so the file goes straight to sendReadDelete.
                                    float mb = size / 8f / 1024f ;
                                    if (mb > IMAGE_SIZE) {
                                        // Large images take the background recompression path,
                                        // which sends through sendImage rather than
                                        // sendReadDelete.
                                        showDialog(path);
                                    } else {
                                        sendReadDelete(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    break;
                case 66:
                    String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    assert path != null;
                    try {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(path);// 先进行缩放
                        if (bitmap == null)// 说明没有进行缩放
                        {
                            mCurrentPhotoFile = new File(path);
                        } else {
                            mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                        }
                        assert mCurrentPhotoFile != null;
                        if (mCurrentPhotoFile.exists()) {
                            // Here the size comes from the scaled bitmap and is compared to
                            // IMAGE_SIZE without unit conversion; above it, the photo is
                            // recompressed on a background thread before sending.
                            int size = ImageCheckoutUtil.getImageSize(bitmap);
                            if (size > IMAGE_SIZE) {
                                showDialog(path);// 压缩后发送

                            } else {
                                sendImage(mCurrentPhotoFile);
                            }
                        } else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                //自定义相机录制视频
                case REQUEST_CODE_FOR_RECORD_VIDEO:// 文件路径
                    // The recorder returns the video path in this extra. A thumbnail and the
                    // duration are derived from it before sendVedio is called.
                    String videoPath = data.getStringExtra("intent_extra_video_path");
                    // 获取文件夹名称
                    String appName = getPackageName();
                    // 创建文件夹
                    File dir = new File(Environment.getExternalStorageDirectory() + "/" + appName);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    MediaMetadataRetriever mymedia = new MediaMetadataRetriever();
                    mymedia.setDataSource(videoPath);
                    // Duration comes back as a millisecond string and is parsed with
                    // Integer.parseInt below; a missing value makes parsing throw, which the catch
                    // blocks here do not handle.
                    String times = mymedia.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // getFrameAtTime with no argument returns a representative frame, used as the
                    // video thumbnail.
                    Bitmap bitmap = mymedia
                            .getFrameAtTime();
                    videoPath.substring(0, videoPath
                            .lastIndexOf("/"));
                    String imgname = System.currentTimeMillis() + ".jpg";
                    String urlpath = Environment.getExternalStorageDirectory()
                            + "/" + imgname;
                    // The thumbnail file is named by the current time and any file with that name
                    // is deleted first, so the write always starts from an empty file.
                    File f = new File(urlpath);
                    if (f.exists()) {
                        f.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(f);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        VedioEntity vedioEntity = new VedioEntity();
                        vedioEntity.setVedioPath(videoPath);
                        vedioEntity.setVedioSize(Integer.parseInt(times));
                        vedioEntity.setVedioBitmappath(urlpath);
                        sendVedio(vedioEntity);
                        // hideProgress is posted to the UI thread so it is safe even if this code
                        // path runs off the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        });
                    } catch (FileNotFoundException e2) {
                        showToast("视频路径获取失败");
                        e2.printStackTrace();
                    } catch (IOException e1) {
                        showToast("视频路径获取失败");
                        e1.printStackTrace();
                    }
                    break;
                case 6://位置
                    String district = data.getStringExtra("dis");
                    String street = data.getStringExtra("ste");
                    String streetNum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poi = data.getStringExtra("poi");
                    double lat = data.getDoubleExtra("lat", 0);
                    double lut = data.getDoubleExtra("lut", 0);
                    // Builds the address from the non-empty parts in a fixed order: district,
                    // street, street number, POI. For example "A", "", "5", "P" gives "A5P". Every
                    // extra must be present, because equals is called on each.
                    StringBuffer strb = new StringBuffer("");
                    if (!district.equals("")) {
                        strb.append(district);
                    }
                    if (!street.equals("")) {
                        strb.append(street);
                    }
                    if (!streetNum.equals("")) {
                        strb.append(streetNum);
                    }
                    if (!poi.equals("")) {
                        strb.append(poi);
                    }
                    String addr = strb.toString();
                    sendLocation(pic, addr, lat, lut);
                    break;
                case 9:
                    // AA-collection values are forwarded as strings without parsing.
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String discrible = data.getStringExtra("discrible");
                    String amt = data.getStringExtra("amt");
                    sendAAcollection(nums, money, discrible, amt);
                    break;
                case 1000:
                    if (data != null) {
                        // Both refresh cases act only when the child screen set isRefresh. 1000
                        // rebuilds the emoji-package pages, and 1126 reloads the custom emoji
                        // list.
                        boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                        if (isRefresh) {
                            getMyBqBao(true);
                        }
                    }
                    break;
                case 1126:
                    if (data != null) {
                        boolean isRefresh = data.getBooleanExtra("isRefresh", false);
                        if (isRefresh) {
                            getCustomBq();
                        }
                    }
                    break;
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            switch (requestCode) {
                case 2://选择图片
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>)
                            data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            String path = images.get(i).path;
                            Log.i("info", "选择的图片路径=BBBBBBBBBBBBBBBBBBBBBBBBBBB=" + path);
                            File getfile = new File(path);
                            if (getfile.exists()) {
                                if (getfile.getPath().contains(".gif")) {
                                    sendImage(getfile);
                                } else {
                                    Luban.with(this).load(getfile).setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            sendImage(file);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }
                                    }).launch();
                                }
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        }
                    }
                    break;
                case 10://选择图片（发送后删除）
                    ArrayList<ImageItem> readDeleteImages = (ArrayList<ImageItem>)
                            data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (readDeleteImages.size() > 0) {
                        for (int i = 0; i < readDeleteImages.size(); i++) {
                            String path = readDeleteImages.get(i).path;
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);// 先进行缩放
                                if (bitmap == null)// 说明没有进行缩放
                                {
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                assert mCurrentPhotoFile != null;
                                if (mCurrentPhotoFile.exists()) {
                                    Bitmap bitmap1 = ImageCheckoutUtil.getLoacalBitmap(path);
                                    int size = ImageCheckoutUtil.getImageSize(bitmap1);
                                    float mb = size / 8f / 1024f ;
                                    if (mb > IMAGE_SIZE) {
                                        showDialog(path);
                                    } else {
                                        sendReadDelete(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取我的表情列表
     */
    public void getMyBqBao(boolean isClearOld) {
        // Fetches all emoji packages. The response JSON holds info.dataCustom, an array whose
        // items wrap a customEmo object, and info.dataDefine, a list of custom emoji.
        PGService.getInstance().getAllMyBqList()
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (ex!=null&&ex.getCode()==-1){
                            ToastUtils.showShort(R.string.failed_to_get_emoji);
                        }else {
                            ToastUtils.showShort(R.string.failed_to_get_emoji);
                        }
                        // On error the keyboard is still rebuilt with no package pages and a null
                        // custom list, so it reaches a consistent empty state.
                        initBqKeyBoard(new ArrayList<BqBao>(),null,isClearOld);
                    }
                    @Override
                    public void onNext(String s) {
                        try {
                            Gson gson = new Gson();
                            // A malformed response only logs the JSONException; the keyboard keeps
                            // its previous pages.
                            JSONObject result = new JSONObject(s);
                            JSONObject info = result.getJSONObject("info");
                            JSONArray dataCustom = info.getJSONArray("dataCustom");
                            JSONArray dataDefine = info.getJSONArray("dataDefine");
                            List<BqBao> dataCustom_list = new ArrayList<>();
                            for (int i = 0; i < dataCustom.length(); i++) {
                                JSONObject customEmo = dataCustom.getJSONObject(i).getJSONObject("customEmo");
                                BqBao bqBao = gson.fromJson(customEmo.toString(), BqBao.class);
                                dataCustom_list.add(bqBao);
                            }
                            // dataDefine is parsed straight into CustomBqBean objects through a
                            // Gson TypeToken so the generic element type survives.
                            List<CustomBqBean> dataDefine_bq = (List<CustomBqBean>) gson.fromJson(dataDefine.toString(), new TypeToken<List<CustomBqBean>>() {
                            }.getType());
                            initBqKeyBoard(dataCustom_list, dataDefine_bq, isClearOld);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    private void initBqKeyBoard(List<BqBao> dataCustom_list,List<CustomBqBean> dataDefine_bq,boolean isClearOld) {
        // Builds one MyBqFragment per package, each wired to the shared send listener, and hands
        // the list to the keyboard. isClearOld tells the keyboard whether to drop existing pages.
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < dataCustom_list.size(); i++) {
            MyBqFragment myBqFragment = new MyBqFragment();
            myBqFragment.setContent(dataCustom_list.get(i));
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            myBqFragment.setListener(bqFragmentListener);
            fragments.add(myBqFragment);
        }
        bqmmKeyboard.addANewPage(getSupportFragmentManager(), fragments,isClearOld);
        // The custom emoji list is applied only on a non-clearing load; the refresh from request
        // 1000 passes true and leaves the custom page as it was.
        if (!isClearOld){
            bqmmKeyboard.updateCustomBq(dataDefine_bq);
        }
    }
    public MyBqFragment.BqFragmentListener bqFragmentListener = new MyBqFragment.BqFragmentListener() {
        // Debounces emoji sends: clicks within 500 ms of the last accepted one are ignored.
        private final int MIN_CLICK_DELAY_TIME = 500;
        private long lastClickTime ;
        @Override
        public void onClickViewSendBq(boolean isCustom, String id, String emoMean, String fileUrl, String thumbnailUrl) {
            long curClickTime = System.currentTimeMillis();
            // With lastClickTime starting at 0, the first click always passes. For example, clicks
            // at t=1000, 1300 and 1600 send at 1000, drop 1300 (only 300 ms later) and send at
            // 1600 (600 ms after 1000).
            if((curClickTime-lastClickTime) < MIN_CLICK_DELAY_TIME) {
                // 快速点击
                return;
            }
            lastClickTime = curClickTime;
            // Both branches build the same facetype JSON, with the emoji id as the codes and the
            // file URL as the string, and send it as type 19.
            if (isCustom) {//自定义表情
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(id);
                msgEntity.setMsgString(fileUrl);
                msgEntity.setMsgType("facetype");
                String msg = new Gson().toJson(msgEntity);
                Log.i(TAG, "onSendFace: msg=" +msg.toString());
                sendMsg(msg, 19);
            } else {//默认表情
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgCodes(id);
                msgEntity.setMsgString(fileUrl);
                msgEntity.setMsgType("facetype");
                String msg = new Gson().toJson(msgEntity);
                Log.i(TAG, "onSendFace: msg=" +msg.toString());
                sendMsg(msg, 19);
            }
        }
        @Override
        public void goCustomBqManageActivity() {
            Intent intent = new Intent(ChatGroupBaseActivity.this, CustomBqManageActivity.class);
            startActivityForResult(intent, 1126);
        }
    };
    public void getCustomBq() {
        PGService.getInstance().getCustomBq()
                .subscribe(new AbsAPICallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        if (ex!=null&&ex.getCode()==-1){
                            ToastUtils.showShort(R.string.failed_to_update_custom_emoji_list);
                        }else {
                            ToastUtils.showShort(R.string.failed_to_update_custom_emoji_list);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        Log.i("自定义表情列表数据",s);
                        try {
                            // Reads info.list as CustomBqBean objects and replaces the keyboard's
                            // custom page; parse errors are only logged.
                            JSONObject result = new JSONObject(s);
                            JSONObject info = result.getJSONObject("info");
                            JSONArray listContent = info.getJSONArray("list");
                            List<CustomBqBean> customBqBeans = new Gson().fromJson(listContent.toString(), new TypeToken<List<CustomBqBean>>() {
                            }.getType());
                            bqmmKeyboard.updateCustomBq(customBqBeans);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the activity at once, even when a panel is open; other keys take
        // the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    // 重置底部布局
    protected void reset() {
        // Hides both panels and the spacer and restores default icons; it does not touch state or
        // the soft keyboard.
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
    }
    @Override
    public void showToast(String text) {
        // The first call creates the Toast and later calls reuse it with new text, so rapid
        // messages do not stack.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
    /** 取消吐司显示 ***/
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
    /**
     * 获取表情布局
     * <p>
     * 1:第一页表情 2:第二页表情
     */
    private View getGridChildView(int i) {
        // Builds one grid page of emoji from the shared reslist slice, with a delete key appended
        // as the last cell.
        View view = View.inflate(this, R.layout.layout_expression_gridview,
                null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            // Page 1 needs at least 27 names in reslist, otherwise subList throws.
            list.addAll(reslist.subList(0, 27));
        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1,
                list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cell's name decides the action: an emoji name inserts an emoji, and
                // "delete_expression" deletes backwards from the cursor.
                String filename = (String) expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class clz = Class
                                .forName("com.velrodex.easy.cliao.utils.SmileUtils");
                        // A static String field named after the emoji is looked up by reflection
                        // on the class named above and read with get(null); SmileUtils then turns
                        // its value into the inserted text.
                        Field field = clz.getField(filename);
                        String oriContent = mEditTextContent.getText()
                                .toString();
                        // A negative selection start, meaning no cursor, is clamped to 0.
                        int index = Math.max(
                                mEditTextContent.getSelectionStart(), 0);
                        StringBuilder sBuilder = new StringBuilder(oriContent);
                        Spannable insertEmotion = SmileUtils.getSmiledText(
                                ChatGroupBaseActivity.this, (String) field.get(null));
                        // sBuilder only feeds the log line below; the text box is changed solely
                        // by the append further down.
                        sBuilder.insert(index, insertEmotion);
                        int resId = 0;
                        // The same cell name doubles as a mipmap resource name, which is decoded
                        // into the bitmap behind the ImageSpan.
                        String emojifilename = list.get(position);
                        resId = getResources().getIdentifier(emojifilename,
                                "mipmap", getPackageName());
                        bitmap = BitmapFactory.decodeResource(getResources(),
                                resId);
                        ImageSpan imageSpan = new ImageSpan(
                                ChatGroupBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(
                                insertEmotion.toString());
                        Log.i("info", "sbuilder==" + sBuilder.toString());
                        spannableString.setSpan(imageSpan, 0,
                                insertEmotion.toString().length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        // The span-wrapped emoji is appended at the end of the text, and the
                        // cursor is then set to the old cursor position plus the emoji's length.
                        mEditTextContent.append(spannableString);
                        mEditTextContent
                                .setSelection(index + insertEmotion.length());
                    } else { // 删除文字或者表情
                        // Deletion needs text and a cursor past position 0, otherwise nothing
                        // happens.
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            int selectionStart = mEditTextContent
                                    .getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText()
                                        .toString();
                                String tempstr = body.substring(0,
                                        selectionStart);
                                // Looks back from the cursor to the last "[" to find a possible
                                // emoji token.
                                int i = tempstr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempstr.substring(i,
                                            selectionStart);
                                    // If the text from that "[" up to the cursor is a known
                                    // SmileUtils key, the whole token is removed in one step;
                                    // otherwise only the single character before the cursor is.
                                    // For example, with "ab[xy" and the cursor at 5, and "[xy" not
                                    // a key, only "y" is deleted.
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText()
                                                .delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText()
                                                .delete(selectionStart - 1,
                                                        selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(
                                            selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }
    public List<String> getExpressionRes(int count) {
        List<String> reslist = new ArrayList<String>();
        // Produces names f1 to f<count> in order; count 40 gives 40 names, and 0 or less gives an
        // empty list.
        for (int x = 1; x <= count; x++) {
            String filename = "f" + x;
            reslist.add(filename);
        }
        return reslist;
    }
    // 在后台线程压缩图片后发送
    private void showDialog(final String path) {
        // Despite its name this shows no dialog: on a new thread it shrinks the image, rewrites it
        // as JPG and calls sendImage from that background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // Writes the result into the shared mCurrentPhotoFile, which the result
                    // handlers also assign. Any failure is only logged and nothing is sent.
                    bitmap = PictureUtil.compressSizeImage(path);
                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                    if (mCurrentPhotoFile.exists()) {
                        ImageCheckoutUtil.getImageSize(bitmap);
                        sendImage(mCurrentPhotoFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * 获取一个保存图片的sd卡路径
     *
     * @return
     */
    private String getSavePicPath() {
        // Builds a PNG path named by the current time under image_data/ below
        // FileSaveUtil.SD_CARD_PATH. A directory-creation failure is only logged and the path is
        // still returned.
        String imagePath = FileSaveUtil.SD_CARD_PATH + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileName = String.valueOf(System.currentTimeMillis() + ".png");
        return imagePath + fileName;
    }
    /**
     * @param version        版本号
     * @param devType        设备类型
     * @param status         该消息的发送状态
     * @param msgId          消息id
     * @param fromId         发消息者id
     * @param destid         目标id用户id或群id
     * @param content        消息内容
     * @param type           消息类型
     * @param geoId          地理位置信道id
     * @param messageType    消息类型
     * @param sendTime       消息发送时间
     * @param fromType       消息发送类型
     * @param receiveTime    消息接受时间
     * @param filePath       文件路径
     * @param uniqueness     唯一标识
     * @param seconds        音频时间
     * @param imageIconUrl   头像地址
     * @param fromName       发消息者名称
     * @return 消息的entity
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId,
                                   long fromId
            , int fromType, long destid, String content, int messageType, long sendTime,
                                   long receiveTime, int status, String filePath, String uniqueness
            , float seconds, String imageIconUrl, String fromName) {
        // Copies each argument into a new ImMessage. The send state always starts at 0, whatever
        // status is passed.
        ImMessage message = new ImMessage();
        message.setVersion(version);
        returnTime(sendTime);
        message.setDevType(devType);
        message.setUserVoiceTime(seconds);
        message.setType(type);
        message.setGeoId(geoId);
        message.setMsgId(msgId);
        message.setFromid(fromId);
        message.setFromType(fromType);
        message.setFilePath(filePath);
        message.setDestid(destid);
        // A literal "null" content is stored as "null " with a trailing space; any other text is
        // kept as is. content itself must not be null.
        message.setContent(content.equals("null")?"null ":content);
        message.setMessageType(messageType);
        // Sender name falls back first to the static groupNickName and then to the logged-in
        // user's nickname when fromName is null or empty.
        if (fromName == null || StringUtils.isEmpty(fromName)) {
            if (!TextUtils.isEmpty(groupNickName)) {
                message.setFromname(groupNickName);
            } else {
                message.setFromname(ToolsUtils.getUser().getNickName());
            }
        } else {
            message.setFromname(fromName);
        }
        message.setSendTime(sendTime);
        message.setReceiveTime(receiveTime);
        message.setStatus(status);
        message.setUniqueness(uniqueness);
        message.setSendState(0);
        message.setImageIconUrl(imageIconUrl);
        Log.e("群消息======", "====设置消息 CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCC===" + message.toString());
        return message;
    }
    /**
     * Static, so one value is shared by every instance and read by getTbub; it is not assigned
     * anywhere here.
     */
    static String groupNickName;
    @SuppressLint("SimpleDateFormat")
    public static String returnTime(long time) {
        // Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; a
        // new formatter is made per call, so callers on different threads do not share one.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new java.util.Date(time));
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Views get the event first; onTouchEvent runs only when no view consumed it. Unlike
        // Activity's default dispatch, onUserInteraction is not called here.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }
    /**
     * 回车 发送
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)// keyCode为按下键的识别码，event封装键事件
        {
            // Enter sends on its key-down event and is consumed, so no newline is inserted; the
            // matching key-up falls through to false.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                sendMessage();// 回车发送消息
                return true;
            }
            return false;
        }
    };
    ///******子类需要实现的方法****//

    /**
     * 本地加载
     **/
    protected abstract void loadRecords();
    /**
     * 分享位置
     **/
    protected abstract void sendLocation(String pic, String addr, double lat, double lut);
    /** 发送语音消息 **/
    protected abstract void sendVoice(float length, String filePath);
    /** 发送文件消息 **/
    protected abstract void sendFile(String filePath);
    /** 发送视频消息 **/
    protected abstract void sendVedio(VedioEntity vedioEntity);
    /** 撤回消息或者删除消息 **/
    protected abstract void withdrawMsg(long currentMsgID);
    /** 发送文本消息 **/
    protected abstract void sendMessage();
    /** 发送图片，gif **/
    protected abstract void sendImage(File mCurrentPhotoFile);
    /**
     * 发送图片，gif ,且发送之后删除本地图片
     **/
    protected abstract void sendReadDelete(File mCurrentPhotoFile);
    /**
     * AA收款
     **/
    protected abstract void sendAAcollection(String nums, String money,
                                                String discrible, String amt);
    /**
     * 发送消息
     **/
    protected abstract void sendMsg(String message, int type);
}
