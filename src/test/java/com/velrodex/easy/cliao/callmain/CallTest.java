package com.velrodex.easy.cliao.callmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.service.FloatVideoService;
import com.velrodex.easy.cliao.service.VideoService;
import com.velrodex.easy.cliao.uis.activities.ChatListActivity;
import com.velrodex.easy.cliao.uis.activities.KeepAppActivity;
import com.velrodex.easy.cliao.uis.activities.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * Every service built by the tests, destroyed in end(); placeVoiceCall removes and destroys
     * its entry itself so end() does not destroy it a second time.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Peers whose sockets end() disconnects.
     */
    private final List<CallPeer> peers = new ArrayList<>();
    /**
     * Screens built by open(), torn down by end() in the order they were opened.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StandIn.server();
    }

    /** The device: a back and a front camera, playable sounds. */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 faces back and camera 1 faces front, so code that picks a camera by facing
        // finds both.
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Every media source reports a 3000 ms duration with no preparation delay, so the
        // ring-back player can be prepared and start playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Lets the app's signals be acknowledged, silences the sockets, closes the screens and services, and drains the
     * main thread: an EventBus event left queued there at a test's end would stall main-thread delivery afterwards.
     */
    @After
    public void end() throws Exception {
        String me = App.getUserIdString();
        // Only when a user is logged in: wait until none of that user's own messages still have
        // send_state 0, so the server's acknowledgements arrive before the sockets go quiet.
        if (me != null) {
            StandIn.waitFor(() -> ImMessage.count(ImMessage.class, "fromid=? and send_state=0", new String[]{me}) == 0);
        }
        for (CallPeer p : peers) p.close();
        if (App.socket != null) {
            // off() drops every listener before disconnecting, so no further socket event is
            // handled during teardown.
            App.socket.off();
            App.socket.disconnect();
        }
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() instanceof Maincallactivity2) {
                // Robolectric's SurfaceView holder has no Surface, so the call screen's onDestroy cannot run here
                EventBus.getDefault().unregister(c.get());
            } else {
                // Other screens go through pause, stop and destroy in lifecycle order.
                c.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> c : services) c.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset by hand because App's flags are static and outlive the test; placeVoiceCall
        // asserts this flag goes back to false.
        App.iscallvoiceing = false;
    }

    /** Job 1: a video call from a chat rings back until the other user accepts; then both are in the call. */
    @Test
    public void placeVideoCallRingsUntilAccepted() throws Exception {
        CallPeer peer = peer("11100000002", "乙");
        logIn("11100000001");

        Maincallactivity2 call = call(peer, false);
        // Before acceptance the ringing header is shown with the callee's name.
        assertEquals(View.VISIBLE, call.findViewById(R.id.rl_heard).getVisibility());
        assertEquals("乙", ((TextView) call.findViewById(R.id.tv_name)).getText().toString());
        VideoService service = videoService();
        // ringback reads the service's private player by reflection; it plays while the invite is
        // outstanding.
        assertTrue(ringback(service).isPlaying());
        // The peer receives the video invite 44 "1" whose fromid is the logged-in user.
        assertEquals(App.getUserIdString(), "" + peer.got(44, "1").getLong("fromid"));

        // The peer accepts with 45 "1"; a timer reading 00:0x means the call has run for under ten
        // seconds.
        peer.send(me(), 45, "1");
        TextView timer = call.findViewById(R.id.tv_timer);
        StandIn.waitFor(() -> timer.getText().toString().matches("00:0\\d"));
        assertEquals(View.GONE, call.findViewById(R.id.rl_heard).getVisibility());
        assertEquals(View.VISIBLE, call.findViewById(R.id.bt_guaduan).getVisibility());
        // Once connected the ring-back player field is null.
        assertNull(ringback(service));
        assertTrue(App.iscallvideoing);

        // After acceptance the app sends its SDP offer as JSON content on type 45.
        peer.got(45, "{\"type\":\"offer\"");
        peer.send(me(), 45, "1"); // the accept sent again, as the other's retry does
        // The repeated accept must produce a second offer.
        peer.got(45, "{\"type\":\"offer\"");
    }

    /** Job 2: an invite opens the incoming call; answering connects both sides, the other's hang-up ends it here. */
    @Test
    public void answerIncomingCallThenPeerHangsUp() throws Exception {
        CallPeer peer = peer("11100000004", "丁");
        Activity main = logIn("11100000003");

        // A video invite from the peer makes the app start the invite screen from the logged-in
        // main screen.
        peer.send(me(), 44, "1");
        CallInviteActivity invite = open(CallInviteActivity.class, main);
        // The invite is a dialog whose message names the call kind; the positive button answers.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.call_invite_video), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(invite::isFinishing);

        // Answering starts the call screen from the invite, with the caller's id as rtcdestid and
        // the ringing header hidden.
        Maincallactivity2 call = open(Maincallactivity2.class, invite);
        assertEquals("" + peer.id, App.rtcdestid);
        assertEquals(View.GONE, call.findViewById(R.id.rl_heard).getVisibility());
        VideoService service = videoService();
        // The app's accept reaches the peer as 45 "1".
        peer.got(45, "1");
        TextView timer = call.findViewById(R.id.tv_timer);
        StandIn.waitFor(() -> timer.getText().toString().matches("00:0\\d"));

        // The peer's hang-up closes the screen with a toast and stops the service, and the app
        // sends 45 "2" back.
        peer.send(me(), 45, "2");
        StandIn.waitFor(call::isFinishing);
        assertEquals(app.getString(R.string.cutyourvideochat), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
        peer.got(45, "2");
    }

    /** Job 2: refusing a (voice) invite tells the caller; an invite the caller cancels closes by itself. */
    @Test
    public void refuseOrMissIncomingCall() throws Exception {
        CallPeer peer = peer("11100000006", "戊");
        Activity main = logIn("11100000005");

        // 42 is the voice invite, and the dialog's message says so.
        peer.send(me(), 42, "1");
        CallInviteActivity invite = open(CallInviteActivity.class, main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.call_invite_voice), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Refusing with the negative button reaches the caller as 43 "0".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(invite::isFinishing);
        peer.got(43, "0");

        peer.send(me(), 44, "1");
        CallInviteActivity again = open(CallInviteActivity.class, main);
        // The caller cancels this video invite with 44 "0" before any button is pressed; the
        // invite screen finishes without starting the call screen.
        peer.send(me(), 44, "0");
        StandIn.waitFor(again::isFinishing);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Job 2: while in a call, another user's invite is answered busy, to that user. */
    @Test
    public void inviteDuringCallIsAnsweredBusy() throws Exception {
        CallPeer peer = peer("11100000008", "己");
        CallPeer other = peer("11100000009", "庚");
        logIn("11100000007");
        call(peer, false);
        videoService();
        peer.got(44, "1");

        // Clears the app-wide start queue so the assertion below sees only what the second invite
        // would start.
        shadowOf(app).clearNextStartedActivities();
        other.send(me(), 44, "1");
        // The busy reply goes only to the second user as 45 "3", and no invite screen is started.
        other.got(45, "3");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Job 3: during the call the media is negotiated (the other's video shows), the small view can be dragged, the
     * audio follows the headsets, and hanging up tells the other side.
     */
    @Test
    public void duringCallMediaAudioRoutingAndHangUp() throws Exception {
        CallPeer peer = peer("11100000011", "辛");
        logIn("11100000010");
        Maincallactivity2 call = call(peer, false);
        VideoService service = videoService();
        // The local stream holds one video track as soon as the service has started.
        assertEquals(1, VideoService.locastreams.videoTracks.size());
        peer.send(me(), 45, "1");
        // The peer answers the app's offer with its own video track, which arrives as the single
        // track of adstreams.
        peer.answerOffer(me());
        StandIn.waitFor(() -> call.findViewById(R.id.iv_small).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, call.findViewById(R.id.friend_video).getVisibility());
        assertEquals(1, VideoService.adstreams.videoTracks.size());
        View small = call.findViewById(R.id.ll_float);
        int left = small.getLeft(), top = small.getTop();
        // Dragging from (200,100) to (150,140) moves the small view by the same delta: left by 50,
        // top by 40.
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 140, 0));
        assertEquals(left - 50, small.getLeft());
        assertEquals(top + 40, small.getTop());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With no headset the speaker is on; a wired plug with state 1 turns it off and state 0
        // turns it back on.
        assertTrue(audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        StandIn.waitFor(() -> !audio.isSpeakerphoneOn());
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        StandIn.waitFor(audio::isSpeakerphoneOn);
        // The headset profile is set connected before the broadcast so the state is in place when
        // it is handled; audio then goes to Bluetooth SCO with the speaker off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothHeadset.STATE_CONNECTED);
        app.sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
        StandIn.waitFor(audio::isBluetoothScoOn);
        assertFalse(audio.isSpeakerphoneOn());

        // Hang-up asks for confirmation; confirming closes the screen, sends 45 "2" and stops the
        // service.
        call.findViewById(R.id.bt_guaduan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(call::isFinishing);
        peer.got(45, "2");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Job 3: minimising asks for the overlay permission when it is missing; with it, the small window shows the call
     * over other apps and brings the full screen back.
     */
    @Test
    public void minimiseToFloatingWindowAndBack() throws Exception {
        CallPeer peer = peer("11100000013", "壬");
        logIn("11100000012");
        Maincallactivity2 call = call(peer, false);
        videoService();
        peer.send(me(), 45, "1");
        peer.answerOffer(me());
        StandIn.waitFor(() -> call.findViewById(R.id.iv_small).getVisibility() == View.VISIBLE);

        // Without overlay permission, tapping the small icon asks in a dialog; confirming opens
        // the system overlay settings and keeps the call screen open.
        ShadowSettings.setCanDrawOverlays(false);
        call.findViewById(R.id.iv_small).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> shadowOf(call).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(call).getNextStartedActivity().getAction());
        assertFalse(call.isFinishing());

        // With the permission the screen finishes at once and starts FloatVideoService.
        ShadowSettings.setCanDrawOverlays(true);
        call.findViewById(R.id.iv_small).performClick();
        assertTrue(call.isFinishing());
        Intent floating = shadowOf(app).getNextStartedService();
        assertEquals(FloatVideoService.class.getName(), floating.getComponent().getClassName());
        ServiceController<FloatVideoService> window = Robolectric.buildService(FloatVideoService.class, floating).create().startCommand(0, 1);
        services.add(window);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The floating window is the last view added to the window manager, and it holds the video
        // view.
        View floatView = views.get(views.size() - 1);
        assertNotNull(floatView.findViewById(R.id.float_video));

        // Tapping it stops the window service and starts the call screen with fromFloatVideo true,
        // which reopens in the in-call layout without starting another service.
        floatView.performClick();
        assertTrue(shadowOf(window.get()).isStoppedBySelf());
        Intent back = shadowOf(app).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("fromFloatVideo", false));
        Maincallactivity2 again = open(Maincallactivity2.class, back);
        assertEquals(View.GONE, again.findViewById(R.id.rl_heard).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.bt_guaduan).getVisibility());
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Job 4: a voice call from a chat: invite 42, the other's 43 answer connects; it ends with the voice flag off. */
    @Test
    public void placeVoiceCall() throws Exception {
        CallPeer peer = peer("11100000015", "癸");
        logIn("11100000014");
        // Choosing voice sets the voice flag before the service starts.
        Maincallactivity2 call = call(peer, true);
        assertTrue(App.iscallvoiceing);
        VideoService service = videoService();
        // Voice uses 42 for the invite and 43 for accept, offer and hang-up.
        peer.got(42, "1");

        peer.send(me(), 43, "1");
        TextView timer = call.findViewById(R.id.tv_timer);
        StandIn.waitFor(() -> timer.getText().toString().matches("00:0\\d"));
        peer.got(43, "{\"type\":\"offer\"");
        peer.send(me(), 43, "2");
        StandIn.waitFor(call::isFinishing);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service here is what the flag check below depends on; removing it from
        // the list keeps end() from destroying it again.
        services.remove(0).destroy();
        assertFalse(App.iscallvoiceing);
    }

    /** Job 5: the screen going off starts the 1-pixel keep-alive screen; coming back on closes it. */
    @Test
    public void keepAliveWhileScreenOff() throws Exception {
        // Screen-off makes the app start the keep-alive screen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent keep = shadowOf(app).getNextStartedActivity();
        // The device is marked non-interactive before the screen is built, matching screen-off,
        // and the keep-alive screen stays open.
        shadowOf((android.os.PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        KeepAppActivity activity = open(KeepAppActivity.class, keep);
        assertFalse(activity.isFinishing());

        // Screen-on makes the keep-alive screen finish.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        StandIn.waitFor(activity::isFinishing);
    }

    /** A call service the system restarts (new process, no intent) stops itself and tears down cleanly. */
    @Test
    public void restartedCallServiceStops() {
        // Clearing the shared connection and factory models a fresh process; a null intent, as on
        // a system restart, must make the service stop itself, and destroy must still run.
        App.pc = null;
        App.pcFactory = null;
        ServiceController<VideoService> controller = Robolectric.buildService(VideoService.class).create();
        controller.get().onStartCommand(null, 0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    /** The call screen opened with no call type shows neither the ringing nor the in-call layout. */
    @Test
    public void callScreenWithoutATypeOpens() {
        // Only a name extra is given; the remote video view stays hidden.
        Maincallactivity2 call = open(Maincallactivity2.class, new Intent(app, Maincallactivity2.class).putExtra("name", "子"));
        assertEquals(View.GONE, call.findViewById(R.id.friend_video).getVisibility());
    }

    // ---- helpers ----

    private CallPeer peer(String mobile, String name) throws Exception {
        CallPeer peer = new CallPeer(mobile, name);
        // Kept so end() closes its socket.
        peers.add(peer);
        return peer;
    }

    private Activity logIn(String mobile) throws Exception {
        // The nickname takes the last two digits, e.g. "11100000001" gives "我01"; login goes
        // through LoginActivity and waits for the app's socket.
        StandIn.register(mobile, "123456", "我" + mobile.substring(9));
        Activity main = StandIn.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "123456");
        StandIn.waitFor(() -> App.socket.connected());
        return main;
    }

    private long me() {
        // Id of the logged-in user, the destination of the peer's signals; parsing throws
        // NumberFormatException when no user is logged in.
        return Long.parseLong(App.getUserIdString());
    }

    /** A chat with the other user (opened with the Intent the conversation list builds), the call in its panel. */
    private Maincallactivity2 call(CallPeer peer, boolean voice) throws Exception {
        Intent intent = new Intent(app, ChatListActivity.class).putExtra("destid", peer.id).putExtra("nick", peer.name)
                .putExtra("isCustomService", false);
        ChatListActivity chat = open(ChatListActivity.class, intent);
        // mess_iv opens the chat's extra panel; the wait covers its call buttons appearing after
        // the click.
        chat.findViewById(R.id.mess_iv).performClick();
        StandIn.waitFor(() -> chat.findViewById(R.id.grou_callvideo) != null);
        chat.findViewById(voice ? R.id.call_voice : R.id.grou_callvideo).performClick();
        return open(Maincallactivity2.class, chat);
    }

    /** Brings up the screen that from started, as the system would. */
    private <T extends Activity> T open(Class<T> cls, Activity from) throws Exception {
        // Waits for the start, then takes it off the shadow's queue so the next open sees the next
        // start.
        StandIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(cls, shadowOf(from).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The Intent must target the expected class before the screen is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Brings up the call service the screen started, and lets the system list it as running. */
    private VideoService videoService() {
        // Takes the app's next started service, which must be VideoService.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), intent.getComponent().getClassName());
        ServiceController<VideoService> controller = Robolectric.buildService(VideoService.class, intent).create().startCommand(0, 1);
        services.add(controller);
        // Listing it as running lets code that queries running services see the call service.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, VideoService.class);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        running.add(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        return controller.get();
    }

    private static MediaPlayer ringback(VideoService service) throws Exception {
        // Reads VideoService's private media field; null means no ring-back player.
        Field media = VideoService.class.getDeclaredField("media");
        media.setAccessible(true);
        return (MediaPlayer) media.get(service);
    }
}
