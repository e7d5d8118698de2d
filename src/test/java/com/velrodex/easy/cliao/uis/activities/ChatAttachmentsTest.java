/*
 * Robolectric tests that drive the attachment entries of ChatListActivity: gallery and camera
 * pictures, voice, video, files and a place picked on the map. Each test registers a user through
 * StandIn, connects a ChatPeer as the friend, logs in and opens the chat. It then either answers
 * the activity the chat started by passing a result to receiveResult, or presses the views itself,
 * and checks what the peer receives. Uploaded URLs are fetched to confirm they are served. The
 * click and rows helpers come from ChatListActivityTest, and freshFileProvider runs before each
 * test.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.click;
import static com.velrodex.easy.cliao.uis.activities.ChatListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sh.shvideolibrary.VideoInputActivity;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.ImMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest {

    /**
     * Writes a 64×48 PNG filled with one opaque colour into dir and returns the file. It creates
     * dir first, since the public pictures folder or the storage root may not exist yet in the
     * test file system.
     */
    private static File picture(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens a plain HTTP connection to url and returns its response code; the tests expect 200 for
     * each uploaded file's URL.
     */
    private static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** Opens the "more" panel and taps one of its entries. */
    private static Intent panel(ChatListActivity chat, int entry) {
        // The panel is opened only when hidden, so a second call in the same test doesn't click
        // messIv on a panel that is already open. The returned intent is the request the caller
        // later hands to receiveResult, so the result matches it.
        if (chat.tbbv.getVisibility() != View.VISIBLE) click(chat.messIv);
        click(chat.findViewById(entry));
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /**
     * Logs in as mobile, then opens the chat with the peer's id under the title 乙; only the peer's
     * id is taken from peer.
     */
    private static ChatListActivity chatWith(ChatPeer peer, String mobile) throws Exception {
        ChatPeer.openApp(mobile);
        return ChatPeer.chat(peer.id, "乙");
    }

    /**
     * Runs before each test so each one starts from a fresh file provider in StandIn.
     */
    @org.junit.Before
    public void freshFileProvider() throws Exception {
        StandIn.freshFileProvider();
    }

    @Test
    public void picturesFromTheGalleryAndTheCameraReachTheReceiverAndABurnAfterReadingOneShowsOnce() throws Exception {
        long me = StandIn.register("10600000011", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000012", "乙")) {
            ChatPeer.friends(me, peer.id);
            ChatListActivity chat = chatWith(peer, "10600000011");

            // The picker's result carries only an ImageItem whose path points at this file, so the
            // activity has to read and upload the picture itself; the peer's content is the
            // uploaded URL.
            File png = picture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cat.png");
            Intent picker = panel(chat, R.id.image_bottom_group);
            assertEquals("com.lzy.imagepicker.ui.ImageGridActivity", picker.getComponent().getClassName());
            ImageItem item = new ImageItem();
            item.path = png.getPath();
            shadowOf(chat).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                    new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
            String galleryUrl = peer.await(3).getString("content");
            assertEquals(200, status(galleryUrl));

            Intent camera = panel(chat, R.id.camera_group);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // The activity chooses the output URI. The test acts as the camera by writing a
            // picture under that URI's last path segment in the storage root, then returns
            // RESULT_OK with null data, so the activity must find the photo where it asked for it.
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
            shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);
            // Both pictures arrive with messageType 3, so the predicate skips any message whose
            // content is the gallery URL and waits for the camera photo.
            String photoUrl = peer.await(m -> m.optInt("messageType") == 3 && !galleryUrl.equals(m.optString("content"))).getString("content");
            assertEquals(200, status(photoUrl));
            // Two rows are sent, and the second, the camera photo, must reach the 未读 state.
            StandIn.waitFor(() -> rows(chat).size() == 2 && ChatListActivityTest.state(chat, 1).equals("未读"));

            // The peer sends the gallery URL back with type 31, and the chat lists it behind the
            // notice [阅后即焚] 点击查看 instead of the picture.
            peer.send(me, 31, 31, galleryUrl);
            StandIn.waitFor(() -> rows(chat).contains("[阅后即焚] 点击查看"));
            // Index 2 is the third row, after the two pictures sent above. Tapping its bubble
            // shows a dialog; idling after the dismissal lets the removal run, leaving the two
            // earlier rows and no stored message of type 31.
            View row = chat.pulltolist.getAdapter().getView(2, null, chat.pulltolist);
            click(row.findViewById(R.id.ll_bubble));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(2, rows(chat).size());
            assertEquals(0, ImMessage.count(ImMessage.class, "message_type=?", new String[]{"31"}));
        }
    }

    @Test
    public void voiceVideoAndFilesReachTheReceiverAsUploads() throws Exception {
        long me = StandIn.register("10600000013", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000014", "乙")) {
            ChatPeer.friends(me, peer.id);
            ChatListActivity chat = chatWith(peer, "10600000013");

            // voiceIv switches to the hold-to-talk button, and both presses share the down time t.
            // The 400 ms press ends with the 说话时间太短 toast, while the 3000 ms press gives a clip
            // whose userVoiceTime the peer sees as 3.
            click(chat.voiceIv);
            long t = SystemClock.uptimeMillis();
            chat.btAudio.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            chat.btAudio.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 5, 5, 0));
            assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());
            chat.btAudio.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            chat.btAudio.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
            JSONObject voice = peer.await(16);
            assertEquals(3, voice.getInt("userVoiceTime"));
            assertEquals(200, status(voice.getString("content")));

            // The file holds only an MP4 header. The shadow registers a 4000 ms duration and a
            // 32×32 frame for its path, so the activity can read the duration and a thumbnail
            // without decoding any video.
            File mp4 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
            Files.write(mp4.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 1, Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
            Intent recorder = panel(chat, R.id.video_layout);
            assertEquals(VideoInputActivity.class.getName(), recorder.getComponent().getClassName());
            // The recorder's result carries the clip path under intent_extra_video_path. The
            // peer's content is itself JSON: vedioSize must equal the registered 4000, and both
            // the clip URL and the thumbnail URL must be served.
            shadowOf(chat).receiveResult(recorder, android.app.Activity.RESULT_OK, new Intent().putExtra("intent_extra_video_path", mp4.getPath()));
            JSONObject video = new JSONObject(peer.await(30).getString("content"));
            assertEquals(4000, video.getInt("vedioSize"));
            assertEquals(200, status(video.getString("vedioUrl")));
            assertEquals(200, status(video.getString("getVedioBitmapUrl")));

            // Storage permissions are granted before send_file opens FilePickerDialog.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
            Files.write(doc.toPath(), "会议记录".getBytes("UTF-8"));
            click(chat.findViewById(R.id.send_file));
            FilePickerDialog files = (FilePickerDialog) ShadowDialog.getLatestDialog();
            // markFiles selects the file directly instead of browsing, and the select button then
            // sends it.
            files.markFiles(Collections.singletonList(doc.getPath()));
            click(files.findViewById(com.github.angads25.filepicker.R.id.select));
            // The peer gets the file's name in filePath and a download URL in content. Reading
            // that URL back as UTF-8 must return exactly the text written, 会议记录.
            JSONObject file = peer.await(7);
            assertTrue(file.getString("filePath").endsWith("notes.txt"));
            assertEquals("会议记录", new String(new URL(file.getString("content")).openStream().readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void aPlacePickedOnTheMapReachesTheReceiverWhoOpensItOnTheMap() throws Exception {
        long me = StandIn.register("10600000015", ChatPeer.PWD, "甲");
        try (ChatPeer peer = ChatPeer.connect("10600000016", "乙")) {
            ChatPeer.friends(me, peer.id);
            ChatListActivity chat = chatWith(peer, "10600000015");
            // Fine location is granted and a GPS fix at 31.2304, 121.4737 is simulated before the
            // map opens, so the LocationActivity built from the chat's request has a current
            // position.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.2304);
            fix.setLongitude(121.4737);
            fix.setTime(System.currentTimeMillis());
            shadowOf((LocationManager) chat.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);

            Intent pick = panel(chat, R.id.location_layout);
            LocationActivity map = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
            // The loading view goes away once the place list is filled, and the list must then
            // hold exactly one place.
            StandIn.waitFor(() -> map.loadview.getVisibility() == View.GONE);
            assertEquals(1, map.recyclerview.getAdapter().getItemCount());
            // ok sets the activity result, which the test reads and hands back to the chat as the
            // answer to the pick request. That result carries 121.4737 under lat and 31.2304 under
            // lut, and the place JSON the peer receives keeps lat the same way.
            click(map.ok);
            Intent picked = shadowOf(map).getResultIntent();
            assertEquals(121.4737, picked.getDoubleExtra("lat", 0), 1e-6);
            assertEquals(31.2304, picked.getDoubleExtra("lut", 0), 1e-6);
            shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, picked);
            JSONObject place = new JSONObject(peer.await(6).getString("content"));
            assertEquals(121.4737, place.getDouble("lat"), 1e-6);

            // The peer sends the place back as a type 6 message. Tapping its bubble at row 1,
            // after the sent one, must start ToLocationActivity with 31.2304 under lut and a
            // non-null addr.
            peer.send(me, 6, 6, place.toString());
            StandIn.waitFor(() -> rows(chat).size() == 2);
            View row = chat.pulltolist.getAdapter().getView(1, null, chat.pulltolist);
            click(row.findViewById(R.id.ll_bubble));
            Intent open = shadowOf(chat).getNextStartedActivity();
            assertEquals("com.velrodex.easy.cliao.uis.activities.ToLocationActivity", open.getComponent().getClassName());
            assertEquals(31.2304, open.getDoubleExtra("lut", 0), 1e-6);
            assertFalse(open.getStringExtra("addr") == null);
        }
    }
}
