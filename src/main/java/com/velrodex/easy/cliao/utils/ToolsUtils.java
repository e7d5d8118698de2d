package com.velrodex.easy.cliao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.CustomerData;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.LoginEntivity;
import com.velrodex.easy.cliao.entities.ReadyEntivity;
import com.velrodex.easy.cliao.entities.ResultErrorEvent;
import com.velrodex.easy.cliao.entities.ResultErrorInfo;
import com.velrodex.easy.cliao.entities.TipEntity;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.nets.PGService;
import com.velrodex.easy.cliao.uis.activities.LoginActivity;
import com.velrodex.easy.cliao.uis.activities.MainActivity;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CharacterParserUtil;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.uis.widgets.sidebar.GetCountryNameSort;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * App-wide helpers: the stored user and log-in state, log-in and the start of a session, dialogs
 * and toasts, the local friend and group tables, and the message builder of the chat screens.
 */
public class ToolsUtils {

    private static final String SP_NAME = "toolsUtils";

    public interface DialogpositiveCLicklistener {
        void onclick();
    }

    public interface DialognagativeCLicklistener {
        void onclick();
    }

    // ---- user, log-in state, session ----

    /** The user of the last log-in, or null before any. */
    public static UserEntivity getUser() {
        return UserEntivity.first(UserEntivity.class);
    }

