/*
 * Runs a group conversation on top of ChatGroupBaseActivity. init calls readGroup before the base
 * init, so destid, mGroupEntivity and uniqueness are set for it and for the requests that follow.
 * tblist is shared with the adapter: loadRecords refills it from storage, while onMessage and the
 * send paths append to it, and refresh scrolls to the end. A message with files appears at once,
 * is uploaded on a worker thread and is only sent over the socket once the URLs come back. Typing
 * "@" opens a member picker, and the settings, red packet and favourites screens report back
 * through onActivityResult.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;

import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.ImageEntity;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.entities.OffLineIMmessage;
import com.velrodex.easy.cliao.entities.RedPacketEntivity;
import com.velrodex.easy.cliao.entities.SearchUserEntity;
import com.velrodex.easy.cliao.entities.SendMessageEvent;
import com.velrodex.easy.cliao.entities.VedioEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.ChatGroupRecyclerAdapter;
import com.velrodex.easy.cliao.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.cliao.uis.dialogs.PopupWindowManages;
import com.velrodex.easy.cliao.utils.HttpAssist;
import com.velrodex.easy.cliao.utils.SendMessageUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The group chat with groupid: the stored messages of the group (me__groupid) and those the server
 * kept while the user was away, members to mention with "@", and what the base's input bar and panel
 * give, sent over the socket for the server to pass on to every member.
 */
public class ChatGroupActivity extends ChatGroupBaseActivity {
    /**
     * Request codes for the screens opened from here. REQUEST_MGR also comes back as a result code
     * (ChatGroupMgrActivity sets 1008) when the group was left or dismissed.
     */
    private static final int REQUEST_MGR = 1008, REQUEST_RED_PACKET = 101, REQUEST_COLLECTION = 13;

