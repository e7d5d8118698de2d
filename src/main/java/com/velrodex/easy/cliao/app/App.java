package com.velrodex.easy.cliao.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orm.SugarContext;
import com.velrodex.easy.cliao.callmain.CallInviteActivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.uis.activities.KeepAppActivity;
import com.velrodex.easy.cliao.utils.IMMessageToJson;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class App extends Application {

    private static App instance;

    /** Token of the logged-in user, sent with every request. */
    public static String token;
    /** Base URL of the user's server after log-in: "http://" + imServerUrl + "/wms/". */
    public static String loginUrl;
    public static Socket socket;

    public static PeerConnection pc;
    public static PeerConnectionFactory pcFactory;
    public static SdpObserver observer;
    /** Peer user id of the current video call. */
    public static String rtcdestid;
    public static boolean iscallvideoing;
    public static boolean iscallvoiceing;
    /** Path of the share logo file, set by ShareUtil. */
    public static String shareImageUrl;

    /** Key of the server's notices (friends 10-12, groups 20-24, moments 36-38): "<me>" + NOTICE, no conversation row. */
    public static final String NOTICE = "____";
    private static final List<Integer> NOTICES = Arrays.asList(10, 11, 12, 20, 21, 22, 23, 24, 36, 37, 38);

    public static App getInstance() {
        return instance;
    }

    /** Id of the saved user as a String, or null when nobody is saved. */
    public static String getUserIdString() {
        UserEntivity user = ToolsUtils.getUser();
        return user == null ? null : String.valueOf(user.getId());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        ToastUtils.init(this);
        SugarContext.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        CallInviteActivity.listen();
        KeepAppActivity.watchScreen(this);
        setLanguage(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { setLanguage(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    /** Shows the texts in the language chosen on MultilingualActivity (a language tag), simplified Chinese until one is chosen. */
    public static void setLanguage(Context context) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(Locale.forLanguageTag(SPUtils.getInstance().getString("language", "zh-CN")));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Connects the socket.io client of the current user to the IM server at host:port and keeps it
     * in {@link #socket}. Each "chat" message received is stored under this side's conversation key
     * and posted on EventBus as an {@link ImMessage}.
     */
    public void initSocket(String host, String port) {
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "userId=" + getUserIdString() + "&token=" + token;
        try {
            socket = IO.socket("http://" + host + ":" + port, options);
        } catch (URISyntaxException e) {
            Logger.e("socket address " + host + ":" + port + " " + e);
            return;
        }
        socket.on("chat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) receive(IMMessageToJson.jsonToImMessage(args[0].toString()));
            }
        });
        socket.on(Socket.EVENT_CONNECT, args -> EventBus.getDefault().post(Socket.EVENT_CONNECT));
        socket.on(Socket.EVENT_DISCONNECT, args -> EventBus.getDefault().post("1108"));
        socket.connect();
    }

    private void receive(ImMessage message) {
        if (message == null) return;
        String me = getUserIdString();
        message.setId(null);
        boolean notice = NOTICES.contains(message.getMessageType());
        if (notice) {
            message.setUniqueness(me + NOTICE);
        } else if (message.getFromType() == 2) {
            message.setUniqueness(me + "__" + message.getDestid());
        } else if (message.getFromType() == 3) {
            message.setUniqueness(me + "___");
        } else {
            message.setUniqueness(me + "_" + message.getFromid());
        }
        if (message.getMessageType() != 33) {
            message.save();
            if (!notice) IMMessageToJson.ImMessageToMessageEntivity(message, 2);
        }
        EventBus.getDefault().post(message);
    }
}
