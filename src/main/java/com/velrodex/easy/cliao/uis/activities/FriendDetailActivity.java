/*
 * Shows one user by id. A friend record already stored locally is drawn at once, and the server
 * copy then redraws the screen and is kept in user. show() decides the buttons from the local
 * friend record and from whether the server has answered. Adding a friend writes the server copy
 * locally as a friend, so the next show() reveals the message, video and menu buttons. The
 * black-list menu reads the local record, calls the server, updates the record and posts an event.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.callmain.Maincallactivity2;
import com.velrodex.easy.cliao.entities.AddFriendEntity;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.utils.SendMessageUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's details (Bundle "id": the user id; "type": 1 opened from the black list, 0 otherwise):
 * avatar, name and id. A stranger can be asked to be a friend; a friend gets
 * a message or a video call, and is put on or taken off the black list from the right menu.
 */
public class FriendDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_video)
    Button btnVideo;

    /**
     * The shown user's id, from the Bundle. It is sent in every request and compared with the
     * logged-in id.
     */
    private long id;
    /**
     * Consulted only by isBlack() when no local friend record exists.
     */
    private int type;
    /** The user as the server gives it; null until it answers. */
    private ImFriendEntivity user;

    @Override
    public int getContentViewId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.detailed_information_on);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        id = bundle.getLong("id");
        type = bundle.getInt("type");
        // The local record is drawn first so the screen is filled while the server request runs.
        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(id);
        if (friend != null) {
            show(friend);
        }
        PGService.getInstance().getUserById(App.getUserIdString(), id + "").subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getString(R.string.get_user_failed));
            }

            @Override
            public void onNext(ImFriendEntivity entivity) {
                // Stored before show() runs, because show() offers the add button only once user
                // is set.
                user = entivity;
                show(entivity);
            }
        });
    }

    private void show(ImFriendEntivity u) {
        GlideUtils.loadHeadCircularImage(this, u.getHeadUrl(), imgHead);
        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(id);
        // The nick is taken from the local friend record when one exists, otherwise from the
        // server copy.
        tvName.setText(ToolsUtils.getNick(friend != null ? friend : u));
        tvId.setText(getString(R.string.ID_number) + id);
        boolean me = (id + "").equals(App.getUserIdString());
        // The add button needs a non-friend, not the logged-in user, and a loaded server copy,
        // since addFriend() saves that copy.
        btnAdd.setVisibility(friend == null && !me && user != null ? View.VISIBLE : View.GONE);
        // Message, video and the right menu are offered only to users with a local friend record.
        btnSend.setVisibility(friend != null ? View.VISIBLE : View.GONE);
        btnVideo.setVisibility(friend != null ? View.VISIBLE : View.GONE);
        right.setVisibility(friend != null ? View.VISIBLE : View.GONE);
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.right, R.id.btn_add, R.id.btn_send, R.id.btn_video})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                showMenu();
                break;
            case R.id.btn_add:
                addFriend();
                break;
            case R.id.btn_send:
                Intent intent = new Intent(this, ChatListActivity.class);
                // The id is passed as a long. This screen then finishes, so going back skips it.
                intent.putExtra("destid", id);
                intent.putExtra("nick", tvName.getText().toString());
                startActivity(intent);
                finish();
                break;
            case R.id.btn_video:
                // The head URL comes from the server copy, or "" if the server has not answered
                // yet.
                String head = user != null ? user.getHeadUrl() : "";
                // App.rtcdestid is set before the call screen starts.
                App.rtcdestid = id + "";
                SendMessageUtils.getInstance().sendCallVideo(this, "1", App.getUserIdString(), id, ToolsUtils.getUser().getHeadUrl());
                Intent call = new Intent(this, Maincallactivity2.class);
                call.putExtra("type", "0");
                call.putExtra("name", tvName.getText().toString());
                call.putExtra("headurl", head);
                call.putExtra("fromFriendDetail", true);
                startActivity(call);
                break;
            default:
                // Every other id, including the back button, goes to the base class.
                super.onClick(v);
                break;
        }
    }

    private void addFriend() {
        // Disabled while the request runs so a second tap cannot send a duplicate. It is enabled
        // again only on error.
        btnAdd.setEnabled(false);
        PGService.getInstance().requestFriend("1", id + "", App.getUserIdString()).subscribe(new AbsAPICallback<AddFriendEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                btnAdd.setEnabled(true);
                showToast(errorInfo(ex));
            }

            @Override
            public void onNext(AddFriendEntity entity) {
                showToast(entity.getInfo());
                // On status "1", the server copy is saved locally as the current user's friend and
                // not blacked out. show() then finds it through getMyFriendForId. With any other
                // status, the button stays disabled.
                if ("1".equals(entity.getStatus())) {
                    user.setCurrentid(Long.parseLong(App.getUserIdString()));
                    user.setIsBlack("0");
                    user.save();
                    show(user);
                }
            }
        });
    }

    /** The right menu: only the black-list entry of frienddetail_pup_layout applies here. */
    private void showMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.frienddetail_pup_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.xmxq_tc_bj));
        // The remark and delete entries of the shared layout are hidden.
        view.findViewById(R.id.tb_remark).setVisibility(View.GONE);
        view.findViewById(R.id.tb_delete).setVisibility(View.GONE);
        // The state is read when the menu opens. A tap asks for the opposite.
        final boolean black = isBlack();
        TextView tbBlack = (TextView) view.findViewById(R.id.tb_addtoback);
        tbBlack.setText(black ? R.string.remove_from_black : R.string.add_to_black);
        tbBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setBlack(!black);
            }
        });
        // The menu drops down under the right button.
        popupWindow.showAsDropDown(right);
    }

    private boolean isBlack() {
        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(id);
        // A local record decides by its isBlack flag being "1". Without a record, a screen opened
        // with type 1 counts as blacked out.
        return friend != null ? "1".equals(friend.getIsBlack()) : type == 1;
    }

    /** Puts the friend on the black list (black) or takes them off; the friends tab hears "1101". */
    private void setBlack(final boolean black) {
        // setBlock or removeBlack is chosen by the argument, and both send the target id and the
        // logged-in id.
        String me = App.getUserIdString();
        (black ? PGService.getInstance().setBlock(id + "", me) : PGService.getInstance().removeBlack(id + "", me))
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(errorInfo(ex));
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        showToast(data.getInfo());
                        ImFriendEntivity friend = ToolsUtils.getMyFriendForId(id);
                        // The flag is stored only after the server accepts, so isBlack() agrees
                        // with the server next time the menu opens.
                        friend.setIsBlack(black ? "1" : "0");
                        friend.save();
                        // Posted after the record is saved, so anyone handling "1101" reads the
                        // new flag.
                        EventBus.getDefault().post("1101");
                    }
                });
    }

    /** The server's reason in an error reply {code, data:{info}}, else the error's text. */
    static String errorInfo(ApiException ex) {
        try {
            // For example, '{"code":1,"data":{"info":"already sent"}}' gives "already sent". Text
            // that is not JSON, lacks these keys or is null falls back to the raw message.
            return new JSONObject(ex.getDisplayMessage()).getJSONObject("data").getString("info");
        } catch (JSONException | NullPointerException e) {
            return ex.getDisplayMessage();
        }
    }
}
