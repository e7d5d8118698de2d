/*
 * Sends chat messages over the shared App.socket Socket.IO connection, retrying until
 * acknowledged, and reports the outcome through EventBus. The call helpers first try to restore
 * the connection, build an ImMessage through ToolsUtils.getTbub and hand it to socketSend.
 * socketSend starts its own thread for each message. Messages of type 33 are sent without being
 * stored; other types are saved, reloaded by id, sent, and their final state saved back.
 */
package com.velrodex.easy.cliao.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.SendMessageEvent;

import io.socket.client.Ack;
import io.socket.client.Socket;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息发送工具类
 */

public class SendMessageUtils {

    private static final String TAG = "SendMessageUtils";

    public static SendMessageUtils instance;

    private Socket mSocket;

    /**
     * Synchronized so that concurrent first callers share one instance.
     */
    public static synchronized SendMessageUtils getInstance() {
        if (instance == null) {
            instance = new SendMessageUtils();
        }
        return instance;
    }

    /**
     * 发送视频呼叫消息
     */
    public void sendCallVideo(Context context, String content, String fromid, long destid, String headUrl) {
        setSocket(context);
        long sendTime = System.currentTimeMillis();
        // The message id joins destid, fromid and the current time: destid 7, fromid "5" and time
        // 1000 give "1-7-5-1000". fromid must be numeric, because Long.parseLong throws
        // NumberFormatException on the caller's thread.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 100, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, content, 44, sendTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0f, headUrl);
        socketSend(imMessage, null, 0d, 0d);
    }

    /**
     * 发送语音呼叫消息
     */
    public void sendCallVoice(Context context, String content, String fromid, long destid, String headUrl) {
        setSocket(context);
        long sendTime = System.currentTimeMillis();
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, 104, "1-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 1, destid, content, 42, sendTime, System.currentTimeMillis(), 0, "", fromid + "_" + destid, 0f, headUrl);
        socketSend(imMessage, null, 0d, 0d);
    }

    /**
     * 设置Socket
     *
     * @param context 上下文
     */
    private void setSocket(Context context) {
        mSocket = App.socket;
        try {
            // With no connected socket, the "1108" event is posted and the socket is rebuilt from
            // the saved string, split on "___" into two initSocket arguments. A string without
            // that separator throws, and the empty catch swallows that like any other failure
            // here.
            if (mSocket == null || !mSocket.connected()) {
                EventBus.getDefault().post("1108");
                String savesocketstr = ToolsUtils.savesocketstr(context, "", "", 2);
                if (savesocketstr != null) {
                    String[] split = savesocketstr.split("___");
                    App.getInstance().initSocket(split[0], split[1]);
                } else {
                    Log.i(TAG, "setSocket: 空");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 信息发送(类型为33的消息不保存到数据库)
     */
    public void socketSend(final ImMessage tbub, String address, double lat, double lon) {

        new Thread(new Runnable() {
            // Volatile because the Ack callback sets it on the socket's thread while this loop
            // polls it.
            volatile boolean sendState = false;
            int retryCount = 0;

            @Override
            public void run() {
                if (tbub.getMessageType() != 33) {
                    tbub.save();
                    // The saved row is read back by id, so the copy that is sent carries its
                    // stored id; both this copy and tbub get their send states updated.
                    ImMessage imMessage = ImMessage.findById(ImMessage.class, tbub.getId());
                    IMMessageToJson.ImMessageToMessageEntivity(imMessage, 1);
                    socketSend(imMessage);
                } else {
                    socketSend(tbub);
                }
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            private void socketSend(final ImMessage imMessage) {//实际的发送方法
                // Each pass emits once and then sleeps 3 s. An unacknowledged message is emitted
                // at most nine times (retryCount 1 to 9) and is marked failed with state 2 on the
                // tenth pass, about 27 s in. A null socket still uses up an attempt.
                while (!sendState && retryCount < 10) {
                    if (retryCount == 9) {
                        imMessage.setSendState(2);
                        if (imMessage.getMessageType() != 33) {
                            imMessage.save();
                        }
                        tbub.setSendState(2);
                        if (tbub.getMessageType() != 33) {
                            // The post is sticky, so a subscriber that registers after the send
                            // finishes still receives the latest result.
                            EventBus.getDefault().postSticky(new SendMessageEvent(1, null));
                        }
                        break;
                    } else {
                        mSocket = App.socket;
                        retryCount++;
                        if (mSocket != null) {
                            Log.i("info", "发送的图片路径：" + imMessage.getContent());
                            mSocket.emit("chat", IMMessageToJson.changeJSONObject(imMessage),
                                    new Ack() {
                                        @Override
                                        public void call(Object... args) {
                                            // The first ack argument is parsed only for logging.
                                            // The ack's arrival alone sets state 1 and ends the
                                            // loop after its current sleep.
                                            String message = args[0].toString();
                                            ImMessage reply = IMMessageToJson.jsonToImMessage(message);
                                            Log.i("info", "发送的图片路径===" + imMessage.getContent() + "\n" + reply);
                                            imMessage.setSendState(1);
                                            tbub.setSendState(1);
                                            if (imMessage.getMessageType() != 33) {
                                                imMessage.save();
                                            }
                                            if (tbub.getMessageType() != 33) {
                                                EventBus.getDefault().postSticky(new SendMessageEvent(1, null));
                                            }
                                            sendState = true;
                                        }
                                    });
                        }
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
}
