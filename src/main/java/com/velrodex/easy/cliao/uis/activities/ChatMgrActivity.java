/*
 * Settings screen for one chat partner whose id arrives as the "destid" intent extra. initViews
 * fills the name, avatar and two switches from local friend and pin records. Toggling a switch
 * calls the server: do-not-disturb sends the receive-tip flag and stores it in the friend row,
 * while the pin switch calls setTop or cancleTop, updates local pin and message rows on success,
 * and posts 1010 on EventBus. Clicks open history, friend details or group creation, or show a
 * dialog whose confirmation deletes this chat's local messages on a background thread and posts
 * "1103". The screen registers with EventBus in onCreate, unregisters in onDestroy, and meanwhile
 * receives avatar-update strings on the main thread.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.TipEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.MyDialog;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.suke.widget.SwitchButton;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for both switches and for the confirm dialog, so each callback
 * dispatches on the view id or the returned item text.
 */
public class ChatMgrActivity extends BaseSwipeBackActivity implements SwitchButton.OnCheckedChangeListener, MyDialog.DialogItemClickListener {

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.head_image)
    ImageView head_image;
    @BindView(R.id.chat_name)
    TextView chat_name;
    @BindView(R.id.find_all_chat_message)
    LinearLayout find_all_chat_message;
    @BindView(R.id.clear_chat_message)
    LinearLayout clearChatMessage;
    @BindView(R.id.is_top_chat)
    SwitchButton isTopChat;
    @BindView(R.id.is_not_disturb)
    SwitchButton isNotDisturb;
    private PGService mPGservice;
    /**
     * Read once from the intent. It is 0 when the extra is absent, and it is turned into a string
     * for each query and server call.
     */
    private Long destid;
    ImFriendEntivity mFriendEntivity;
    private UserEntivity userEntivity;
    /**
     * Last do-not-disturb value chosen on the switch: 0 means notifications are muted, 1 means
     * they are received. setIgnore sends it as a string.
     */
    private int receiveTip = 0;
    @BindView(R.id.create_group)
    ImageView create_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.chat_info);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        destid = getIntent().getLongExtra("destid", 0);
        mFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
        // A non-empty remark is shown in preference to the friend's name. With no local row for
        // destid the name stays empty.
        if (mFriendEntivity != null && mFriendEntivity.getRemark() != null && !mFriendEntivity.getRemark().equals("")) {
            chat_name.setText(mFriendEntivity.getRemark());
        } else if (mFriendEntivity != null) {
            chat_name.setText(mFriendEntivity.getName());
        }
        userEntivity = ToolsUtils.getUser();
        // A TipEntity row with dest_type 1 for this user and partner marks the chat as pinned. For
        // example, user id 7 and destid 42 give the query arguments "7", "42" and "1".
        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destid + "", "1");
        for (int i = 0; i < tipEntities.size(); i++) {
            TipEntity tipEntity = tipEntities.get(i);
            if (tipEntity.getDestId().equals(destid + "") && tipEntity.getUserId().equals(userEntivity.getId() + "") && tipEntity.getDestType() == 1) {
                // The pin state is restored before the listeners are attached on the lines below,
                // so this setChecked cannot reach onCheckedChanged and call the server.
                isTopChat.setChecked(true);
            }
        }
        isNotDisturb.setOnCheckedChangeListener(this);
        isTopChat.setOnCheckedChangeListener(this);
        if (mFriendEntivity != null) {
            GlideUtils.loadCircleImage(getApplicationContext(), mFriendEntivity.getHeadUrl(), head_image);
            // A null or empty stored value defaults to "1" (not muted). "0" turns the switch on
            // and "1" turns it off. Other numbers leave the switch as laid out, and a non-numeric
            // value makes parseInt throw NumberFormatException.
            String string = "".equals(mFriendEntivity.getReceiveTip()) ? "1" : (mFriendEntivity.getReceiveTip() == null) ? "1" : mFriendEntivity.getReceiveTip();
            int i = Integer.parseInt(string);
            switch (i) {
                case 0:
                    isNotDisturb.setChecked(true);
                    break;
                case 1:
                    isNotDisturb.setChecked(false);
                    break;
            }
        }
    }


    private void setbackcolor(com.kyleduo.switchbutton.SwitchButton switchButton) {
        if (switchButton.isChecked()) {
            switchButton.setBackColorRes(R.color.nomal_color);
        } else {
            switchButton.setBackColorRes(R.color.off_color);
        }

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_mgr;
    }

    /**
     * Sends the given id, the type "1", the current receiveTip and the user id. On success it
     * shows the server's message and saves receiveTip into the local friend row, so the switch
     * opens in the same state next time. On error only a toast is shown and the local row stays
     * unchanged.
     */
    public void setIgnore(String groupId) {
        mPGservice.setIgonre(groupId, "1", receiveTip + "", App.getUserIdString()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity data) {
                new ToastUtils().showSingleToast(data.getInfo());
                ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, destid);
                if (imFriendEntivity != null) {
                    imFriendEntivity.setReceiveTip(receiveTip + "");
                    imFriendEntivity.save();
                }
            }
        });
    }

    public void setTop(final String destId) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        // Local changes happen only inside onNext, after the server accepts the pin.
        mPGservice.setTop(destId, "1", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity data) {
                new ToastUtils().showSingleToast(data.getInfo());
                // Marks as pinned every message row with this sender, destination and the
                // uniqueness value "_".
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destId, "_");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(1);
                    messageEntivity.save();
                }
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destId, "1");
                // An existing pin record is kept rather than duplicated. The 1010 event is posted
                // on both branches.
                if (tipEntities.size() > 0) {
                    EventBus.getDefault().post(1010);
                } else {
                    TipEntity tipEntity = new TipEntity();
                    tipEntity.setDestId(destId);
                    tipEntity.setUserId(userEntivity.getId() + "");
                    tipEntity.setDestType(1);
                    tipEntity.save();
                    EventBus.getDefault().post(1010);
                }
            }
        });
    }

    /**
     * Reverse of setTop. It deletes every matching pin record, including any duplicates, and
     * clears istop on the same message rows before posting 1010.
     */
    private void cancleTop(final String destId) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop(destId, "1", userEntivity.getId() + "").subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destId, "1");
                for (int i = 0; i < tipEntities.size(); i++) {
                    TipEntity tipEntity = tipEntities.get(i);
                    tipEntity.delete();
                }
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destId, "_");
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    messageEntivity.setIstop(0);
                    messageEntivity.save();
                }
                EventBus.getDefault().post(1010);
                showToast(validateEntivity.getInfo());
            }
        });
    }

    @Override
    public void onCheckedChanged(SwitchButton compoundButton, boolean isChecked) {
        // receiveTip is set before setIgnore runs, because setIgnore reads the field instead of
        // taking a parameter. No server call is made when there is no local friend row.
        switch (compoundButton.getId()) {
            case R.id.is_not_disturb:
                if (isChecked == true) {
                    receiveTip = 0;
                } else {
                    receiveTip = 1;
                }
                if (mFriendEntivity != null) {
                    setIgnore(mFriendEntivity.getId() + "");
                }
                break;
            case R.id.is_top_chat:
                // Reads the switch's state, which equals isChecked at this point.
                if (isTopChat.isChecked()) {
                    setTop(destid + "");
                } else {
                    cancleTop(destid + "");
                }
                break;
        }
    }


    @Override
    @OnClick({R.id.pre_v_back, R.id.find_all_chat_message, R.id.clear_chat_message,R.id.head_image,R.id.create_group})
    public void onClick(View view) {
        // Every target passes destid on as a string or a long. create_group uses request code
        // 1008, which onActivityResult checks.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.find_all_chat_message:
                Intent intent = new Intent(ChatMgrActivity.this, ChatHistoryActivity.class);
                intent.putExtra("uid", destid + "");
                intent.putExtra("startMsgId", "");
                intent.putExtra("isGroup", 1);
                startActivity(intent);
                break;
            case R.id.clear_chat_message:
                // The dialog's only item is the confirmation text, and confirm compares against
                // that same string to decide whether to delete.
                MyDialog.ShowDialog(ChatMgrActivity.this, null, new String[]{getResources().getString(R.string.you_are_sure_to_empty_the_chat_data)}, this);
                break;
            case R.id.head_image:
                Bundle bundle = new Bundle();
                bundle.putLong("id",Long.parseLong(destid+""));
                bundle.putInt("type",0);
                startActivity(FriendDetailActivity.class,bundle);
                break;
            case R.id.create_group:
                Bundle bundleg = new Bundle();
                bundleg.putInt("goGroup",1);
                bundleg.putString("destid",destid+"");
                startActivityForResult(SelecteGroupFriendActivity.class,1008,bundleg);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // When SelecteGroupFriendActivity returns 1008 for request 1008, this screen passes
            // 1008 on to its own caller and closes. Any other result leaves it open.
            case 1008:
                if (resultCode==1008){
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
        }
    }

    @Override
    public void confirm(String result) {
        if (result.equals(getResources().getString(R.string.you_are_sure_to_empty_the_chat_data))) {
            showProgress(getString(R.string.deletting));
            // The deletes run off the UI thread. ImMessage rows are matched by uniqueness
            // "<userId>_<destid>", for example "7_42" for user 7 and partner 42. MessageEntivity
            // rows are matched by sender, partner and from_type "1".
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImMessage.deleteAll(ImMessage.class, "uniqueness=?", App.getUserIdString() + "_" + destid);
                    MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", App.getUserIdString() + "", destid + "", "1");
                    try {
                        // After the deletes, the thread waits 1.5 seconds, then hides the progress
                        // and posts "1103".
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    hideProgress();
                    EventBus.getDefault().post("1103");
                }
            }).start();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so no further events reach this screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles comma-separated strings on the main thread that contain the fixed prefix. The third
     * field is the image address loaded into the avatar: for "<prefix>,42,u", split[2] is "u". A
     * string with fewer than three fields throws ArrayIndexOutOfBoundsException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHeard(String event) {
        if (event.contains("\u5934\u50cf\u66f4\u65b0\u5355\u804a,")) {
            String[] split = event.split(",");
            String destId = split[1];
            GlideUtils.loadHeadCircularImage(getApplicationContext(), split[2], head_image);
        }
    }
}
