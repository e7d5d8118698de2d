/*
 * Drives the moments screen under Robolectric. A user and a friend are registered and made
 * friends. A post and its first comment under the friend's id come from feed requests. The test
 * then checks four things, each on screen and in the server's copy of the post: the unread notice
 * clears, the row shows the post, a like from the row's popup menu works, and a reply from a
 * tapped comment line works, followed by the unlike. A second test checks that the comment
 * screen's send button follows the text, and that a send to a post deleted meanwhile fails in
 * place. The menu and comments helpers drive and read one feed row.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupMenu;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.CircleNums;
import com.velrodex.easy.cliao.widgets.CommentListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Moments: a friend's post in the feed, like and unlike, comment and reply, the new-post notice. */
@RunWith(RobolectricTestRunner.class)
public class CircleActivityTest {

    /**
     * Opens the row's popup from snsBtn and fires the item's listener straight through the shadow,
     * so no popup view has to be laid out. Item 1 toggles the like: the test calls it once to like
     * and again to unlike.
     */
    private static void menu(View row, int item) {
        click(row.findViewById(R.id.snsBtn));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void showsAFriendsPostToLikeCommentAndReply() throws Exception {
        long me = user("10900000021", "圈主甲", "1");
        long friend = user("10900000022", "好友乙", "1");
        friends(me, friend);
        MainActivity main = logIn("10900000021");
        String feedId = new JSONObject(as(friend, "feed/addFeed?text=今天天气好&images=")).getJSONObject("data").getString("id");
        as(friend, "feed/addFeedComment?feedId=" + feedId + "&text=自己先评&replyId=");
        String unread = "unicid=? and isread=?";
        // The friend's new post and comment must first raise an unread CircleNums row for this
        // user, so the check that opening the screen clears it has something to clear.
        StandIn.waitFor(() -> CircleNums.count(CircleNums.class, unread, new String[]{"" + me, "0"}) > 0);
        CircleActivity circle = (CircleActivity) find(main, R.id.circle_layout);
        // Once the moments screen is open, no unread rows may remain for this user.
        assertEquals(0, CircleNums.count(CircleNums.class, unread, new String[]{"" + me, "0"}));
        RecyclerView list = circle.findViewById(R.id.recyclerview);
        // The feed loads after the screen opens, so rows are read only once the single post is in.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("好友乙", text(row(list, 0), R.id.nameTv));
        assertEquals("今天天气好", text(row(list, 0), R.id.contentTv));

        menu(row(list, 0), 1);
        // The praise line is a heart followed by the likers' nicknames; here it is the app user
        // alone.
        StandIn.waitFor(() -> text(row(list, 0), R.id.praiseListView).equals("♡ 圈主甲"));
        // The raw JSON of the server's post must list this user as the first praise.
        assertTrue(as(friend, "feed/getOneFeed?feedId=" + feedId).contains("\"praises\":[{\"userId\":\"" + me));

        // Tapping the friend's own comment line opens the comment screen for a reply to that
        // commenter.
        click(((CommentListView) row(list, 0).findViewById(R.id.commentList)).getChildAt(0));
        CommentActivity comment = (CommentActivity) StandIn.next(circle);
        comment.alterEdit.setText("收到");
        click(comment.ok);
        StandIn.waitFor(comment::isFinishing);
        // The comment screen's result is handed to the moments screen before the row is expected
        // to refresh.
        result(circle, comment);
        // comments ends each line with '|', so this is the friend's comment and then the reply,
        // written as "replier 回复 target：text".
        StandIn.waitFor(() -> comments(row(list, 0)).equals("好友乙：自己先评|圈主甲 回复 好友乙：收到|"));
        assertTrue(as(friend, "feed/getOneFeed?feedId=" + feedId).contains("\"replyId\":\"" + friend + "\",\"replyName\":\"好友乙\",\"text\":\"收到\""));

        // A second tap on the same item takes the like back, and the praise line hides once no
        // praises remain.
        menu(row(list, 0), 1);
        StandIn.waitFor(() -> row(list, 0).findViewById(R.id.praiseListView).getVisibility() == View.GONE);
        assertTrue(as(friend, "feed/getOneFeed?feedId=" + feedId).contains("\"praises\":[]"));
    }

    @Test
    public void aCommentNeedsTextAndAFailedOneKeepsTheScreen() throws Exception {
        long me = user("10900000023", "评论者", "1");
        logIn("10900000023");
        String feedId = new JSONObject(as(me, "feed/addFeed?text=就要删了&images=")).getJSONObject("data").getString("id");
        CommentActivity comment = start(CommentActivity.class, new Intent().putExtra("feedid", feedId).putExtra("replayid", "" + me));
        // Three spaces count as no text, so the button stays disabled until real text is typed.
        comment.alterEdit.setText("   ");
        assertFalse(comment.ok.isEnabled());
        comment.alterEdit.setText("来晚了");
        assertTrue(comment.ok.isEnabled());
        // The post is deleted after the screen opened, so the send fails on the server. The screen
        // must then show the retry toast and stay open.
        as(me, "feed/deleteFeed?feedId=" + feedId);
        click(comment.ok);
        StandIn.waitFor(() -> "评论失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
    }

    /**
     * Reads the comment list's children in order as TextViews and ends each with '|'. An empty
     * list gives "", and two lines give "a|b|".
     */
    private static String comments(View row) {
        ViewGroup lines = row.findViewById(R.id.commentList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.getChildCount(); i++) sb.append(((TextView) lines.getChildAt(i)).getText()).append('|');
        return sb.toString();
    }
}
