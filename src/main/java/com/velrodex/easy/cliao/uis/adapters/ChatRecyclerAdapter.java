/*
 * Binds the messages of a conversation into RecyclerView rows built from one layout, switching its
 * parts on and off per message. Each bind chooses the side and avatar by comparing the sender with
 * the signed-in user's id and shows the time only after a gap. It also marks the user's own
 * messages as sending, failed or read, fills text or picture from the content by messageType, and
 * adds a translate link under received texts. Received messages not yet in the ReadedEntity table
 * are collected and reported through OnreadMsgListenler in one batch. Taps and long presses use
 * the position of the holder's last bind, and the static content helpers are public so other
 * screens can build the same summaries.
 */
package com.velrodex.easy.cliao.uis.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.FanYiBean;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MsgEntity;
import com.velrodex.easy.cliao.entities.ReadedEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.entities.VedioEntity;
import com.velrodex.easy.cliao.uis.activities.ToLocationActivity;
import com.velrodex.easy.cliao.uis.widgets.MediaManager;
import com.velrodex.easy.cliao.utils.SmileUtils;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of a one-to-one conversation: the time, the sender's avatar, the message by its
 * messageType, the send state of the user's own messages (sending, failed, read) and the
 * translation of a received text. Pictures, voice, videos and locations open from the row itself;
 * the rest goes to the listeners.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.Holder> {
    /** messageType of the chat's messages (the content each carries is in the comment). */
    public static final int MSG_TEXT = 2;          // plain text
    public static final int MSG_IMAGE = 3;         // picture url (type 3)
    public static final int MSG_RED_PACKET = 4;    // RedPacketEntivity JSON
    public static final int MSG_TRANSFER = 5;      // transfer JSON (id/transId, amount, msg)
    public static final int MSG_LOCATION = 6;      // {pic, addr, lat, lut}
    public static final int MSG_FILE = 7;          // file url; filePath holds the sender's path
    public static final int MSG_VOICE = 16;        // voice url (type 5), userVoiceTime seconds
    public static final int MSG_VIDEO = 30;        // VedioEntity JSON (type 27)
    public static final int MSG_READ_DELETE = 31;  // picture url shown once, then deleted
    public static final int MSG_AA = 32;           // AA collection {nums, money, discrible, amt}
    public static final int MSG_READ = 33;         // read receipt: msgIds joined by ","; never stored
    public static final int MSG_EMOJI_TEXT = 34;   // MsgEntity JSON: text (type 21) or sticker (type 19)
    public static final int MSG_WITHDRAW = 35;     // the msgId its sender took back

    /** Whether a messageType is a message of the conversation (not a server notice, a call signal or a receipt). */
    public static boolean isChatMessage(int messageType) {
        // Only the twelve constants listed return true; MSG_READ is the one constant of this class
        // left out, and MSG_WITHDRAW is kept so a withdrawn message still has a row.
        switch (messageType) {
            case MSG_TEXT:
            case MSG_IMAGE:
            case MSG_RED_PACKET:
            case MSG_TRANSFER:
            case MSG_LOCATION:
            case MSG_FILE:
            case MSG_VOICE:
            case MSG_VIDEO:
            case MSG_READ_DELETE:
            case MSG_AA:
            case MSG_EMOJI_TEXT:
            case MSG_WITHDRAW:
                return true;
            default:
                return false;
        }
    }

    /** Received messages now on screen that are not read yet. */
    public interface OnreadMsgListenler {
        void sendread(List<String> msgIds);
    }

    /** A long press on a message bubble; type is its messageType. */
    public interface OnlongclickMsgListenler {
        void msgLongClick(int position, int type, View view);
    }

    /** A tap the screen handles: "0" red packet, "1" transfer, "2" burn-after-reading picture, "3" resend a failed message. */
    public interface TextClickListener {
        void textClick(int position, String type);
    }

    /** A tap on a file message. */
    public interface OnclickDownloadListenler {
        void clickDown(int position, int type);
    }

    /** Translation of a text: isRefresh 0 fetches it, 1 shows the fetched one, 2 hides it. */
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int position, int isRefresh);
    }

    protected final Context context;
    protected final List<ImMessage> datas;
    /**
     * May be null; collected ids are then dropped.
     */
    private final OnreadMsgListenler readListener;
    private final OnlongclickMsgListenler longClickListener;
    private final TextClickListener textClickListener;
    private OnclickDownloadListenler downloadListener;
    private FanYiOnClick fanYiListener;
    /** Group rows show the sender's name above a received message. */
    protected boolean showNames;
    /**
     * Ids already queued for a read report during this adapter's life; a Set, so scrolling back
     * over a row does not report it again.
     */
    private final Set<String> reported = new HashSet<>();
    /**
     * Ids waiting for the next flushUnread run; each run empties it.
     */
    private final List<String> unread = new ArrayList<>();
    /**
     * Captured once at construction, as is myHead; with no user id available, isMine is false for
     * every message.
     */
    private final String me;
    private final String myHead;

    public ChatRecyclerAdapter(Context context, List<ImMessage> datas, OnreadMsgListenler readListener,
                               OnlongclickMsgListenler longClickListener, TextClickListener textClickListener) {
        this.context = context;
        this.datas = datas;
        this.readListener = readListener;
        this.longClickListener = longClickListener;
        this.textClickListener = textClickListener;
        this.me = App.getUserIdString();
        UserEntivity user = ToolsUtils.getUser();
        // With no stored user the own avatar url is null.
        this.myHead = user == null ? null : user.getHeadUrl();
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setFanYiListener(FanYiOnClick fanYiListener) {
        this.fanYiListener = fanYiListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false));
    }

    public boolean isMine(ImMessage m) {
        // fromid goes through String.valueOf so that a numeric id can match the string id.
        return me != null && me.equals(String.valueOf(m.getFromid()));
    }

    @Override
    public void onBindViewHolder(final Holder h, final int position) {
        final ImMessage m = datas.get(position);
        // Stored so the click handlers created below report the position of the latest bind rather
        // than a captured one.
        h.position = position;
        // The time shows on the first row, and when more than five minutes (300000 ms) passed
        // since the previous message. For example, 10:00:00 then 10:04:59 hides it and 10:05:01
        // shows it; a gap of exactly five minutes hides it.
        boolean showTime = position == 0 || m.getSendTime() - datas.get(position - 1).getSendTime() > 5 * 60 * 1000;
        h.tvTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        h.tvTime.setText(ToolsUtils.getStrTimeFlong(String.valueOf(m.getSendTime())));
        final boolean mine = isMine(m);
        // A withdrawn message shows only a notice line and returns early, so this bind sets no
        // bubble, content or read report.
        if (m.getMessageType() == MSG_WITHDRAW) {
            h.tvNotice.setVisibility(View.VISIBLE);
            h.tvNotice.setText(mine ? R.string.you_withdrew_a_message : R.string.other_withdrew_a_message);
            h.llMsg.setVisibility(View.GONE);
            return;
        }
        // Both visibilities are reset because the holder may last have shown a withdrawn notice.
        h.tvNotice.setVisibility(View.GONE);
        h.llMsg.setVisibility(View.VISIBLE);
        h.llMsg.setGravity(mine ? android.view.Gravity.END : android.view.Gravity.START);
        h.ivHeadLeft.setVisibility(mine ? View.GONE : View.VISIBLE);
        h.ivHeadRight.setVisibility(mine ? View.VISIBLE : View.GONE);
        GlideUtils.loadHeadCircularImage(context, mine ? myHead : m.getImageIconUrl(), mine ? h.ivHeadRight : h.ivHeadLeft);
        h.tvName.setVisibility(showNames && !mine ? View.VISIBLE : View.GONE);
        h.tvName.setText(m.getFromname());
        // sendState 0 shows the spinner; any other value shows the state text, which below becomes
        // resend for 2, read or unread in a one-to-one chat, and is hidden otherwise.
        h.pbSending.setVisibility(mine && m.getSendState() == 0 ? View.VISIBLE : View.GONE);
        h.tvState.setVisibility(mine && m.getSendState() != 0 ? View.VISIBLE : View.GONE);
        // Cleared first so a recycled holder does not keep the resend handler of a failed message
        // it showed before.
        h.tvState.setOnClickListener(null);
        if (mine && m.getSendState() == 2) {
            h.tvState.setText(R.string.send_again);
            h.tvState.setTextColor(Color.RED);
            h.tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (textClickListener != null) textClickListener.textClick(h.position, "3");
                }
            });
        } else if (mine && !showNames) {
            // Read state shows only in one-to-one rows; in group rows (showNames) the user's
            // messages show no state.
            h.tvState.setText(isRead(m) ? R.string.msg_read : R.string.msg_unread);
            h.tvState.setTextColor(context.getResources().getColor(R.color.light_gray_9));
        } else {
            h.tvState.setVisibility(View.GONE);
        }
        // reported.add is false for an id seen before, so each unread received message is queued
        // once. Posting to the row's view runs the report after the current bind work on the main
        // thread: if three unread rows bind together, the first run sends all three ids in one
        // list and the other two runs find it empty.
        if (!mine && !isRead(m) && reported.add(m.getMsgId())) {
            unread.add(m.getMsgId());
            h.itemView.post(flushUnread);
        }
        bindContent(h, m, mine);
        h.llBubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) longClickListener.msgLongClick(h.position, m.getMessageType(), v);
                return true;
            }
        });
        h.llBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(h.position, m);
            }
        });
    }

    private final Runnable flushUnread = new Runnable() {
        @Override
        public void run() {
            if (unread.isEmpty()) return;
            // Copied before clearing so the listener gets its own list while later binds add new
            // ids.
            List<String> ids = new ArrayList<>(unread);
            unread.clear();
            if (readListener != null) readListener.sendread(ids);
        }
    };

    private boolean isRead(ImMessage m) {
        // A message counts as read when at least one ReadedEntity row has its msgid; the table is
        // queried on each call.
        return ReadedEntity.count(ReadedEntity.class, "msgid=?", new String[]{m.getMsgId()}) > 0;
    }

    private void bindContent(final Holder h, final ImMessage m, boolean mine) {
        // text starts as the message's summary line and picture as none; the switch sets a picture
        // and clears the text where the message is a picture.
        String picture = null;
        String text = summary(context, m);
        switch (m.getMessageType()) {
            case MSG_IMAGE:
                // The sender sees the local file while it exists; everyone else sees the url in
                // the content.
                picture = local(m) != null ? local(m) : m.getContent();
                text = null;
                break;
            case MSG_EMOJI_TEXT:
                MsgEntity entity = msgEntity(m);
                // A "facetype" MsgEntity is a sticker: its msg string is the picture and no text
                // is shown. Other emoji texts keep the summary, which is their plain text.
                if (entity != null && "facetype".equals(entity.getMsgType())) {
                    picture = entity.getMsgString();
                    text = null;
                }
                break;
            case MSG_VIDEO:
                // Video and location rows show both a picture (the thumbnail or the content's pic)
                // and the summary text.
                VedioEntity video = json(m.getContent(), VedioEntity.class);
                picture = video == null ? null : video.getGetVedioBitmapUrl();
                break;
            case MSG_LOCATION:
                String pic = field(m.getContent(), "pic");
                // An empty pic, which field also returns for a missing one, means no picture.
                picture = TextUtils.isEmpty(pic) ? null : pic;
                break;
            default:
                break;
        }
        h.tvContent.setVisibility(text == null ? View.GONE : View.VISIBLE);
        h.tvContent.setText(text == null ? "" : SmileUtils.getSmiledText(context, text));
        h.ivContent.setVisibility(picture == null ? View.GONE : View.VISIBLE);
        if (picture != null) {
            GlideUtils.loadImage(context, picture, h.ivContent);
        }
        bindTranslation(h, m, mine);
    }

    private void bindTranslation(final Holder h, final ImMessage m, boolean mine) {
        // Only received text messages get the link; the user's own messages, and every type
        // plainText maps to null such as pictures and stickers, hide it.
        final String text = plainText(m);
        if (mine || text == null) {
            h.tvFy.setVisibility(View.GONE);
            return;
        }
        h.tvFy.setVisibility(View.VISIBLE);
        // The stored fields give three states. No content_fy gives "translate" and click code 0.
        // content_fy with isShowFY other than "1" gives "show translation" and 1. Both together
        // show the translated text and give 2, so a click hides it.
        final boolean fetched = !TextUtils.isEmpty(m.getContent_fy());
        final boolean shown = fetched && "1".equals(m.getIsShowFY());
        if (shown) {
            FanYiBean bean = json(m.getContent_fy(), FanYiBean.class);
            StringBuilder out = new StringBuilder();
            if (bean != null && bean.getTrans_result() != null) {
                // The result's dst parts are joined with nothing between them: parts "Hello" and "
                // world" show "Hello world".
                for (FanYiBean.TransResultBean r : bean.getTrans_result()) out.append(r.getDst());
            }
            h.tvFy.setText(out.toString());
        } else {
            h.tvFy.setText(fetched ? R.string.show_translation : R.string.translate);
        }
        h.tvFy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the plain text, not the summary, together with the code chosen
                // at bind time.
                if (fanYiListener != null) fanYiListener.fanYiOnClick(text, h.position, shown ? 2 : fetched ? 1 : 0);
            }
        });
    }

    /** What a row opens when tapped: pictures, voice, video and places here, the rest through the listeners. */
    private void open(int position, ImMessage m) {
        switch (m.getMessageType()) {
            case MSG_IMAGE:
                // Same choice as the bind: the local file for the sender while it exists,
                // otherwise the content url.
                showPicture(context, local(m) != null ? local(m) : m.getContent());
                break;
            case MSG_VOICE:
                // The completion callback clears MediaManager's static isStart flag when playback
                // ends.
                MediaManager.playSound(context, local(m) != null ? local(m) : m.getContent(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        MediaManager.isStart = false;
                    }
                }, AudioManager.STREAM_MUSIC);
                break;
            case MSG_VIDEO:
                VedioEntity video = json(m.getContent(), VedioEntity.class);
                if (video != null && video.getVedioUrl() != null) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(video.getVedioUrl()), "video/*"));
                }
                break;
            case MSG_LOCATION:
                // lat and lut come from the content JSON as text and are parsed to doubles; addr
                // goes on as text.
                context.startActivity(new Intent(context, ToLocationActivity.class)
                        .putExtra("lat", Double.parseDouble(field(m.getContent(), "lat")))
                        .putExtra("lut", Double.parseDouble(field(m.getContent(), "lut")))
                        .putExtra("addr", field(m.getContent(), "addr")));
                break;
            case MSG_FILE:
                // Types not listed in this switch, such as text, do nothing on tap.
                if (downloadListener != null) downloadListener.clickDown(position, m.getMessageType());
                break;
            case MSG_RED_PACKET:
                if (textClickListener != null) textClickListener.textClick(position, "0");
                break;
            case MSG_TRANSFER:
                if (textClickListener != null) textClickListener.textClick(position, "1");
                break;
            case MSG_READ_DELETE:
                if (textClickListener != null) textClickListener.textClick(position, "2");
                break;
            default:
                break;
        }
    }

    /** A picture full screen; a tap closes it. */
    public static Dialog showPicture(Context context, String url) {
        // Full-screen black theme with no title bar; the dialog is returned so the caller can
        // dismiss it too.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        GlideUtils.loadImage(context, url, image);
        dialog.show();
        return dialog;
    }

    /** The file the user sent from this device, when it is still there. */
    private String local(ImMessage m) {
        // Only for the user's own messages, and only while filePath names an existing regular
        // file; otherwise null, and callers fall back to the content url.
        return isMine(m) && !TextUtils.isEmpty(m.getFilePath()) && new File(m.getFilePath()).isFile() ? m.getFilePath() : null;
    }

    /** The text of a text message (not a sticker), or null. */
    public static String plainText(ImMessage m) {
        // An emoji text whose content does not parse as MsgEntity falls back to the raw content; a
        // sticker (facetype) gives null.
        if (m.getMessageType() == MSG_TEXT) return m.getContent();
        if (m.getMessageType() != MSG_EMOJI_TEXT) return null;
        MsgEntity entity = msgEntity(m);
        return entity == null ? m.getContent() : "facetype".equals(entity.getMsgType()) ? null : entity.getMsgString();
    }

    /** One line that tells what a message is, as the rows and the conversation list show it. */
    public static String summary(Context c, ImMessage m) {
        // Null content becomes "" so the cases below never see null.
        String content = m.getContent() == null ? "" : m.getContent();
        switch (m.getMessageType()) {
            case MSG_TEXT:
                return content;
            case MSG_EMOJI_TEXT:
                String text = plainText(m);
                return text == null ? c.getString(R.string.msg_sticker) : text;
            case MSG_IMAGE:
                return c.getString(R.string.msg_picture);
            case MSG_VOICE:
                // The voice length is rounded to whole seconds for the formatted string.
                return c.getString(R.string.msg_voice, Math.round(m.getUserVoiceTime()));
            case MSG_VIDEO:
                VedioEntity video = json(content, VedioEntity.class);
                // The video size from the JSON is divided by 1000; unreadable JSON shows 0.
                return c.getString(R.string.msg_video, video == null ? 0 : video.getVedioSize() / 1000);
            case MSG_FILE:
                String path = TextUtils.isEmpty(m.getFilePath()) ? content : m.getFilePath();
                // The sender's own filePath is preferred to the url, and the name is what follows
                // the last '/'. For example, "/sdcard/docs/a.pdf" gives "a.pdf", and a path with
                // no '/' has lastIndexOf -1, so the whole string is kept.
                return c.getString(R.string.msg_file, path.substring(path.lastIndexOf('/') + 1));
            case MSG_LOCATION:
                return c.getString(R.string.msg_location, field(content, "addr"));
            case MSG_RED_PACKET:
                return c.getString(R.string.msg_red_packet, field(content, "msg"));
            case MSG_TRANSFER:
                return c.getString(R.string.msg_transfer, field(content, "amount"), field(content, "msg"));
            case MSG_READ_DELETE:
                return c.getString(R.string.msg_read_delete);
            case MSG_AA:
                return c.getString(R.string.msg_aa, field(content, "amt"), field(content, "discrible"));
            default:
                // Withdrawn messages and any type not listed show the raw content.
                return content;
        }
    }

    private static MsgEntity msgEntity(ImMessage m) {
        return json(m.getContent(), MsgEntity.class);
    }

    static <T> T json(String text, Class<T> type) {
        try {
            // Gson returns null for null text, and malformed JSON throws a runtime exception that
            // becomes null, so callers only test for null.
            return new Gson().fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A field of a JSON content as text, "" when absent. */
    public static String field(String json, String name) {
        try {
            // optString turns a number into text, so {"lat":31.5} gives "31.5"; invalid or null
            // input is caught and gives "" like a missing field.
            return new JSONObject(json).optString(name, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read by the click handlers.
         */
        int position;
        final TextView tvTime, tvNotice, tvState, tvName, tvContent, tvFy;
        final LinearLayout llMsg, llBubble;
        final ImageView ivHeadLeft, ivHeadRight, ivContent;
        final ProgressBar pbSending;

        Holder(View v) {
            super(v);
            tvTime = (TextView) v.findViewById(R.id.tv_time);
            tvNotice = (TextView) v.findViewById(R.id.tv_notice);
            tvState = (TextView) v.findViewById(R.id.tv_state);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvFy = (TextView) v.findViewById(R.id.tv_fy);
            llMsg = (LinearLayout) v.findViewById(R.id.ll_msg);
            llBubble = (LinearLayout) v.findViewById(R.id.ll_bubble);
            ivHeadLeft = (ImageView) v.findViewById(R.id.iv_head_left);
            ivHeadRight = (ImageView) v.findViewById(R.id.iv_head_right);
            ivContent = (ImageView) v.findViewById(R.id.iv_content);
            pbSending = (ProgressBar) v.findViewById(R.id.pb_sending);
        }
    }
}