    RecyclerView list;
    private ChatGroupRecyclerAdapter adapter;
    /**
     * Key of this conversation, "fromid__destid", used both for stored records and for incoming
     * messages; onMessage ignores anything with another key.
     */
    private String uniqueness;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_group;
    }

    @Override
    protected String getTitleText() {
        // The stored group is tried first. The serialized one from the intent covers a group
        // missing from storage, and with neither the title is empty.
        ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, getIntent().getLongExtra("groupid", 0));
        if (group == null) group = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        return group == null ? "" : group.getName();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        fromid = App.getUserIdString();
        list = (RecyclerView) findViewById(R.id.content_lv);
        list.setLayoutManager(new LinearLayoutManager(this));
        // A long press opens the withdraw/delete menu, and a tap goes to onMessageTap with the
        // adapter's type string. Both index tblist by adapter position, so tblist must match what
        // the adapter shows.
        adapter = new ChatGroupRecyclerAdapter(this, tblist, (view, position, type) -> showMessageMenu(view, tblist.get(position)),
                (position, type) -> onMessageTap(tblist.get(position), type));
        list.setAdapter(adapter);
        adapter.setFanYiListener(new ChatHistoryActivity.FanYi(this, tblist, adapter::notifyDataSetChanged));
        // The settings screen's answer is read in onActivityResult, which either closes this chat
        // or rereads the group.
        findViewById(R.id.right).setOnClickListener(v -> startActivityForResult(new Intent(this, ChatGroupMgrActivity.class).putExtra("groupid", destid), REQUEST_MGR));
    }

    @Override
    protected void findView() {
        super.findView();
        // This activity is the TextWatcher, so onTextChanged sees each typed "@" and
        // afterTextChanged toggles the send button.
        mEditTextContent.addTextChangedListener(this);
        btAudio.setOnTouchListener(new ChatListActivity.VoiceButton(this, this::sendVoice));
        getMyBqBao(false);
    }

    /** The conversation of the intent (again for a new one): the base wires the bar and loads it, the server's messages and members follow. */
    @Override
    protected void init() {
        readGroup();
        super.init();
        // The messages the server kept go through storeOffline under this conversation's key. The
        // list is rebuilt from storage only when storeOffline returns true.
        PGService.getInstance().getUserHistoryMsg(destid + "", 2, number).subscribe(ChatGroupMgrActivity.<OffLineIMmessage>call(this, offLine -> {
            if (ChatListActivity.storeOffline(offLine, uniqueness, fromid, destid)) loadRecords();
        }));
        // The fetched members are saved under destid. pickMember offers whatever
        // ToolsUtils.getAllGroupMember returns for the same group.
        PGService.getInstance().getGroupMember(destid + "", fromid).subscribe(ChatGroupMgrActivity.<SearchUserEntity>call(this,
                members -> ToolsUtils.saveGroupUserS(members.getInfo(), destid)));
        // Opening the chat resets the unread count of every matching conversation-list row to 0.
        for (MessageEntivity row : MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid + "", "__")) {
            row.setMessageNum(0L);
            row.save();
        }
        // A newly created group (newgroup 22) posts a one-time notice. Removing the extra keeps a
        // later init on this same intent from posting it again.
        if (getIntent().getIntExtra("newgroup", 0) == 22) {
            getIntent().removeExtra("newgroup");
            MsgEntity created = new MsgEntity();
            created.setMsgString(getString(R.string.gropiscreate));
            created.setMsgType("emojitype");
            // Type 21 is the text send type, so sendMsg also empties the input box.
            sendMsg(new Gson().toJson(created), 21);
        }
    }

    private void readGroup() {
        destid = getIntent().getLongExtra("groupid", 0);
        mGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, destid);
        if (mGroupEntivity == null) mGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        groupNickName = mGroupEntivity == null ? null : mGroupEntivity.getMarkName();
        // For example, user 7 in group 42 gives "7__42". ChatGroupMgrActivity.clear deletes
        // messages under this same key.
        uniqueness = fromid + "__" + destid;
    }

    @Override
    protected void loadRecords() {
        tblist.clear();
        // The list is rebuilt rather than appended to, so after clearing or storing offline
        // messages it shows exactly what is stored. page * number bounds the request; for example,
        // page 2 with number 20 asks for 40 records.
        tblist.addAll(ChatListActivity.records(uniqueness, page * number));
        refresh();
    }

    private void refresh() {
        // adapter is null until initViews has run, and until then refresh does nothing.
        if (adapter == null) return;
        adapter.notifyDataSetChanged();
        // Keeps the newest message in view after each change.
        list.scrollToPosition(tblist.size() - 1);
    }

    /** A message App's socket listener received and stored for this group. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImMessage m) {
        // Only messages with this conversation's key, and of kinds isChatMessage accepts, reach
        // the list.
        if (!m.getUniqueness().equals(uniqueness) || !ChatRecyclerAdapter.isChatMessage(m.getMessageType())) return;
        // A withdraw notice carries the withdrawn message's msgId as its content. The original is
        // removed before the notice itself is added.
        if (m.getMessageType() == ChatRecyclerAdapter.MSG_WITHDRAW) ChatListActivity.removeMessage(uniqueness, tblist, m.getContent());
        tblist.add(m);
        refresh();
    }

    /** The group's history was cleared (ChatGroupMgrActivity). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleared(String event) {
        if ("1103".equals(event)) loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendState(SendMessageEvent event) {
        // Only a redraw is needed so the rows show the changed send state.
        refresh();
    }

    // ---- sending ----

    private ImMessage newMessage(int type, int messageType, String content, String filePath) {
        // Builds the msgId "2-" + group + "-" + sender + "-" + millis, for example "2-42-7-"
        // followed by the current time. The same now is used for both time fields.
        long now = System.currentTimeMillis();
        return getTbub(1, 1, 0, type, "2-" + destid + "-" + fromid + "-" + now, Long.parseLong(fromid), 2, destid, content, messageType,
                now, now, 0, filePath, uniqueness, 0f, ToolsUtils.getUser().getHeadUrl(), null);
    }

    private void send(ImMessage m) {
        // A message that upload or a retry already placed in tblist is not added twice.
        if (!tblist.contains(m)) tblist.add(m);
        refresh();
        SendMessageUtils.getInstance().socketSend(m, null, 0d, 0d);
    }

    /** Shows the message, uploads its files off the main thread, then sends it with their URLs; a failed upload marks it failed. */
    private void upload(final ImMessage m, final ChatListActivity.Uploaded uploaded, final File... files) {
        // The row is added on the UI thread because tblist backs the adapter.
        runOnUiThread(() -> {
            tblist.add(m);
            refresh();
        });
        new Thread(() -> {
            // HttpAssist.upload blocks, which is why it runs on this worker thread and not on the
            // UI thread.
            ImageEntity result = HttpAssist.upload(Arrays.asList(files));
            final List<String> urls = result == null ? null : result.getData().getInfo();
            runOnUiThread(() -> {
                // Fewer URLs than files counts as a failure, for example a video without its
                // thumbnail URL. State 2 is saved so the failed row survives a reload, and a type
                // "3" tap retries it.
                if (urls == null || urls.size() < files.length) {
                    m.setSendState(2);
                    m.save();
                    showToast(getString(R.string.upload_failed));
                    refresh();
                } else {
                    // uploaded turns the URLs into the content. The file senders pass
                    // ChatListActivity.FIRST_URL, while sendVedio builds a JSON holding both URLs.
                    m.setContent(uploaded.content(urls));
                    send(m);
                }
            });
        }).start();
    }

    @Override
    protected void sendMsg(String message, int type) {
        send(newMessage(type, ChatRecyclerAdapter.MSG_EMOJI_TEXT, message, ""));
        // Type 21 also empties the input box.
        if (type == 21) mEditTextContent.setText("");
    }

    @Override
    protected void sendMessage() {
        // performClick runs whatever listener sendBtn has.
        sendBtn.performClick();
    }

    @Override
    protected void sendImage(File file) {
        upload(newMessage(3, ChatRecyclerAdapter.MSG_IMAGE, "", file.getPath()), ChatListActivity.FIRST_URL, file);
    }

    @Override
    protected void sendReadDelete(File file) {
        upload(newMessage(ChatRecyclerAdapter.MSG_READ_DELETE, ChatRecyclerAdapter.MSG_READ_DELETE, "", file.getPath()), ChatListActivity.FIRST_URL, file);
    }

    @Override
    protected void sendFile(String filePath) {
        upload(newMessage(ChatRecyclerAdapter.MSG_FILE, ChatRecyclerAdapter.MSG_FILE, "", filePath), ChatListActivity.FIRST_URL, new File(filePath));
    }

    @Override
    protected void sendVoice(float length, String filePath) {
        ImMessage m = newMessage(5, ChatRecyclerAdapter.MSG_VOICE, "", filePath);
        m.setUserVoiceTime(length);
        upload(m, ChatListActivity.FIRST_URL, new File(filePath));
    }

    @Override
    protected void sendVedio(final VedioEntity video) {
        // The files go video first, then thumbnail, so urls.get(0) is the video and get(1) the
        // thumbnail. upload's size check guarantees both exist before this runs.
        upload(newMessage(27, ChatRecyclerAdapter.MSG_VIDEO, "", video.getVedioPath()), urls -> {
            video.setVedioUrl(urls.get(0));
            video.setGetVedioBitmapUrl(urls.get(1));
            return new Gson().toJson(video);
        }, new File(video.getVedioPath()), new File(video.getVedioBitmappath()));
    }

    @Override
    protected void sendLocation(String pic, String addr, double lat, double lut) {
        // A null picture becomes "" because JSONObject.put with a null value would drop the key
        // entirely.
        send(newMessage(ChatRecyclerAdapter.MSG_LOCATION, ChatRecyclerAdapter.MSG_LOCATION, json("pic", pic == null ? "" : pic, "addr", addr, "lat", lat, "lut", lut), ""));
    }

    @Override
    protected void sendAAcollection(String nums, String money, String discrible, String amt) {
        send(newMessage(ChatRecyclerAdapter.MSG_AA, ChatRecyclerAdapter.MSG_AA, json("nums", nums, "money", money, "discrible", discrible, "amt", amt), ""));
    }

    /**
     * Arguments alternate between key and value, for example json("a", 1, "b", "x") gives
     * {"a":1,"b":"x"}.
     */
    private static String json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (Exception ignored) {
            // the keys are never null
        }
        return o.toString();
    }

    /** Takes back one of the user's own messages (within 2 minutes) for every member, or deletes any other one here. */
    @Override
    protected void withdrawMsg(long currentMsgID) {
        ImMessage m = ImMessage.findById(ImMessage.class, currentMsgID);
        if (m == null) return;
        // Only the user's own sent message under two minutes old is taken back for every member;
        // anything else is deleted only from local storage.
        if (recent(m)) {
            ChatListActivity.removeMessage(uniqueness, tblist, m.getMsgId());
            // The notice's content is the original msgId, which onMessage uses to remove the
            // original when the notice arrives.
            send(newMessage(ChatRecyclerAdapter.MSG_WITHDRAW, ChatRecyclerAdapter.MSG_WITHDRAW, m.getMsgId(), ""));
        } else {
            m.delete();
            loadRecords();
        }
    }

    private void showMessageMenu(View view, final ImMessage m) {
        // A single-item menu whose label follows recent(m). Choosing it calls withdrawMsg, which
        // makes the same choice again.
        PopupWindowManages.initListSelect(this, view, Collections.singletonList(getString(recent(m) ? R.string.withdraw_msg : R.string.delete)),
                (which, name) -> withdrawMsg(m.getId()));
    }

    private boolean recent(ImMessage m) {
        // For example, a message sent 119000 ms ago passes (≤ 120000) and is withdrawn, while one
        // sent 121000 ms ago is only deleted. sendState must be 1 as well.
        return adapter.isMine(m) && m.getSendState() == 1 && System.currentTimeMillis() - m.getSendTime() <= 2 * 60 * 1000;
    }

    private void onMessageTap(final ImMessage m, String type) {
        // The adapter's type strings: "0" opens a red packet, "2" views a picture, "3" resends a
        // failed message.
        if ("0".equals(type)) {
            ChatListActivity.openRedPacket(this, m, adapter.isMine(m));
        } else if ("2".equals(type)) {
            ChatRecyclerAdapter.showPicture(this, m.getContent()).setOnDismissListener(d -> {
                // A picture someone else sent is never recent(m), so closing the viewer deletes it
                // here and reloads the list.
                if (!adapter.isMine(m)) withdrawMsg(m.getId());
            });
        } else if ("3".equals(type)) {
            m.setSendState(0);
            // Empty content means the upload never finished, so the file is uploaded again;
            // otherwise only the socket send is repeated.
            if (m.getContent().isEmpty()) upload(m, ChatListActivity.FIRST_URL, new File(m.getFilePath()));
            else send(m);
        }
    }

    // ---- the text box: "@" picks a member to mention ----

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // count == 1 means a single character was inserted, and start + 1 is the position just
        // after the "@".
        if (count == 1 && s.charAt(start) == '@') pickMember(start + 1);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button shows only while there is text; the panel icon takes its place when the
        // box is empty.
        sendBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        mess_iv.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
    }

    private void pickMember(final int at) {
        final List<ImFriendEntivity> members = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ImFriendEntivity member : ToolsUtils.getAllGroupMember(destid + "")) {
            // The user is left out of the list, and with nobody else the dialog does not open.
            if (fromid.equals(member.getCurrentid() + "")) continue;
            members.add(member);
            names.add(ToolsUtils.getNick(member));
        }
        if (members.isEmpty()) return;
        new AlertDialog.Builder(this).setTitle(R.string.choose_mention).setItems(names.toArray(new String[0]), (dialog, which) -> {
            // Math.min guards against the text having been shortened while the dialog was open.
            // The picked member's id is collected in friendids as the mention.
            mEditTextContent.getText().insert(Math.min(at, mEditTextContent.length()), ToolsUtils.getNick(members.get(which)) + " ");
            friendids.add(members.get(which).getCurrentid());
        }).show();
    }

    // ---- what other screens give back ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving or dismissing the group returns 1008 and closes this chat. Any other return,
        // back included, rereads the group because its name or nickname may have changed.
        if (requestCode == REQUEST_MGR && resultCode == REQUEST_MGR) {
            finish();
        } else if (requestCode == REQUEST_MGR) {
            readGroup();
            tvTitle.setText(getTitleText());
        } else if (requestCode == REQUEST_RED_PACKET && resultCode == 10) {
            // Filled from the red packet screen's extras: "redPacketId" must be a numeric string,
            // and the type defaults to 1.
            RedPacketEntivity packet = new RedPacketEntivity();
            packet.setMsg(data.getStringExtra("liuyan"));
            packet.setRedPacketType(data.getIntExtra("sendType", 1) + "");
            packet.setRedPacketId(Long.parseLong(data.getStringExtra("redPacketId")));
            send(newMessage(ChatRecyclerAdapter.MSG_RED_PACKET, ChatRecyclerAdapter.MSG_RED_PACKET, new Gson().toJson(packet), ""));
        } else if (requestCode == REQUEST_COLLECTION && resultCode == 112211) {
            ImMessage favourite = (ImMessage) data.getSerializableExtra("imessage");
            // Clearing the id lets the favourite be stored as a new record rather than overwrite
            // the one it came from.
            favourite.setId(null);
            send(favourite);
        }
    }
}