    /** mode 1 stores value as the logged-in state and returns it; mode 2 returns the stored state. */
    public static boolean saveLoginstate(Context context, boolean value, int mode) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (mode == 1) {
            sp.edit().putBoolean("loginState", value).apply();
            return value;
        }
        return sp.getBoolean("loginState", false);
    }

    /** Remembers the platform ("QQ", "Wechat", "ali") and kind of the last log-in. */
    public static void saveloginUser(String platFormName, int type) {
        SPUtils.getInstance(SP_NAME).put("loginPlatForm", platFormName);
        SPUtils.getInstance(SP_NAME).put("loginType", String.valueOf(type));
    }

    /** mode 1 stores the socket address host:port and returns "host___port"; mode 2 returns the stored one or null. */
    public static String savesocketstr(Context context, String host, String port, int mode) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (mode == 1) {
            String value = host + "___" + port;
            sp.edit().putString("socket", value).apply();
            return value;
        }
        return sp.getString("socket", null);
    }

    /**
     * Logs in with phone and password (chat/doLogin), then starts the session (ready). On failure
     * the log-in screen shows the server's reason: it receives a ResultErrorEvent, and any other
     * screen hands over to it with the reason (extra "toast") and closes.
     */
    public static void doLogin(final PGService pgService, final String mobileCode, final Activity activity, String mobile, final String pwd) {
        pgService.doLogin(mobile, pwd, "1", null, DeviceUtils.getIMEI(activity), mobileCode).subscribe(new AbsAPICallback<LoginEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                ResultErrorInfo info = null;
                try {
                    info = new Gson().fromJson(ex.getDisplayMessage(), ResultErrorInfo.class);
                } catch (RuntimeException e) {
                    // not a server reply: a network error
                }
                if (info != null && info.getData() != null && isLoginActivity(activity)) {
                    EventBus.getDefault().post(new ResultErrorEvent(String.valueOf(ex.getCode()), info));
                } else {
                    loginFailed(activity, info != null && info.getData() != null ? info.getData().getInfo() : ex.getDisplayMessage());
                }
            }

            @Override
            public void onNext(LoginEntivity loginEntivity) {
                App.token = loginEntivity.getToken();
                App.loginUrl = "http://" + loginEntivity.getImServerUrl() + "/wms/";
                ready(pgService, mobileCode, null, pwd, loginEntivity, activity);
            }
        });
    }

    /**
     * Starts the session of a logged-in user (chat/ready): stores the user (with the password or
     * third-party marker pwd), the friends, groups and pinned chats, connects the socket at the
     * log-in's socketUrl (host:port), then opens MainActivity and closes activity.
     */
    public static void ready(PGService pgService, final String mobileCode, String platFormName, final String pwd,
                             final LoginEntivity login, final Activity activity) {
        pgService.ready().subscribe(new AbsAPICallback<ReadyEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                loginFailed(activity, activity.getString(R.string.net_login_failed));
            }

            @Override
            public void onNext(ReadyEntivity ready) {
                UserEntivity user = new UserEntivity();
                user.setId(login.getId());
                user.setMobile(login.getMobile());
                user.setMobilePrefix(mobileCode);
                user.setPassword(pwd);
                user.setPayInfo(ready.getPayInfo() == null ? "" : ready.getPayInfo());
                user.setName(login.getName());
                user.setNickName(login.getNickName());
                user.setHeadUrl(login.getHeadUrl());
                user.setSex(login.getSex());
                user.setSign(login.getSign());
                user.setCity(login.getCity());
                user.setProvince(login.getProvince());
                UserEntivity.deleteAll(UserEntivity.class);
                user.save();
                String me = String.valueOf(login.getId());
                ImFriendEntivity.deleteAll(ImFriendEntivity.class, "currentid=? and group_id is null", me);
                if (ready.getAllFriendsInfo() != null) {
                    for (ImFriendEntivity friend : ready.getAllFriendsInfo()) {
                        friend.setCurrentid(login.getId());
                        friend.save();
                    }
                }
                ImGroupEntivity.deleteAll(ImGroupEntivity.class, "currentid=?", me);
                if (ready.getGroupsInfo() != null) {
                    for (ImGroupEntivity group : ready.getGroupsInfo()) {
                        group.setCurrentid(login.getId());
                        group.save();
                    }
                }
                TipEntity.deleteAll(TipEntity.class, "user_id=?", me);
                if (ready.getTopList() != null) {
                    for (TipEntity tip : ready.getTopList()) {
                        tip.setUserId(me);
                        tip.save();
                    }
                }
                String socketUrl = login.getSocketUrl();
                if (socketUrl != null && socketUrl.contains(":")) {
                    String host = socketUrl.substring(0, socketUrl.lastIndexOf(':'));
                    String port = socketUrl.substring(socketUrl.lastIndexOf(':') + 1);
                    savesocketstr(activity, host, port, 1);
                    App.getInstance().initSocket(host, port);
                }
                saveLoginstate(activity, true, 1);
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
    }

    private static boolean isLoginActivity(Activity activity) {
        return activity instanceof LoginActivity;
    }

    /** The log-in screen shows reason; any other screen hands over to it and closes. */
    private static void loginFailed(Activity activity, String reason) {
        if (isLoginActivity(activity)) {
            showToast(activity, reason);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class).putExtra("toast", reason));
            activity.finish();
        }
    }

    /** Keeps the customer service of the server for the chat with it, unless one is kept already. */
    public static void initCustomService(LoginEntivity loginEntivity) {
        if (!TextUtils.isEmpty(SPUtils.getInstance("customerConfigInfo").getString("info"))) {
            return;
        }
        PGService.getInstance().getCustomer("1", "").subscribe(new AbsAPICallback<CustomerData>() {
            @Override
            protected void onResultError(ApiException ex) {
                // no customer service configured: the service screen asks again
            }

            @Override
            public void onNext(CustomerData customerData) {
                SPUtils.getInstance("customerConfigInfo").put("info", new Gson().toJson(customerData));
            }
        });
    }

    // ---- messages ----

    /**
     * A new outgoing message with the given fields, in send state 0; the sender name is the user's.
     * The arguments are those of ChatGroupBaseActivity.getTbub without the name.
     */
    public static ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromId, int fromType, long destid,
                                    String content, int messageType, long sendTime, long receiveTime, int status, String filePath,
                                    String uniqueness, float seconds, String imageIconUrl) {
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);
        tbub.setDevType(devType);
        tbub.setUserVoiceTime(seconds);
        tbub.setType(type);
        tbub.setGeoId(geoId);
        tbub.setMsgId(msgId);
        tbub.setFromid(fromId);
        tbub.setFromType(fromType);
        tbub.setFilePath(filePath);
        tbub.setDestid(destid);
        tbub.setContent(content);
        tbub.setMessageType(messageType);
        UserEntivity user = getUser();
        tbub.setFromname(user == null ? null : user.getNickName());
        tbub.setSendTime(sendTime);
        tbub.setReceiveTime(receiveTime);
        tbub.setStatus(status);
        tbub.setUniqueness(uniqueness);
        tbub.setSendState(0);
        tbub.setImageIconUrl(imageIconUrl);
        return tbub;
    }

    // ---- friends and groups ----

    /** The name shown for a friend: the remark, else the name, else the nickname. */
    public static String getNick(ImFriendEntivity friend) {
        if (!TextUtils.isEmpty(friend.getRemark())) {
            return friend.getRemark();
        }
        return !TextUtils.isEmpty(friend.getName()) ? friend.getName() : friend.getNickName();
    }

    /** The name shown for the user: the name, else the nickname. */
    public static String getNick(UserEntivity user) {
        return !TextUtils.isEmpty(user.getName()) ? user.getName() : user.getNickName();
    }

    /** The user's friend with this user id, or null. */
    public static ImFriendEntivity getMyFriendForId(long id) {
        ImFriendEntivity friend = ImFriendEntivity.findById(ImFriendEntivity.class, id);
        String me = App.getUserIdString();
        if (friend == null || friend.getGroupId() != null || me == null || !me.equals(String.valueOf(friend.getCurrentid()))) {
            return null;
        }
        return friend;
    }

    public static boolean isMyFriendForId(long id) {
        return getMyFriendForId(id) != null;
    }

    public static ImFriendEntivity getFriendById(String id) {
        return getMyFriendForId(Long.parseLong(id));
    }

    /** Stores the members of a group (replacing the stored ones); each row holds the member's user id in currentid. */
    public static void saveGroupUserS(List<ImFriendEntivity> members, long groupId) {
        String group = String.valueOf(groupId);
        ImFriendEntivity.deleteAll(ImFriendEntivity.class, "group_id=?", group);
        for (ImFriendEntivity member : members) {
            ImFriendEntivity row = new ImFriendEntivity();
            row.setCurrentid(member.getId());
            row.setGroupId(group);
            row.setName(member.getName());
            row.setNickName(member.getNickName());
            row.setRemark(member.getRemark());
            row.setHeadUrl(member.getHeadUrl());
            row.save();
        }
    }

    /** The stored members of a group (saveGroupUserS). */
    public static List<ImFriendEntivity> getAllGroupMember(String groupId) {
        return ImFriendEntivity.find(ImFriendEntivity.class, "group_id=?", groupId);
    }

    /** A friend or member as a row of the letter-sorted pickers, sorted by the pinyin initials of its shown name. */
    public static CountrySortModel changeFriendEntvity(ImFriendEntivity friend, CharacterParserUtil characterParserUtil,
                                                       GetCountryNameSort countryChangeUtil) {
        CountrySortModel model = new CountrySortModel();
        model.setId(friend.getId());
        model.setName(friend.getName());
        model.setNickName(friend.getNickName());
        model.setRemark(friend.getRemark());
        model.setHeadUrl(friend.getHeadUrl());
        model.setPeriod(friend.getPeriod());
        String nick = getNick(friend);
        model.setSortKey(characterParserUtil.getSelling(nick == null ? "" : nick));
        model.setSortLetters(countryChangeUtil.getSortLetterBySortKey(model.getSortKey()));
        return model;
    }

    // ---- toasts and dialogs ----

    /** A short toast, from any thread. */
    public static void showToast(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /** An error message with one confirm button. */
    public static void showErrorDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setTitle(R.string.net_dialog_title).setMessage(msg)
                .setPositiveButton(R.string.net_dialog_ok, null).show();
    }

    /** A message with the buttons whose texts are given (an empty text: no button); each runs its listener. */
    public static void showDialog(Context context, String msg, String negText, String posText,
                                  final DialognagativeCLicklistener negative, final DialogpositiveCLicklistener positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg);
        if (!TextUtils.isEmpty(negText)) {
            builder.setNegativeButton(negText, (dialog, which) -> {
                if (negative != null) negative.onclick();
            });
        }
        if (!TextUtils.isEmpty(posText)) {
            builder.setPositiveButton(posText, (dialog, which) -> {
                if (positive != null) positive.onclick();
            });
        }
        builder.show();
    }

    // ---- device and input ----

    /** Whether a network is connected; when none is, says so. */
    public static boolean currentNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        showToast(context, context.getString(R.string.net_not_available));
        return false;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether text is a non-empty run of digits. */
    public static boolean isNum(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /** Epoch milliseconds as text, shown as "yyyy-MM-dd HH:mm"; "" when not a number. */
    public static String getStrTimeFlong(String millis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String getSf(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveSf(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    /** Distance in metres between two points given as longitude and latitude in degrees. */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Target language of the translation service by the device language ("en", or "zh" plus country). */
    public static Map<String, String> getMyFanYiMap() {
        Map<String, String> map = new HashMap<>();
        map.put("zhCN", "zh");
        map.put("zhTW", "cht");
        map.put("zhHK", "cht");
        map.put("en", "en");
        map.put("ja", "jp");
        map.put("ko", "kor");
        map.put("fr", "fra");
        map.put("es", "spa");
        map.put("de", "de");
        map.put("ru", "ru");
        return map;
    }

    /** Limits an input to maxLength letters, digits and Chinese characters. */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        InputFilter noSpecial = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) kept.append(c);
            }
            return kept.length() == end - start ? null : kept;
        };
        editText.setFilters(new InputFilter[]{noSpecial, new InputFilter.LengthFilter(maxLength)});
    }

    /** Shows the soft keyboard for editText shortly after its dialog appears. */
    public static void popupKeyboard(final EditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    /** Hides the soft keyboard of view, or of the focused view of activity when view is null. */
    public static void closeKeyboard(Activity activity, View view) {
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** Opens the picture picker for at most max pictures; they come back to activity under requestCode. */
    public static void chosePics(Activity activity, int requestCode, int max, boolean isCrop, boolean isShowCamera) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setSelectLimit(max);
        picker.setMultiMode(max > 1);
        picker.setCrop(isCrop);
        picker.setShowCamera(isShowCamera);
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), requestCode);
    }

    /** The file path of a file or content URI, or null. */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) path = cursor.getString(index);
                }
            }
        }
        return path;
    }
}
