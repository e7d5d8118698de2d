package com.velrodex.easy.cliao.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.uis.activities.BqDetailActivity;
import com.velrodex.easy.cliao.uis.activities.BqManageActivity;
import com.velrodex.easy.cliao.uis.activities.BqShopActivity;
import com.velrodex.easy.cliao.uis.activities.CustomBqManageActivity;
import com.velrodex.easy.cliao.uis.activities.LoginActivity;
import com.velrodex.easy.cliao.uis.activities.TestBQAcivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private static View byDescription(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) throw new AssertionError("no view described " + description);
        return found.get(0);
    }

    private static int images(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    /** The logged-in user's id. */
    private long me;

    /** Registers the user on the stand-in and logs in through the app's log-in screen; returns the screen it opens. */
    private Activity logIn(String mobile) throws Exception {
        me = StandIn.register(mobile, "123456", "表情" + mobile.substring(7));
        return StandIn.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "123456");
    }

    /** Runs the looper past the screens' delayed first refresh, until the text shows. */
    private static void waitForText(Activity activity, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.waitFor(() -> hasText(activity, text));
    }

    private static boolean hasText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text) && v.isShown()) return true;
        return false;
    }

    /** The row of a list that shows this name. */
    private static View row(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.rv_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static String server(String path, long user) throws Exception {
        return StandIn.get("/wms/" + path + (path.contains("?") ? "&" : "?") + "userId=" + user);
    }

    /** The id of a shop package, by name. */
    private static String packId(long user, String name) throws Exception {
        JSONArray list = new JSONObject(server("getCustomEMOData?pageNo=1", user)).getJSONObject("data").getJSONObject("info").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getString("name").equals(name)) return list.getJSONObject(i).getString("id");
        throw new AssertionError("no package " + name);
    }

    /** Job 1: the shop lists the packages; one is added to the user's packages; a package's detail shows its stickers. */
    @Test
    public void shopAddsAPackageAndShowsADetail() throws Exception {
        Activity main = logIn("11200000001");
        Activity shop = Robolectric.buildActivity(BqShopActivity.class, new Intent(main, BqShopActivity.class)).setup().get();
        waitForText(shop, "萌宠");
        assertTrue(hasText(shop, "开心") && hasText(shop, "问候"));

        Button add = row(shop, "萌宠").findViewById(R.id.bt_add);
        add.performClick();
        StandIn.waitFor(() -> ((Button) row(shop, "萌宠").findViewById(R.id.bt_add)).getText().toString().equals("已添加"));
        assertFalse(row(shop, "萌宠").findViewById(R.id.bt_add).isEnabled());
        assertTrue(server("chat/getUserCustomEMOData?pageNo=1", me).contains("萌宠"));

        row(shop, "开心").performClick();
        Activity detail = StandIn.next(shop);
        assertTrue(detail instanceof BqDetailActivity);
        for (int i = 1; i <= 4; i++) byDescription(detail, "开心" + i);

        shop.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        assertTrue(shadowOf(shop).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    /** An add the server refuses restores the button and says so. */
    @Test
    public void refusedAddRestoresTheButton() throws Exception {
        Activity main = logIn("11200000002");
        Activity shop = Robolectric.buildActivity(BqShopActivity.class, new Intent(main, BqShopActivity.class)).setup().get();
        waitForText(shop, "问候");
        server("chat/saveUserCustomEmo?customEmoId=" + packId(me, "问候"), me); // added elsewhere meanwhile

        Button add = row(shop, "问候").findViewById(R.id.bt_add);
        add.performClick();
        StandIn.waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加", add.getText().toString());
        assertTrue(add.isClickable());
    }

    /** Job 2: from the shop, my packages: one is removed; the shop reloads and passes the change on. */
    @Test
    public void myPackagesRemoveOne() throws Exception {
        Activity main = logIn("11200000003");
        server("chat/saveUserCustomEmo?customEmoId=" + packId(me, "开心"), me);
        server("chat/saveUserCustomEmo?customEmoId=" + packId(me, "萌宠"), me);
        Activity shop = Robolectric.buildActivity(BqShopActivity.class, new Intent(main, BqShopActivity.class)).setup().get();
        waitForText(shop, "开心");
        assertEquals("已添加", ((Button) row(shop, "开心").findViewById(R.id.bt_add)).getText().toString());

        shop.findViewById(R.id.right).performClick();
        Intent manageIntent = shadowOf(shop).peekNextStartedActivityForResult().intent;
        Activity manage = StandIn.next(shop);
        assertTrue(manage instanceof BqManageActivity);
        waitForText(manage, "萌宠");
        row(manage, "开心").findViewById(R.id.bt_delete).performClick();
        StandIn.waitFor(() -> !hasText(manage, "开心"));
        assertTrue(hasText(manage, "萌宠"));
        String mine = server("chat/getUserCustomEMOData?pageNo=1", me);
        assertTrue(mine.contains("萌宠") && !mine.contains("开心"));

        manage.finish();
        shadowOf(shop).receiveResult(manageIntent, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.waitFor(() -> ((Button) row(shop, "开心").findViewById(R.id.bt_add)).getText().toString().equals("添加"));
        shop.finish();
        assertTrue(shadowOf(shop).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    /** Job 3 (manage part): custom stickers are selected and deleted; the caller is told to reload. */
    @Test
    public void customStickersDeleteTheSelected() throws Exception {
        Activity main = logIn("11200000004");
        for (int i = 1; i <= 3; i++) server("chat/saveUserDefineEmo?defineEmoUrl=http://127.0.0.1/upload/c" + i + ".png", me);
        Activity custom = Robolectric.buildActivity(CustomBqManageActivity.class, new Intent(main, CustomBqManageActivity.class)).setup().get();
        RecyclerView grid = custom.findViewById(R.id.rv_content);
        StandIn.waitFor(() -> grid.getChildCount() == 3);

        grid.getChildAt(0).performClick();
        grid.getChildAt(2).performClick();
        TextView delete = custom.findViewById(R.id.ok);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        StandIn.waitFor(() -> grid.getChildCount() == 1);
        String left = server("chat/getUserDefineEMOData", me);
        assertTrue(left.contains("c2.png") && !left.contains("c1.png") && !left.contains("c3.png"));

        custom.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(custom).getResultCode());
        assertTrue(shadowOf(custom).getResultIntent().getBooleanExtra("isRefresh", false));
    }

    /** Job 5: the BQMM test screen sends typed text with an emoji, and a sticker, into its message text. */
    @Test
    public void bqmmTestScreenShowsSentTextEmojisAndStickers() {
        Activity screen = Robolectric.buildActivity(TestBQAcivity.class).setup().get();
        EditText edit = screen.findViewById(R.id.chatbox_message);
        TextView message = screen.findViewById(R.id.bv_messagetext);

        edit.append("你好");
        byDescription(screen, "[微笑]").performClick();
        assertEquals("你好[微笑]", edit.getText().toString());
        ((Button) screen.findViewById(R.id.chatbox_send)).performClick();
        assertEquals("你好[微笑]", message.getText().toString());
        assertEquals(1, images(message.getText()));
        assertEquals("", edit.getText().toString());

        edit.append("只有文字");
        screen.findViewById(R.id.chatbox_send).performClick();
        assertEquals("只有文字", message.getText().toString());
        assertEquals(0, images(message.getText()));

        byDescription(screen, "[点赞]").performClick();
        assertEquals("[点赞]", message.getText().toString());
        assertEquals(1, images(message.getText()));
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click guard on the send button reset
    }
}
