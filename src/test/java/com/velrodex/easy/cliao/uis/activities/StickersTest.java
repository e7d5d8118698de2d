/*
 * Drives the chat's sticker keyboard, the sticker shop, the package manager, the custom sticker
 * manager and the BQMM test screen, checking both what shows and the server's lists. Each chat
 * test registers a user, makes a ChatPeer friend and adds packages on the server before opening
 * the app, so the keyboard loads them. Screens started for a result are closed through finish,
 * which delivers their result to the caller. The keyboard's tabs and lists refresh late, so most
 * checks poll with StandIn.waitFor after running the main looper.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Stickers: the shop, my packages and custom stickers reached from the chat's sticker keyboard, sending one, the BQMM test screen. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * findViewsWithText matches descriptions that merely contain the text, so the loop keeps only
     * an exact match; "开心" must not pick the detail screen's "开心1". Returns null when nothing
     * matches, which the tests use as an absence check.
     */
    static View described(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) if (description.equals(v.getContentDescription().toString())) return v;
        return null;
    }

    /**
     * Counts a view only if its whole text equals the given text and it is shown, so rows that
     * merely contain the text, or that are hidden, do not count.
     */
    private static boolean hasText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text) && v.isShown()) return true;
        return false;
    }

    /** Runs the looper past the lists' delayed first refresh, until the text shows. */
    private static void waitForText(Activity activity, String text) throws Exception {
        // Advances the clock 600 ms so the delayed refresh runs, then polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.waitFor(() -> hasText(activity, text));
    }

    /** The row of a shop or package list that shows this name. */
    private static View row(Activity activity, String name) {
        // Only rows currently laid out are children, so a row scrolled off screen is not found and
        // the AssertionError names it.
        RecyclerView list = activity.findViewById(R.id.rv_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Runs only the tasks already due on the main looper, without moving the clock forward.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the keyboard's tab of the page described, then the page's cell. */
    static void tapSticker(Activity chat, String tab, int cell) throws Exception {
        // The tab exists only once the keyboard has loaded the packages, so it is awaited before
        // the click.
        StandIn.waitFor(() -> described(chat, tab) != null);
        click(described(chat, tab));
        GridView grid = currentPage(chat);
        // The child at the cell is passed as the clicked view, with the cell index as both
        // position and id.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sticker page on screen, once it has cells. */
    private static GridView currentPage(Activity chat) throws Exception {
        StandIn.waitFor(() -> shownPage(chat) != null);
        return shownPage(chat);
    }

    private static GridView shownPage(Activity chat) {
        android.support.v4.view.ViewPager pager = chat.findViewById(R.id.vp_bq);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager also keeps neighbouring pages as children; the page whose left edge equals
            // the scroll offset is the one on screen, and it must already have cells.
            if (page.getLeft() == pager.getScrollX() && page instanceof GridView && ((GridView) page).getChildCount() > 0) return (GridView) page;
        }
        return null;
    }

    /** Cells of the sticker page on screen (0 while none shows). */
    private static int cells(ChatListActivity chat) {
        GridView page = shownPage(chat);
        // Uses the adapter's count rather than the laid-out children, so cells not yet drawn still
        // count.
        return page == null ? 0 : page.getAdapter().getCount();
    }

    private static String customStickers(long user) {
        // Rethrows any failure as an AssertionError, so the method declares no checked exception.
        try {
            return server("chat/getUserDefineEMOData", user);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String server(String path, long user) throws Exception {
        // Appends userId with & when the path already has a query, otherwise with ?, e.g.
        // getCustomEMOData?pageNo=1 for user 42 becomes /wms/getCustomEMOData?pageNo=1&userId=42.
        return StandIn.get("/wms/" + path + (path.contains("?") ? "&" : "?") + "userId=" + user);
    }

    static void addPack(long user, String name) throws Exception {
        // Only the first page of the catalogue is searched; a name not on it adds nothing, and
        // each entry with that name is saved.
        JSONArray list = new JSONObject(server("getCustomEMOData?pageNo=1", user)).getJSONObject("data").getJSONObject("info").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("name").equals(name)) server("chat/saveUserCustomEmo?customEmoId=" + list.getJSONObject(i).getString("id"), user);
        }
    }

    /** The app's user. */
    private long me;

    /** Opens the app as a new user with these packages and a friend, then the chat with the friend and its sticker keyboard. */
    private ChatListActivity chat(String mobile, ChatPeer peer, String... packs) throws Exception {
        // The nickname ends with the mobile's digits from index 8, e.g. "11200000010" gives 表情010.
        me = StandIn.register(mobile, ChatPeer.PWD, "表情" + mobile.substring(8));
        ChatPeer.friends(me, peer.id);
        for (String pack : packs) addPack(me, pack);
        ChatPeer.openApp(mobile);
        ChatListActivity chat = ChatPeer.chat(peer.id, "好友");
        // Clearing the started screens makes the next one that StandIn.next takes the screen the
        // test opens.
        shadowOf(chat).clearNextStartedActivities(); // its permission request
        click(chat.emoji);
        // Lets the keyboard's first layout run for 100 ms before the tests look for tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return chat;
    }

    /** Finishes the screen that from started with this Intent, and hands its result to from. */
    private static void finish(Activity from, Intent started, Activity screen) {
        // The screen has set its result before this; receiveResult delivers it to the caller with
        // the Intent it was started with, and idling runs the caller's refresh.
        screen.finish();
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 1: the shop from the keyboard adds a package, shows a package's stickers; back in the chat the keyboard has it. */
    @Test
    public void shopFromTheKeyboardAddsAPackage() throws Exception {
        try (ChatPeer peer = ChatPeer.connect("11200000011", "乙")) {
            ChatListActivity chat = chat("11200000010", peer);
            click(described(chat, "表情商店"));
            // The Intent is peeked, not taken, so StandIn.next can still open the shop, and finish
            // can later hand back the shop's result.
            Intent shopIntent = shadowOf(chat).peekNextStartedActivityForResult().intent;
            Activity shop = StandIn.next(chat);
            assertTrue(shop instanceof BqShopActivity);
            waitForText(shop, "萌宠");
            assertTrue(hasText(shop, "开心") && hasText(shop, "问候"));

            click(row(shop, "萌宠").findViewById(R.id.bt_add));
            // Adding turns the button to 已添加 and disables it, and the server's list of the user's
            // packages then holds the package.
            StandIn.waitFor(() -> ((Button) row(shop, "萌宠").findViewById(R.id.bt_add)).getText().toString().equals("已添加"));
            assertFalse(row(shop, "萌宠").findViewById(R.id.bt_add).isEnabled());
            assertTrue(server("chat/getUserCustomEMOData?pageNo=1", me).contains("萌宠"));

            click(row(shop, "开心"));
            Activity detail = StandIn.next(shop);
            assertTrue(detail instanceof BqDetailActivity);
            // The package's four stickers are described 开心1 to 开心4.
            for (int i = 1; i <= 4; i++) assertTrue(described(detail, "开心" + i) != null);

            // The keyboard gains the new tab only after the shop's result reaches the chat.
            assertTrue(described(chat, "萌宠") == null);
            finish(chat, shopIntent, shop);
            StandIn.waitFor(() -> described(chat, "萌宠") != null);
        }
    }

    /** Job 2: my packages, reached through the shop, removes one; back in the chat the keyboard has lost it. */
    @Test
    public void myPackagesRemoveOneAndTheKeyboardFollows() throws Exception {
        try (ChatPeer peer = ChatPeer.connect("11200000021", "乙")) {
            ChatListActivity chat = chat("11200000020", peer, "开心", "萌宠");
            // Both added packages must show as tabs before the shop opens.
            StandIn.waitFor(() -> described(chat, "开心") != null && described(chat, "萌宠") != null);
            click(described(chat, "表情商店"));
            Intent shopIntent = shadowOf(chat).peekNextStartedActivityForResult().intent;
            Activity shop = StandIn.next(chat);
            waitForText(shop, "开心");
            // A package the user already has shows as 已添加 in the shop.
            assertEquals("已添加", ((Button) row(shop, "开心").findViewById(R.id.bt_add)).getText().toString());

            click(shop.findViewById(R.id.right));
            Intent manageIntent = shadowOf(shop).peekNextStartedActivityForResult().intent;
            Activity manage = StandIn.next(shop);
            assertTrue(manage instanceof BqManageActivity);
            waitForText(manage, "萌宠");
            // Deleting removes the row and drops the package from the server's list, while the
            // other package stays.
            click(row(manage, "开心").findViewById(R.id.bt_delete));
            StandIn.waitFor(() -> !hasText(manage, "开心"));
            assertTrue(hasText(manage, "萌宠"));
            String mine = server("chat/getUserCustomEMOData?pageNo=1", me);
            assertTrue(mine.contains("萌宠") && !mine.contains("开心"));

            finish(shop, manageIntent, manage);
            // After the manager closes, the shop's delayed refresh turns the removed package's
            // button back to 添加.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            StandIn.waitFor(() -> ((Button) row(shop, "开心").findViewById(R.id.bt_add)).getText().toString().equals("添加"));
            finish(chat, shopIntent, shop);
            StandIn.waitFor(() -> described(chat, "开心") == null);
            assertTrue(described(chat, "萌宠") != null);
        }
    }

    /** Job 3: a picture becomes a custom sticker from the keyboard; the manager deletes the selected ones; the keyboard follows. */
    @Test
    public void customStickersAddAPictureThenDeleteTheSelected() throws Exception {
        try (ChatPeer peer = ChatPeer.connect("11200000031", "乙")) {
            ChatListActivity chat = chat("11200000030", peer);
            // Saves an older custom sticker on the server, the one the manager deletes later.
            server("chat/saveUserDefineEmo?defineEmoUrl=http://127.0.0.1/upload/old.png", me);
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "smile.png"))) {
                // An 8 by 8 picture in the pictures folder for the file picker to list.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The picker needs read access to external storage to list the folder.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

            tapSticker(chat, "自定义表情", 0); // the add cell
            Dialog picker = ShadowDialog.getLatestDialog();
            ListView files = picker.findViewById(com.github.angads25.filepicker.R.id.fileList);
            StandIn.waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
            int at = 0;
            while (!((TextView) files.getAdapter().getView(at, null, files).findViewById(com.github.angads25.filepicker.R.id.fname)).getText().toString().equals("smile.png")) at++;
            files.performItemClick(files.getAdapter().getView(at, null, files), at, at);
            click(picker.findViewById(com.github.angads25.filepicker.R.id.select));
            // The upload is done when the server's custom list holds an /upload/ URL.
            StandIn.waitFor(() -> customStickers(me).contains("/upload/"));
            StandIn.waitFor(() -> cells(chat) == 4); // add, manage, old, new

            GridView page = currentPage(chat);
            page.performItemClick(page.getChildAt(1), 1, 1); // the manage cell
            Intent manageIntent = shadowOf(chat).peekNextStartedActivityForResult().intent;
            // The manager must be started for a result with request code 1126.
            assertEquals(1126, shadowOf(chat).peekNextStartedActivityForResult().requestCode);
            Activity manage = StandIn.next(chat);
            assertTrue(manage instanceof CustomBqManageActivity);
            RecyclerView grid = manage.findViewById(R.id.rv_content);
            // The manager lists the two custom stickers, the old one first.
            StandIn.waitFor(() -> grid.getChildCount() == 2);
            click(grid.getChildAt(0));
            TextView delete = manage.findViewById(R.id.ok);
            assertEquals("删除", delete.getText().toString());
            click(delete);
            // Deleting the selected first cell leaves only the uploaded sticker, and the server
            // list no longer holds old.png.
            StandIn.waitFor(() -> grid.getChildCount() == 1);
            String left = server("chat/getUserDefineEMOData", me);
            assertTrue(left.contains("/upload/") && !left.contains("old.png"));

            finish(chat, manageIntent, manage);
            // Back in the chat, the page keeps add, manage and the new sticker.
            StandIn.waitFor(() -> cells(chat) == 3);
        }
    }

    /** Job 4: a package's sticker goes to the friend as a sticker message; one from the friend shows as a picture. */
    @Test
    public void sendsAStickerAndShowsTheFriendsOne() throws Exception {
        try (ChatPeer peer = ChatPeer.connect("11200000041", "乙")) {
            ChatListActivity chat = chat("11200000040", peer, "问候");
            tapSticker(chat, "问候", 1);

            // The friend receives the message; cell 1 is the page's second sticker, whose file
            // name ends in _2.png.
            JSONObject sent = peer.await(34);
            assertEquals(19, sent.getInt("type"));
            JSONObject sticker = new JSONObject(sent.getString("content"));
            assertEquals("facetype", sticker.getString("msgType"));
            assertTrue(sticker.getString("msgString").endsWith("_2.png"));

            // The friend sends the same content back, so the chat then lists two messages.
            peer.send(me, 19, 34, sent.getString("content"));
            StandIn.waitFor(() -> chat.pulltolist.getAdapter().getCount() == 2);
            View row = chat.pulltolist.getAdapter().getView(1, null, chat.pulltolist);
            // The received sticker shows in the picture view while the text view is hidden.
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_content).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.tv_content).getVisibility());
        }
    }

    /** An add the server refuses restores the button and says so. */
    @Test
    public void refusedAddRestoresTheButton() throws Exception {
        long id = StandIn.register("11200000050", ChatPeer.PWD, "表情戊");
        Activity main = ChatPeer.openApp("11200000050");
        Activity shop = Robolectric.buildActivity(BqShopActivity.class, new Intent(main, BqShopActivity.class)).setup().get();
        waitForText(shop, "问候");
        // The package is added on the server after the shop has loaded, so the shop still offers
        // it and the server refuses the click.
        addPack(id, "问候"); // added elsewhere meanwhile

        Button add = row(shop, "问候").findViewById(R.id.bt_add);
        click(add);
        // On refusal the toast reads 添加失败, and the button is back to 添加 and clickable.
        StandIn.waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加", add.getText().toString());
        assertTrue(add.isClickable());
    }

    /** Two packages deleted one right after the other both leave my packages; the third stays. */
    @Test
    public void twoQuickDeletesRemoveTheTwoTapped() throws Exception {
        long id = StandIn.register("11200000060", ChatPeer.PWD, "表情己");
        for (String pack : new String[]{"开心", "萌宠", "问候"}) addPack(id, pack);
        Activity main = ChatPeer.openApp("11200000060");
        Activity manage = Robolectric.buildActivity(BqManageActivity.class, new Intent(main, BqManageActivity.class)).setup().get();
        waitForText(manage, "问候");
        // performClick without idling leaves the first reply queued on the main thread.
        row(manage, "开心").findViewById(R.id.bt_delete).performClick();
        Thread.sleep(500); // its reply waits on the main thread, ahead of the second one
        row(manage, "萌宠").findViewById(R.id.bt_delete).performClick();
        StandIn.waitFor(() -> !hasText(manage, "开心") && !hasText(manage, "萌宠"));
        assertTrue(hasText(manage, "问候"));
    }

    private static int images(CharSequence text) {
        // Counts ImageSpans; plain strings have none and give 0.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    /** Job 5: the BQMM test screen sends typed text with an emoji, and a sticker, into its message text. */
    @Test
    public void bqmmTestScreenShowsSentTextEmojisAndStickers() {
        Activity screen = Robolectric.buildActivity(TestBQAcivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.chatbox_message);
        TextView message = screen.findViewById(R.id.bv_messagetext);

        edit.append("你好");
        // Tapping the emoji key inserts its code into the edit box.
        described(screen, "[微笑]").performClick();
        assertEquals("你好[微笑]", edit.getText().toString());
        click(screen.findViewById(R.id.chatbox_send));
        // The sent text shows with one image span for the emoji, and the edit box is emptied.
        assertEquals("你好[微笑]", message.getText().toString());
        assertEquals(1, images(message.getText()));
        assertEquals("", edit.getText().toString());

        edit.append("只有文字");
        click(screen.findViewById(R.id.chatbox_send));
        assertEquals("只有文字", message.getText().toString());
        assertEquals(0, images(message.getText()));

        // A sticker tap sends at once without the send button, replacing the message with one
        // image.
        described(screen, "[点赞]").performClick();
        assertEquals("[点赞]", message.getText().toString());
        assertEquals(1, images(message.getText()));
    }
}
