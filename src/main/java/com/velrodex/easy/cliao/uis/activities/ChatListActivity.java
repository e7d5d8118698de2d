/*
 * Runs a one-to-one chat screen. It reads the stored messages of one conversation into a list
 * shown through a ListView, merges in messages the server kept while the user was away, and adds
 * or removes rows as EventBus events arrive. Outgoing messages are built by newMessage, added to
 * the same list and handed to SendMessageUtils. Those that carry files are first uploaded on a
 * background thread and sent only once there are as many URLs as files. The conversation key
 * uniqueness, set in initViews from the user id and destid, links the database queries, the
 * filtering of incoming events and every new message, so initViews must run before any of them.
 * Screens opened from the input bar and the message menu return their results through
 * onActivityResult, which turns them into messages.
 */
package com.velrodex.easy.cliao.uis.activities;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sh.shvideolibrary.VideoInputActivity;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.BqBao;
import com.velrodex.easy.cliao.entities.CustomBqBean;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.ImageEntity;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.entities.OffLineIMmessage;
import com.velrodex.easy.cliao.entities.ReadedEntity;
import com.velrodex.easy.cliao.entities.RedPacketEntivity;
import com.velrodex.easy.cliao.entities.RedPacketHistoryEntivity;
import com.velrodex.easy.cliao.entities.SendMessageEvent;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.ValidateEntivity;
import com.velrodex.easy.cliao.entities.VedioEntity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.adapters.ChatRecyclerAdapter;
import com.velrodex.easy.cliao.uis.adapters.ExpressionAdapter;
import com.velrodex.easy.cliao.uis.adapters.ExpressionPagerAdapter;
import com.velrodex.easy.cliao.uis.dialogs.MyAlertDialogManages;
import com.velrodex.easy.cliao.uis.dialogs.PopupWindowManages;
import com.velrodex.easy.cliao.uis.widgets.ChatBottomViews;
import com.velrodex.easy.cliao.uis.widgets.ExpandGridView;
import com.velrodex.easy.cliao.uis.widgets.HeadIconSelectorView;
import com.velrodex.easy.cliao.uis.widgets.MediaManager;
import com.velrodex.easy.cliao.utils.HttpAssist;
import com.velrodex.easy.cliao.utils.IMMessageToJson;
import com.velrodex.easy.cliao.utils.KeyBoardUtils;
import com.velrodex.easy.cliao.utils.PictureUtil;
import com.velrodex.easy.cliao.utils.SendMessageUtils;
import com.velrodex.easy.cliao.utils.SmileUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.velrodex.easy.cliao.view.CopyEditText;
import com.velrodex.easy.cliao.widgets.bqkeyboard.BQKeyBoard;
import com.velrodex.easy.cliao.widgets.bqkeyboard.MyBqFragment;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DownUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The one-to-one chat with destid (a friend, or the customer service when isCustomService): the
 * stored messages of the conversation (me_destid) and those the server kept while the user was
 * away, the input bar (text with built-in emoji, stickers, voice, the "more" panel), sending every
 * kind of message over the socket, and the messages App's socket listener receives for it.
 */
public class ChatListActivity extends BaseSwipeBackActivity implements TextWatcher, HeadIconSelectorView.OnHeadIconClickListener {
    /**
     * Rows loaded per page. The conversation shows the newest page * PAGE stored messages, so page
     * 1 shows 30 and each pull-down adds 30 more.
     */
    private static final int PAGE = 30;
    /**
     * Request codes for screens started here. The panel's own actions (red packet, transfer,
     * location, favourites) use their ChatBottomViews value as request code instead, and
     * onActivityResult tells all of them apart.
     */
    private static final int REQUEST_CAMERA = 66, REQUEST_MGR = 1008, REQUEST_TRANSFER_VIEW = 11, REQUEST_CUSTOM_BQ = 1126, REQUEST_VIDEO = 5230;

    ImageView imgdelete;
    ProgressBar loading;
    ImageView red0, red1, red2, red3, red4, red5, red6, red7, red8, red9, red10, red11, red12, red13;
    ImageView preVBack;
    TextView preTvTitle;
    EditText edittext;
    ImageView right;
    TextView ok;
    ImageView voiceIv;
    Button btAudio;
    CopyEditText messEt;
    ImageView emoji;
    ImageView messIv;
    Button sendBtn;
    LinearLayout tongbaoUtils;
    BQKeyBoard bqmmKeyboard;
    ChatBottomViews tbbv;
    RelativeLayout bottomContainerLl;
    ListView pulltolist;
    RelativeLayout layoutTongbaoRl;
    SpringView springView;
    RelativeLayout rl_offline;
    TextView tv_nums;
    ProgressBar progressBar;
    /**
     * Shown under an open emoji or "more" panel, and hidden together with them by hidePanels.
     */
    Space space;

    private long destid;
    private String nick;
    /**
     * Unread count passed by the caller; it widens the offline fetch when more than one page is
     * unread.
     */
    private int num;
    private boolean isCustomService;
    private String fromid;
    /**
     * Sender type used in every message id and in the offline query: 6 for the customer service, 1
     * for a friend.
     */
    private int fromType;
    /**
     * Conversation key "fromid_destid", for example "7_42"; every stored message and incoming
     * event of this chat is matched against it.
     */
    private String uniqueness;
    private ImFriendEntivity friend;
    /**
     * Messages on screen, oldest first. Both adapters read this list directly, so every change
     * must be followed by refresh to redraw.
     */
    private final List<ImMessage> tblist = new ArrayList<>();
    private ChatRecyclerAdapter tbAdapter;
    private BaseAdapter listAdapter;
    /**
     * Number of pages loadRecords reads; it only grows, by one per pull-down.
     */
    private int page = 1;
    /**
     * Camera target, kept between onClick and onActivityResult because the camera app writes the
     * photo there.
     */
    private File photoFile;
    private VoiceButton voice;
    /**
     * Posts upload results back to the main thread, where the views and tblist may be touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected String getTitleText() {
        // Prefers the nick extra, then the stored friend's nickname, and falls back to an empty
        // title.
        String title = getIntent().getStringExtra("nick");
        ImFriendEntivity f = ToolsUtils.getMyFriendForId(getIntent().getLongExtra("destid", 0));
        return !TextUtils.isEmpty(title) ? title : f != null ? ToolsUtils.getNick(f) : "";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        destid = getIntent().getLongExtra("destid", 0);
        nick = getIntent().getStringExtra("nick");
        // Reads num as any Number, so both int and long extras work; any other value, or no extras
        // at all, gives 0.
        Object unread = getIntent().getExtras() == null ? null : getIntent().getExtras().get("num");
        num = unread instanceof Number ? ((Number) unread).intValue() : 0;
        isCustomService = getIntent().getBooleanExtra("isCustomService", false);
        fromid = App.getUserIdString();
        fromType = isCustomService ? 6 : 1;
        uniqueness = fromid + "_" + destid;
        // Null when destid is not a stored friend; call then falls back to an empty head URL.
        friend = ToolsUtils.getMyFriendForId(destid);
        // The customer service chat hides the extra panel entries through customServiceToGone and
        // hides the manage button.
        if (isCustomService) {
            tbbv.customServiceToGone();
            right.setVisibility(View.GONE);
        }
        // Registered before anything loads, so no event for this chat is missed; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The recycler adapter draws the rows and reports reads, long presses, taps and download
        // taps back here as positions in tblist.
        tbAdapter = new ChatRecyclerAdapter(this, tblist, new ChatRecyclerAdapter.OnreadMsgListenler() {
            @Override
            public void sendread(List<String> msgIds) {
                sendReadReceipt(msgIds);
            }
        }, new ChatRecyclerAdapter.OnlongclickMsgListenler() {
            @Override
            public void msgLongClick(int position, int type, View view) {
                showMessageMenu(position, view);
            }
        }, new ChatRecyclerAdapter.TextClickListener() {
            @Override
            public void textClick(int position, String type) {
                onMessageTap(position, type);
            }
        });
        tbAdapter.setOnclickDownloadListenler(new ChatRecyclerAdapter.OnclickDownloadListenler() {
            @Override
            public void clickDown(int position, int type) {
                download(tblist.get(position));
            }
        });
        // Translation results change tblist rows in place, so the callback only redraws.
        tbAdapter.setFanYiListener(new ChatHistoryActivity.FanYi(this, tblist, () -> listAdapter.notifyDataSetChanged()));
        // Lets the ListView reuse ChatRecyclerAdapter. Each row view carries its holder as a tag,
        // so a recycled view is bound again instead of being inflated again.
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tbAdapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return tblist.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is created with view type 0; a recycled view gives back the holder
                // stored in its tag.
                ChatRecyclerAdapter.Holder holder = convertView == null ? tbAdapter.onCreateViewHolder(parent, 0)
                        : (ChatRecyclerAdapter.Holder) convertView.getTag();
                // Tagging a new holder's view is what lets a later getView call recover that
                // holder.
                holder.itemView.setTag(holder);
                tbAdapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };
        pulltolist.setAdapter(listAdapter);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down reads one more page of history; the sizes before and after are used to
                // keep the reader's place.
                page++;
                int before = tblist.size();
                loadRecords();
                // Scrolls to the row that was on top before. Growing from 30 to 60 rows selects
                // row 30, the old first row.
                pulltolist.setSelection(tblist.size() - before);
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onLoadmore() {
                // Loading more at the bottom only closes the spring.
                springView.onFinishFreshAndLoad();
            }
        });
        messEt.addTextChangedListener(this);
        messEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field closes the emoji and "more" panels, so the soft keyboard
                // takes their place.
                hidePanels();
            }
        });
        tbbv.setOnHeadIconClickListener(this);
        // The VoiceButton is kept in a field so onDestroy can stop a recording that is still
        // running.
        btAudio.setOnTouchListener(voice = new VoiceButton(this, this::sendVoice));
        initExpression();
        loadStickers();
        // Local rows are shown first. The server fetch then stores anything missing and reloads,
        // and the unread badge is cleared at once.
        loadRecords();
        fetchOffline();
        clearUnread();
        // On Android 6 and later, storage, microphone, camera and location permissions are asked
        // for together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, 127);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and any recording in progress, so neither outlives the screen.
        EventBus.getDefault().unregister(this);
        MediaManager.release();
        voice.release();
        super.onDestroy();
    }

    // ---- the conversation ----

    private void loadRecords() {
        // Replaces the whole list instead of prepending, so each call reads page * PAGE rows
        // again.
        tblist.clear();
        tblist.addAll(records(uniqueness, page * PAGE));
        refresh(false);
    }

    /** The last limit stored messages of a conversation (its chat messages, not the server's notices or call signals), oldest first. */
    static List<ImMessage> records(String uniqueness, int limit) {
        // A withdraw notice holds in its content the msg_id it takes back. The original rows with
        // that id are deleted first so they never load, while the notice itself is kept.
        for (ImMessage w : ImMessage.find(ImMessage.class, "uniqueness=? and message_type=?", uniqueness, "" + ChatRecyclerAdapter.MSG_WITHDRAW)) {
            ImMessage.deleteAll(ImMessage.class, "uniqueness=? and msg_id=? and message_type<>?", uniqueness, w.getContent(), "" + ChatRecyclerAdapter.MSG_WITHDRAW);
        }
        // Only the listed message types are shown. Sorting newest first under the limit picks the
        // latest rows, and id breaks ties between equal send times.
        List<ImMessage> rows = ImMessage.find(ImMessage.class, "uniqueness=? and message_type in (2,3,4,5,6,7,16,30,31,32,34,35)",
                new String[]{uniqueness}, null, "send_time desc, id desc", String.valueOf(limit));
        // Reversed so the oldest of the selected rows comes first, which is the order the list
        // draws from top to bottom.
        Collections.reverse(rows);
        return rows;
    }

    /** Stores the messages the server holds for this conversation that this device lacks (sent while the user was away). */
    private void fetchOffline() {
        // A sync banner shows while the request runs; it is hidden again on both success and
        // error.
        rl_offline.setVisibility(View.VISIBLE);
        tv_nums.setText(R.string.sync_offline_messages);
        // Asks for at least one page, or more when the unread count is larger: num 45 asks for 45,
        // and num 3 asks for 30.
        PGService.getInstance().getUserHistoryMsg(destid + "", fromType, Math.max(PAGE, num)).subscribe(new AbsAPICallback<OffLineIMmessage>() {
            @Override
            protected void onResultError(ApiException ex) {
                rl_offline.setVisibility(View.GONE);
            }

            @Override
            public void onNext(OffLineIMmessage offLine) {
                rl_offline.setVisibility(View.GONE);
                // Reloads only when something new was stored, then hands the last row on screen to
                // IMMessageToJson.ImMessageToMessageEntivity with 1.
                if (storeOffline(offLine, uniqueness, fromid, destid)) {
                    loadRecords();
                    IMMessageToJson.ImMessageToMessageEntivity(tblist.get(tblist.size() - 1), 1);
                }
            }
        });
    }

    /** Stores the messages of the conversation the device lacks and tells the server they arrived; true when there were any. */
    static boolean storeOffline(OffLineIMmessage offLine, String uniqueness, String fromid, long destid) {
        // Counts only the rows actually written, so fetching the same messages a second time
        // returns false.
        int added = 0;
        // A null info list is treated as empty.
        for (ImMessage m : offLine.getInfo() == null ? Collections.<ImMessage>emptyList() : offLine.getInfo()) {
            // A msg_id already stored for this conversation is skipped, so repeated fetches add no
            // duplicate rows.
            if (ImMessage.count(ImMessage.class, "uniqueness=? and msg_id=?", new String[]{uniqueness, m.getMsgId()}) > 0) continue;
            // The server's id is cleared so the row is saved as a new record. It is then filed
            // under this conversation with send state 1, the state the withdraw menu entry needs.
            m.setId(null);
            m.setUniqueness(uniqueness);
            m.setSendState(1);
            m.save();
            added++;
        }
        // Reported to the server whether or not anything was new; its answer and any error are
        // ignored.
        PGService.getInstance().setOffLineMsgLastTime(fromid, destid + "").subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
            }

            @Override
            public void onNext(String s) {
            }
        });
        return added > 0;
    }

    /** The conversation row of the list shows no unread messages. */
    private void clearUnread() {
        // The conversation-list rows for this pair are those whose uniqueness is "_"; each gets a
        // count of 0 and is saved.
        for (MessageEntivity row : MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid + "", "_")) {
            row.setMessageNum(0L);
            row.save();
        }
    }

    private void refresh(boolean toEnd) {
        // With toEnd true the list scrolls to the last row, which is used when a message is added;
        // false keeps the current position.
        listAdapter.notifyDataSetChanged();
        if (toEnd) pulltolist.setSelection(tblist.size() - 1);
    }

    /** A message App's socket listener received (and stored, unless a read receipt). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ImMessage m) {
        // Events for any other conversation are ignored.
        if (!uniqueness.equals(m.getUniqueness())) return;
        int type = m.getMessageType();
        // A read receipt lists message ids separated by commas, the form sendReadReceipt builds.
        // Each id is recorded once, and the list is redrawn so the read marks show.
        if (type == ChatRecyclerAdapter.MSG_READ) {
            for (String id : m.getContent().split(",")) markRead(id);
            refresh(false);
            return;
        }
        // Types the adapter does not treat as chat messages are dropped here.
        if (!ChatRecyclerAdapter.isChatMessage(type)) return;
        // For a withdraw notice, the original message is removed from storage and from the list
        // before the notice is added.
        if (type == ChatRecyclerAdapter.MSG_WITHDRAW) removeMessage(uniqueness, tblist, m.getContent());
        tblist.add(m);
        // The chat is open, so the unread count stays at 0 while messages arrive.
        clearUnread();
        refresh(true);
    }

    /** The chat's history was cleared (ChatMgrActivity). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleared(String event) {
        // Only the event string "1103" reloads; any other String posted on the bus is ignored.
        if ("1103".equals(event)) loadRecords();
    }

    /** The socket acknowledged (or gave up on) a message this screen sent. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSendState(SendMessageEvent event) {
        // Sticky, so an event posted while the screen was not registered still arrives; removing
        // it stops it being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Only redraws, so that rows show their current send state.
        refresh(false);
    }

    private void markRead(String msgId) {
        // Keeps one ReadedEntity per msgid. The check does not filter by uniqueness, so an id
        // recorded in any conversation is skipped.
        if (ReadedEntity.count(ReadedEntity.class, "msgid=?", new String[]{msgId}) > 0) return;
        ReadedEntity read = new ReadedEntity();
        read.setMsgid(msgId);
        read.setUniqueness(uniqueness);
        read.save();
    }

    /** Marks these received messages read here and tells the sender (a receipt, not stored). */
    private void sendReadReceipt(List<String> msgIds) {
        for (String id : msgIds) markRead(id);
        // Both type fields are MSG_READ and the content is the ids joined by commas, for example
        // "a,b". The receipt goes straight to the socket and is never added to tblist.
        SendMessageUtils.getInstance().socketSend(newMessage(ChatRecyclerAdapter.MSG_READ, ChatRecyclerAdapter.MSG_READ,
                TextUtils.join(",", msgIds), ""), null, 0d, 0d);
    }

    /**
     * Deletes every stored and listed copy of msgId except withdraw notices, so the notice that
     * takes it back survives.
     */
    static void removeMessage(String uniqueness, List<ImMessage> tblist, String msgId) {
        ImMessage.deleteAll(ImMessage.class, "uniqueness=? and msg_id=? and message_type<>?", uniqueness, msgId, "" + ChatRecyclerAdapter.MSG_WITHDRAW);
        // Walks backwards so removing an element does not shift the indexes still to be checked.
        for (int i = tblist.size() - 1; i >= 0; i--) {
            if (msgId.equals(tblist.get(i).getMsgId()) && tblist.get(i).getMessageType() != ChatRecyclerAdapter.MSG_WITHDRAW) tblist.remove(i);
        }
    }

    // ---- sending ----

    private ImMessage newMessage(int type, int messageType, String content, String filePath) {
        // One timestamp serves as both time fields and as the id suffix.
        long now = System.currentTimeMillis();
        UserEntivity user = ToolsUtils.getUser();
        // The id is fromType-destid-fromid-time, e.g. "1-42-7-" followed by the millis. fromid
        // must be numeric because it is parsed as the sender id, and a missing user gives an empty
        // head URL.
        return ToolsUtils.getTbub(1, 1, 0, type, fromType + "-" + destid + "-" + fromid + "-" + now, Long.parseLong(fromid), fromType,
                destid, content, messageType, now, now, 0, filePath, uniqueness, 0f, user == null ? "" : user.getHeadUrl());
    }

    /** Shows the message and sends it over the socket (stored first, acknowledged or failed later). */
    private void send(ImMessage m) {
        // A message already in the list, such as a resend or a finished upload, is not added
        // twice.
        if (!tblist.contains(m)) tblist.add(m);
        refresh(true);
        // The row is shown and scrolled to before the socket send, so the user sees it at once.
        SendMessageUtils.getInstance().socketSend(m, null, 0d, 0d);
    }

    protected void sendMsg(String message, int type) {
        // Text and stickers both go as MSG_EMOJI_TEXT, and the caller picks the type: 21 for typed
        // text, 19 for a sticker.
        send(newMessage(type, ChatRecyclerAdapter.MSG_EMOJI_TEXT, message, ""));
    }

    /** What a message carries once its files are uploaded, from their URLs. */
    interface Uploaded {
        String content(List<String> urls);
    }

    /** Shows the message at once, uploads its files, then sends it with their URLs; a failed upload marks it failed. */
    private void uploadAndSend(final ImMessage m, final List<File> files, final Uploaded uploaded) {
        // State 0 means uploading and state 2 a failed upload. resend recognises the failed case
        // by its content, which is still empty.
        m.setSendState(0);
        if (!tblist.contains(m)) tblist.add(m);
        refresh(true);
        // The upload is a blocking call that returns its result directly, so it runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ImageEntity result = HttpAssist.upload(files);
                // Switches back to the main thread before touching the message, the views or
                // tblist.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fails unless there is a result with at least one URL per file; a video
                        // with its thumbnail needs 2.
                        if (result == null || result.getData().getInfo() == null || result.getData().getInfo().size() < files.size()) {
                            // The failed state is saved so it survives a reload, and the content
                            // stays empty.
                            m.setSendState(2);
                            m.save();
                            showToast(getString(R.string.upload_failed));
                            refresh(false);
                        } else {
                            // On success the content becomes what the Uploaded builds from the
                            // URLs, which come in the order of files; send then puts it on the
                            // socket.
                            m.setContent(uploaded.content(result.getData().getInfo()));
                            send(m);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * For single-file messages the content is just the one uploaded URL.
     */
    static final Uploaded FIRST_URL = new Uploaded() {
        @Override
        public String content(List<String> urls) {
            return urls.get(0);
        }
    };

    protected void sendImage(File file) {
        // An image starts with an empty content and its local path; the URL becomes its content
        // after the upload.
        uploadAndSend(newMessage(3, ChatRecyclerAdapter.MSG_IMAGE, "", file.getPath()), Collections.singletonList(file), FIRST_URL);
    }

    /**
     * A read-delete picture has its own type in both type fields, and the local path is kept for
     * the sender's row.
     */
    protected void sendReadDelete(File file) {
        uploadAndSend(newMessage(ChatRecyclerAdapter.MSG_READ_DELETE, ChatRecyclerAdapter.MSG_READ_DELETE, "", file.getPath()),
                Collections.singletonList(file), FIRST_URL);
    }

    protected void sendFile(String filePath) {
        File file = new File(filePath);
        // A directory or a missing path stops here with a toast instead of a failed upload.
        if (!file.isFile()) {
            showToast(getString(R.string.this_file_nonentity));
            return;
        }
        uploadAndSend(newMessage(ChatRecyclerAdapter.MSG_FILE, ChatRecyclerAdapter.MSG_FILE, "", filePath), Collections.singletonList(file), FIRST_URL);
    }

    protected void sendVoice(float seconds, String filePath) {
        ImMessage m = newMessage(5, ChatRecyclerAdapter.MSG_VOICE, "", filePath);
        // The length in whole seconds from VoiceButton is stored on the message beside the
        // recording path.
        m.setUserVoiceTime(seconds);
        uploadAndSend(m, Collections.singletonList(new File(filePath)), FIRST_URL);
    }

    protected void sendVedio(final VedioEntity video) {
        uploadAndSend(newMessage(27, ChatRecyclerAdapter.MSG_VIDEO, "", video.getVedioPath()),
                Arrays.asList(new File(video.getVedioPath()), new File(video.getVedioBitmappath())), new Uploaded() {
                    @Override
                    public String content(List<String> urls) {
                        video.setVedioUrl(urls.get(0));
                        video.setGetVedioBitmapUrl(urls.get(1));
                        return new Gson().toJson(video);
                    }
                });
    }

    protected void sendLocation(String pic, String addr, double lat, double lut) {
        try {
            // JSONObject.put throws for NaN or infinite coordinates, which ends in the send-failed
            // toast. A missing picture is sent as an empty string.
            JSONObject content = new JSONObject().put("pic", pic == null ? "" : pic).put("addr", addr).put("lat", lat).put("lut", lut);
            send(newMessage(ChatRecyclerAdapter.MSG_LOCATION, ChatRecyclerAdapter.MSG_LOCATION, content.toString(), ""));
        } catch (Exception e) {
            showToast(getString(R.string.send_faild));
        }
    }

    /** Takes back one of the user's own messages (within 2 minutes): the peer drops it, both sides show a notice. */
    protected void withdrawMsg(ImMessage m) {
        // A message can be taken back up to 2 * 60 * 1000 = 120000 ms after its send time; older
        // ones cannot.
        if (System.currentTimeMillis() - m.getSendTime() > 2 * 60 * 1000) {
            showToast(getString(R.string.withdraw_too_late));
            return;
        }
        // Removed here first. The notice carries the original msg_id as content, so onMessage and
        // records on the other side can delete it too.
        removeMessage(uniqueness, tblist, m.getMsgId());
        send(newMessage(ChatRecyclerAdapter.MSG_WITHDRAW, ChatRecyclerAdapter.MSG_WITHDRAW, m.getMsgId(), ""));
    }

    /** A failed message again: its upload when that failed, else the socket. */
    private void resend(ImMessage m) {
        m.setSendState(0);
        // Empty content with a file path means the upload never finished, since content is only
        // set after an upload.
        if (TextUtils.isEmpty(m.getContent()) && !TextUtils.isEmpty(m.getFilePath())) {
            uploadAndSend(m, Collections.singletonList(new File(m.getFilePath())), FIRST_URL);
        } else {
            send(m);
        }
    }

    // ---- input bar ----

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                startActivityForResult(new Intent(this, ChatMgrActivity.class).putExtra("destid", destid), REQUEST_MGR);
                break;
            case R.id.voice_iv:
                // Reads the mode before hidePanels runs: a hidden record button means the user is
                // switching to voice.
                boolean toVoice = btAudio.getVisibility() == View.GONE;
                hidePanels();
                btAudio.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                messEt.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                voiceIv.setImageResource(toVoice ? R.mipmap.chatting_setmode_keyboard_btn_normal : R.mipmap.voice_btn_normal);
                // The send button comes back only when returning to text with something already
                // typed.
                showSendButton(!toVoice && messEt.length() > 0);
                if (toVoice) KeyBoardUtils.hideKeyBoard(this, messEt);
                else KeyBoardUtils.showKeyBoard(this, messEt);
                break;
            case R.id.emoji:
                togglePanel(bqmmKeyboard, emoji, R.mipmap.emoji);
                break;
            case R.id.mess_iv:
                togglePanel(tbbv, messIv, R.mipmap.tb_more);
                break;
            case R.id.send_btn:
                String text = messEt.getText().toString();
                // Input that is blank after trimming is not sent and stays in the field.
                if (TextUtils.isEmpty(text.trim())) return;
                // Typed text is wrapped in MsgEntity JSON with msgType "emojitype", so emoji
                // tokens such as "[f5]" travel inside the string.
                MsgEntity msgEntity = new MsgEntity();
                msgEntity.setMsgString(text);
                msgEntity.setMsgType("emojitype");
                sendMsg(new Gson().toJson(msgEntity), 21);
                // Cleared only after sending; afterTextChanged then hides the send button.
                messEt.setText("");
                break;
            default:
                break;
        }
    }

    /** Opens the panel (the emoji keyboard or the "more" panel) in place of the keyboard and the other panel, or closes it. */
    private void togglePanel(View panel, ImageView button, int icon) {
        // Decided before hidePanels, because that call hides both panels and would make every
        // panel look closed.
        boolean open = panel.getVisibility() != View.VISIBLE;
        hidePanels();
        if (open) {
            // Opening a panel leaves voice mode and shows the text field, because the emoji panel
            // types into it.
            btAudio.setVisibility(View.GONE);
            messEt.setVisibility(View.VISIBLE);
            voiceIv.setImageResource(R.mipmap.voice_btn_normal);
            KeyBoardUtils.hideKeyBoard(this, messEt);
            panel.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
            button.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
        } else {
            // Closing the panel restores the button's own icon and brings the keyboard back.
            button.setImageResource(icon);
            KeyBoardUtils.showKeyBoard(this, messEt);
        }
    }

    private void hidePanels() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        space.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        messIv.setImageResource(R.mipmap.tb_more);
    }

    /**
     * Send and "more" share one place, so only one of them is shown.
     */
    private void showSendButton(boolean show) {
        sendBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        messIv.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text, even spaces, shows the send button; the click handler ignores blank input.
        showSendButton(s.length() > 0);
    }

    /** The built-in emoji: two grid pages (f1-f27, f28-f40), each ending in a delete key, in the emoji keyboard. */
    private void initExpression() {
        List<View> pages = new ArrayList<>();
        // Page 0 holds f1 to f27 (27 names) and page 1 holds f28 to f40 (13). With
        // delete_expression added, they have 28 and 14 cells.
        for (int p = 0; p < 2; p++) {
            View page = View.inflate(this, R.layout.layout_expression_gridview, null);
            ExpandGridView grid = (ExpandGridView) page.findViewById(R.id.gridview);
            final List<String> names = new ArrayList<>();
            for (int i = p == 0 ? 1 : 28; i <= (p == 0 ? 27 : 40); i++) names.add("f" + i);
            names.add("delete_expression");
            grid.setAdapter(new ExpressionAdapter(this, 1, names));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each page keeps its own name list, so a cell position maps back to its emoji
                    // name.
                    onEmojiCell(names.get(position));
                }
            });
            pages.add(page);
        }
        ((ViewPager) findViewById(R.id.vp_expression)).setAdapter(new ExpressionPagerAdapter(pages));
    }

    private void onEmojiCell(String name) {
        // getSelectionStart returns -1 when the field has no selection, so it is raised to 0.
        int cursor = Math.max(messEt.getSelectionStart(), 0);
        if (!"delete_expression".equals(name)) {
            // An emoji goes in as its token, e.g. "[f5]", turned by SmileUtils into text that
            // shows the image.
            String token = "[" + name + "]";
            messEt.getEditableText().insert(cursor, SmileUtils.getSmiledText(this, token));
            return;
        }
        // There is nothing before the cursor to delete.
        if (cursor == 0) return;
        String before = messEt.getText().toString().substring(0, cursor);
        // When SmileUtils.containsKey accepts the text from the last '[' to the cursor, that whole
        // token goes; with "hi[f3]" and the cursor at 6, characters 2 to 6 are removed. Otherwise
        // one character is deleted.
        int start = before.lastIndexOf('[');
        messEt.getEditableText().delete(start >= 0 && SmileUtils.containsKey(before.substring(start)) ? start : cursor - 1, cursor);
    }

    /** The user's sticker packages and custom stickers into the emoji keyboard. */
    private void loadStickers() {
        // The reply's info holds dataCustom, whose packages each become a MyBqFragment page, and
        // dataDefine, the user's own stickers.
        PGService.getInstance().getAllMyBqList().subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.failed_to_get_emoji);
            }

            @Override
            public void onNext(String s) {
                try {
                    Gson gson = new Gson();
                    JSONObject info = new JSONObject(s).getJSONObject("info");
                    JSONArray custom = info.getJSONArray("dataCustom");
                    List<Fragment> fragments = new ArrayList<>();
                    // Each customEmo object becomes a BqBao given to one fragment, with
                    // stickerListener handling taps.
                    for (int i = 0; i < custom.length(); i++) {
                        MyBqFragment fragment = new MyBqFragment();
                        fragment.setContent(gson.fromJson(custom.getJSONObject(i).getJSONObject("customEmo").toString(), BqBao.class));
                        fragment.setListener(stickerListener);
                        fragments.add(fragment);
                    }
                    List<CustomBqBean> defined = gson.fromJson(info.getJSONArray("dataDefine").toString(), new TypeToken<List<CustomBqBean>>() {
                    }.getType());
                    bqmmKeyboard.updateCustomBq(defined);
                    // Pages are added after the user's own stickers are set. Any parse failure
                    // ends in the same toast as a failed request.
                    bqmmKeyboard.addANewPage(getSupportFragmentManager(), fragments, true);
                } catch (Exception e) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.failed_to_get_emoji);
                }
            }
        });
    }

    /**
     * A sticker tap sends a MsgEntity of msgType "facetype" carrying the sticker id and file URL,
     * as type 19.
     */
    public final MyBqFragment.BqFragmentListener stickerListener = new MyBqFragment.BqFragmentListener() {
        @Override
        public void onClickViewSendBq(boolean isCustom, String id, String emoMean, String fileUrl, String thumbnailUrl) {
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setMsgCodes(id);
            msgEntity.setMsgString(fileUrl);
            msgEntity.setMsgType("facetype");
            sendMsg(new Gson().toJson(msgEntity), 19);
        }

        @Override
        public void goCustomBqManageActivity() {
            // If the manage screen returns isRefresh, onActivityResult reloads the stickers.
            startActivityForResult(new Intent(ChatListActivity.this, CustomBqManageActivity.class), REQUEST_CUSTOM_BQ);
        }
    };

    /** Holding the voice button records; letting go sends what was said (at least 1 s). */
    static class VoiceButton implements View.OnTouchListener {
        /**
         * Receives the recorded length and file path; the activity passes its sendVoice.
         */
        interface Sender {
            void sendVoice(float seconds, String filePath);
        }

        private final BaseSwipeBackActivity screen;
        private final Sender sender;
        /**
         * Non-null only while recording; ACTION_UP checks it to know whether a recording started.
         */
        private MediaRecorder recorder;
        private File voiceFile;

        VoiceButton(BaseSwipeBackActivity screen, Sender sender) {
            this.screen = screen;
            this.sender = sender;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Button btAudio = (Button) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press gets a new file in the app's music folder, named with the current
                    // millis plus ".amr".
                    voiceFile = new File(screen.getExternalFilesDir(Environment.DIRECTORY_MUSIC), System.currentTimeMillis() + ".amr");
                    recorder = new MediaRecorder();
                    try {
                        voiceFile.createNewFile();
                        // MediaRecorder needs the source, format, encoder and output set in this
                        // order before prepare and start.
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        recorder.setOutputFile(voiceFile.getPath());
                        recorder.prepare();
                        recorder.start();
                        btAudio.setText(R.string.release_to_send);
                    } catch (Exception e) {
                        // On failure the recorder is dropped, so the following ACTION_UP returns
                        // at once and sends nothing.
                        recorder.release();
                        recorder = null;
                        screen.showToast(screen.getString(R.string.record_failed));
                    }
                    // Returning true on ACTION_DOWN makes Android deliver the later up and cancel
                    // events to this listener.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (recorder == null) return true;
                    release();
                    btAudio.setText(R.string.hold_to_talk);
                    // The length comes from the gesture's own times: 2600 ms gives 2.6 s, sent
                    // rounded to 3, while 1.4 s rounds to 1.
                    float seconds = (event.getEventTime() - event.getDownTime()) / 1000f;
                    // A cancelled gesture, or one under a second, deletes the file; only a real
                    // release under 1 s shows the too-short toast.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL || seconds < 1) {
                        if (event.getAction() == MotionEvent.ACTION_UP) screen.showToast(screen.getString(R.string.talk_too_short));
                        voiceFile.delete();
                    } else {
                        sender.sendVoice(Math.round(seconds), voiceFile.getPath());
                    }
                    return true;
                default:
                    return true;
            }
        }

        /**
         * Returns at once when nothing is recording, so onDestroy can call it in any state.
         */
        void release() {
            if (recorder == null) return;
            try {
                // stop throws when nothing was recorded, as after a very short press; release
                // still runs afterwards.
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    // ---- the "more" panel and what its screens give back ----

    @Override
    public void onClick(int from) {
        switch (from) {
            case ChatBottomViews.FROM_CAMERA:
                // The photo path is chosen now and kept in photoFile, where onActivityResult reads
                // it back.
                photoFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.velrodex.easy.cliao.provider", photoFile) : Uri.fromFile(photoFile);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), REQUEST_CAMERA);
                break;
            case ChatBottomViews.FROM_GALLERY:
                // Up to 9 pictures. The read-delete picker allows 1, and its request code routes
                // the picture to sendReadDelete.
                ToolsUtils.chosePics(this, ChatBottomViews.FROM_GALLERY, 9, false, false);
                break;
            case ChatBottomViews.READ_DELETE:
                ToolsUtils.chosePics(this, ChatBottomViews.READ_DELETE, 1, false, true);
                break;
            case ChatBottomViews.FROM_REDPACKET:
                // These screens get from as their request code, which onActivityResult matches.
                startActivityForResult(new Intent(this, SendOrdinaryRedPacket.class).putExtra("destid", destid), from);
                break;
            case ChatBottomViews.FROM_TRANSFER:
                startActivityForResult(new Intent(this, TransferAccountsActivity.class).putExtra("friendInfo", friend).putExtra("destid", destid), from);
                break;
            case ChatBottomViews.FROM_LOCATION:
                startActivityForResult(new Intent(this, LocationActivity.class).putExtra("tag", "single"), from);
                break;
            case ChatBottomViews.FROM_FILE:
                chooseFile();
                break;
            case ChatBottomViews.FROM_VIDEIO:
                VideoInputActivity.startActivityForResult(this, REQUEST_VIDEO, VideoInputActivity.Q480);
                break;
            case ChatBottomViews.READ_CALLVIDEO:
            case ChatBottomViews.READ_CALLVOICE:
                // Both call entries share this case, and from says whether it is video.
                call(from == ChatBottomViews.READ_CALLVIDEO);
                break;
            case ChatBottomViews.FROM_COLACTION:
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 1);
                bundle.putLong("destid", destid);
                startActivityForResult(CollectionActivity.class, from, bundle);
                break;
            default:
                break;
        }
    }

    /** Invites the friend to a video or voice call and opens the call screen. */
    private void call(boolean video) {
        String head = friend == null ? "" : friend.getHeadUrl();
        // The shared call state in App is set before the invite goes out and the call screen
        // opens.
        App.rtcdestid = destid + "";
        App.iscallvoiceing = !video;
        // The invite goes first; the call screen then opens with type "0", this chat's title and
        // the friend's head URL.
        if (video) SendMessageUtils.getInstance().sendCallVideo(this, "1", fromid, destid, head);
        else SendMessageUtils.getInstance().sendCallVoice(this, "1", fromid, destid, head);
        startActivity(new Intent().setClassName(this, "com.velrodex.easy.cliao.callmain.Maincallactivity2")
                .putExtra("type", "0").putExtra("name", getTitleText()).putExtra("headurl", head));
    }

    private void chooseFile() {
        DialogProperties properties = new DialogProperties();
        // Single-file selection starting at the picker's default directory; only the first path is
        // sent.
        properties.selection_mode = DialogConfigs.SINGLE_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("选择文件");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) sendFile(files[0]);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ChatMgrActivity returns 1008, this chat closes too.
        if (requestCode == REQUEST_MGR && resultCode == 1008) {
            finish();
        } else if (requestCode == ChatBottomViews.FROM_COLACTION && resultCode == 112211) {
            ImMessage favourite = (ImMessage) data.getSerializableExtra("imessage");
            // The favourite comes back as a whole ImMessage; its database id is cleared before it
            // is sent again.
            favourite.setId(null);
            send(favourite);
        } else if (resultCode == 10 && requestCode == ChatBottomViews.FROM_REDPACKET) {
            RedPacketEntivity packet = new RedPacketEntivity();
            packet.setMsg(data.getStringExtra("liuyan"));
            packet.setRedPacketType("2");
            packet.setRedPacketId(Long.parseLong(data.getStringExtra("redPacketId")));
            send(newMessage(ChatRecyclerAdapter.MSG_RED_PACKET, ChatRecyclerAdapter.MSG_RED_PACKET, new Gson().toJson(packet), ""));
        } else if (resultCode == 10 && requestCode == ChatBottomViews.FROM_TRANSFER) {
            send(newMessage(ChatRecyclerAdapter.MSG_TRANSFER, ChatRecyclerAdapter.MSG_TRANSFER,
                    new Gson().toJson(data.getSerializableExtra("transfreCreate")), ""));
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS || (resultCode == RESULT_OK && data != null && data.hasExtra(ImagePicker.EXTRA_RESULT_ITEMS))) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            for (ImageItem item : images) {
                File file = new File(item.path);
                // Each picked picture is handled on its own, so a missing file shows a toast and
                // the rest are still sent.
                if (!file.exists()) {
                    showToast(getString(R.string.this_file_nonentity));
                } else if (requestCode == ChatBottomViews.READ_DELETE) {
                    sendReadDelete(file);
                } else if (file.getName().toLowerCase().endsWith(".gif")) {
                    sendImage(file);
                } else {
                    Luban.with(this).load(file).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File compressed) {
                            sendImage(compressed);
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast(getString(R.string.send_faild));
                        }
                    }).launch();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            try {
                // The photo in photoFile is passed through PictureUtil.getSmallBitmap and
                // reviewPicRotate and written back to the same path before sending. Any failure
                // shows the missing-file toast.
                Bitmap bitmap = PictureUtil.reviewPicRotate(PictureUtil.getSmallBitmap(photoFile.getPath()), photoFile.getPath());
                sendImage(PictureUtil.bitmapToFileJPG(bitmap, photoFile.getPath()));
            } catch (Exception e) {
                showToast(getString(R.string.this_file_nonentity));
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_VIDEO) {
            // The recorder screen returns the file path in intent_extra_video_path.
            sendRecordedVideo(data.getStringExtra("intent_extra_video_path"));
        } else if (resultCode == RESULT_OK && requestCode == ChatBottomViews.FROM_LOCATION) {
            StringBuilder addr = new StringBuilder();
            // The address is the non-empty parts dis, ste, stenum and poi joined with no
            // separator, so "A" and "B" give "AB". Missing coordinates default to 0.
            for (String part : new String[]{"dis", "ste", "stenum", "poi"}) {
                if (!TextUtils.isEmpty(data.getStringExtra(part))) addr.append(data.getStringExtra(part));
            }
            sendLocation(data.getStringExtra("pic"), addr.toString(), data.getDoubleExtra("lat", 0), data.getDoubleExtra("lut", 0));
        } else if (resultCode == RESULT_OK && (requestCode == REQUEST_CUSTOM_BQ || requestCode == BqShopActivity.BQ_CODE_REQUEST) && data != null && data.getBooleanExtra("isRefresh", false)) {
            loadStickers();
        } else if (requestCode == REQUEST_TRANSFER_VIEW) {
            // Coming back from the transfer screen only redraws the list.
            refresh(false);
        }
    }

    /** A recorded video with its length and a thumbnail of its first frame. */
    private void sendRecordedVideo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration metadata is a millisecond string, or null, which is stored as 0.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // getFrameAtTime with no time returns a frame the retriever chooses. It is saved as a
            // PNG thumbnail in the app's pictures folder, where the quality 90 has no effect
            // because PNG is lossless.
            Bitmap frame = retriever.getFrameAtTime();
            File thumbnail = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                frame.compress(Bitmap.CompressFormat.PNG, 90, out);
            }
            VedioEntity video = new VedioEntity();
            video.setVedioPath(path);
            video.setVedioSize(duration == null ? 0 : Integer.parseInt(duration));
            video.setVedioBitmappath(thumbnail.getPath());
            // The length and both paths go to sendVedio, which uploads the video and its
            // thumbnail.
            sendVedio(video);
        } catch (Exception e) {
            // Any failure while reading the video or writing the thumbnail ends here and sends
            // nothing.
            showToast("视频路径获取失败");
        } finally {
            try {
                // The retriever is released in every case; an exception from release is ignored.
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    // ---- taps and long presses on messages ----

    private void onMessageTap(int position, String type) {
        // type is a string code from the adapter: "0" red packet, "1" transfer, "2" picture
        // viewer, "3" resend.
        final ImMessage m = tblist.get(position);
        switch (type) {
            case "0":
                openRedPacket(this, m, tbAdapter.isMine(m));
                break;
            case "1":
                // The transfer screen gets 0 for the user's own transfer and 1 for a received one,
                // plus the transId read from the message JSON.
                Intent intent = new Intent(this, AffirmReceiveTransferActivity.class)
                        .putExtra("type", tbAdapter.isMine(m) ? 0 : 1)
                        .putExtra("transferId", ChatRecyclerAdapter.field(m.getContent(), "transId"));
                startActivityForResult(intent, REQUEST_TRANSFER_VIEW);
                break;
            case "2":
                ChatRecyclerAdapter.showPicture(this, m.getContent()).setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(android.content.DialogInterface dialog) {
                        // A received message is deleted from storage and from the list once its
                        // picture is closed, so it can be seen only once; the user's own copy
                        // stays.
                        if (!tbAdapter.isMine(m)) {
                            m.delete();
                            tblist.remove(m);
                            refresh(false);
                        }
                    }
                });
                break;
            case "3":
                resend(m);
                break;
            default:
                break;
        }
    }

    /** A received red packet opens in its dialog; opening it (or any packet of the user's) shows its details. */
    static void openRedPacket(final BaseSwipeBackActivity screen, ImMessage m, boolean mine) {
        // The packet id is read from the message's JSON content.
        final String packetId = ChatRecyclerAdapter.field(m.getContent(), "redPacketId");
        if (mine) {
            showRedPacketDetails(screen, packetId);
            return;
        }
        MyAlertDialogManages.initShowRedPacket(screen, m.getImageIconUrl(), m.getFromname(), ChatRecyclerAdapter.field(m.getContent(), "msg"),
                ChatRecyclerAdapter.field(m.getContent(), "redPacketType"), new MyAlertDialogManages.OnAlertOkImage() {
                    @Override
                    public void onOkImageClick(ImageView imageView) {
                        PGService.getInstance().openRedPacket(packetId, App.getUserIdString()).subscribe(new AbsAPICallback<String>() {
                            @Override
                            protected void onResultError(ApiException ex) {
                                // Error code 2 also leads to the details, as success does; other
                                // errors show their message.
                                if (ex.getCode() == 2) showRedPacketDetails(screen, packetId);
                                else screen.showToast(ex.getDisplayMessage());
                            }

                            @Override
                            public void onNext(String amount) {
                                showRedPacketDetails(screen, packetId);
                            }
                        });
                    }
                });
    }

    private static void showRedPacketDetails(final BaseSwipeBackActivity screen, String packetId) {
        PGService.getInstance().getRedPacketHistory(packetId, App.getUserIdString()).subscribe(new AbsAPICallback<RedPacketHistoryEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                screen.showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(RedPacketHistoryEntivity history) {
                // Closes a red packet dialog still open in MyAlertDialogManages.dlg before the
                // details screen opens.
                if (MyAlertDialogManages.dlg != null) MyAlertDialogManages.dlg.dismiss();
                screen.startActivity(new Intent(screen, ExclusiveRedPacketDetailsActivity.class).putExtra("redPacketInfo", history));
            }
        });
    }

    /** The actions on a message: copy a text, forward, add to favourites, take back a recent own message, delete here. */
    private void showMessageMenu(int position, View view) {
        final ImMessage m = tblist.get(position);
        // The entries vary per message, so the choice is matched later by label, not by index.
        final List<String> items = new ArrayList<>();
        final String text = ChatRecyclerAdapter.plainText(m);
        // Copy is offered only when the adapter can give plain text for the message.
        if (text != null) items.add(getString(R.string.copy));
        // Red packets, transfers and read-delete pictures cannot be forwarded.
        if (m.getMessageType() != ChatRecyclerAdapter.MSG_RED_PACKET && m.getMessageType() != ChatRecyclerAdapter.MSG_TRANSFER
                && m.getMessageType() != ChatRecyclerAdapter.MSG_READ_DELETE) {
            items.add(getString(R.string.forward));
        }
        final String category = category(m);
        if (category != null) items.add(getString(R.string.collect));
        // Take-back is offered only for the user's own messages in send state 1.
        if (tbAdapter.isMine(m) && m.getSendState() == 1) items.add(getString(R.string.withdraw_msg));
        items.add(getString(R.string.delete));
        PopupWindowManages.initListSelect(this, view, items, new PopupWindowManages.OnPopSelectIdStr() {
            @Override
            public void onOkClick(int which, String name) {
                // Labels are compared with the same string resources used to build the list. The
                // last branch, delete, removes the row from storage and the list on this device
                // only.
                if (name.equals(getString(R.string.copy))) {
                    ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("msg", text));
                    showToast(getString(R.string.copied));
                } else if (name.equals(getString(R.string.forward))) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msg", m);
                    bundle.putInt("tag", 11);
                    // Forward passes the whole message, with tag 11, to the friend picker.
                    startActivity(SelecteLocalFriendActivity.class, bundle);
                } else if (name.equals(getString(R.string.collect))) {
                    collect(m, category);
                } else if (name.equals(getString(R.string.withdraw_msg))) {
                    withdrawMsg(m);
                } else {
                    m.delete();
                    tblist.remove(m);
                    refresh(false);
                }
            }
        });
    }

    /** The favourites category of a message (text 1, picture 2, voice 3, video 4), or null when it cannot be kept. */
    private static String category(ImMessage m) {
        switch (m.getMessageType()) {
            case ChatRecyclerAdapter.MSG_TEXT:
            case ChatRecyclerAdapter.MSG_EMOJI_TEXT:
                return "1";
            case ChatRecyclerAdapter.MSG_IMAGE:
                return "2";
            case ChatRecyclerAdapter.MSG_VOICE:
                return "3";
            case ChatRecyclerAdapter.MSG_VIDEO:
                return "4";
            // Every other type, such as files or red packets, gives null and gets no collect
            // entry.
            default:
                return null;
        }
    }

    private void collect(ImMessage m, String category) {
        // Sends the category, the content, the sender's icon, id and name, and the user's own id.
        // The server's info text shows on success and its error message on failure.
        PGService.getInstance().addcolaction(category, m.getContent(), m.getImageIconUrl(), m.getFromid() + "", m.getFromname(), fromid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity result) {
                        showToast(result.getInfo());
                    }
                });
    }

    /** Downloads a received file into the Download folder. */
    private void download(ImMessage m) {
        // The name comes from the local path if there is one, else from the content URL, taking
        // what follows the last '/': "x/y/report.pdf" gives "report.pdf".
        final String name = m.getFilePath() == null ? m.getContent() : m.getFilePath();
        final String fileName = name.substring(name.lastIndexOf('/') + 1);
        // DownUtils fetches the content URL with the service's shared client and reports to this
        // handler on the main thread.
        DownUtils.downApk(PGService.getInstance().getClient(), m.getContent(), fileName, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose obj is "1" shows the saved path in the public Download
                // folder.
                if ("1".equals(msg.obj)) {
                    showToast(getString(R.string.downloaded_to, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getPath()));
                }
            }
        }, this);
    }
}
