/*
 * Follows a user's own moments from the me tab. Two posts are made through the server with
 * Social.as; the list shows them newest first, and the detail and the picture pager are opened
 * from it. A comment and a like made on the detail show up as counts on the pager. Unliking and
 * deleting from the pager, then deleting the last post from its detail, shrink the list down to
 * its empty-state text.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My moments, a post's detail (comment, like, delete) and its picture viewer (pages, unlike, delete). */
@RunWith(RobolectricTestRunner.class)
public class MycircleActivtyTest {

    @Test
    public void myPostsOpenTheirDetailAndPictures() throws Exception {
        long me = user("10900000041", "我自己", "1");
        // Picture URLs point at the server's /img/ path; the second post lists two of them.
        String img = "http://" + StandIn.server() + "/img/";
        as(me, "feed/addFeed?text=旧的一条&images=");
        as(me, "feed/addFeed?text=两张图&images=" + img + "p1.png," + img + "p2.png");
        MycircleActivty mine = (MycircleActivty) MeTab.me(logIn("10900000041"), R.id.circle_layout);
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Newest first: the post made second is row 0.
        assertEquals("两张图", text(row(list, 0), R.id.contentTv));
        assertEquals("旧的一条", text(row(list, 1), R.id.contentTv));

        click(row(list, 0));
        CirclealldetailActivity detail = (CirclealldetailActivity) StandIn.next(mine);
        StandIn.waitFor(() -> text(detail.nameTv.getRootView(), R.id.contentTv).equals("两张图"));
        detail.messEt.setText("自评一句");
        click(detail.sendBtn);
        StandIn.waitFor(() -> detail.commentList.getChildCount() == 1);
        click(detail.snsBtn);
        StandIn.waitFor(() -> detail.praiseListView.getText().toString().equals("♡ 我自己"));

        // The second picture of the grid is tapped, so the pager opens at 2/2 with the one like
        // and one comment just made.
        click(((ViewGroup) detail.multiImagView.getChildAt(0)).getChildAt(1));
        ImagePagerActivity pager = (ImagePagerActivity) StandIn.next(detail);
        assertEquals("2/2", pager.titleNums.getText().toString());
        assertEquals("1个赞", pager.tvParise.getText().toString());
        assertEquals("1条评论", pager.tvComment.getText().toString());
        click(pager.pariseLayout);
        // Tapping the like area on the pager unlikes: the count drops from 1 to 0.
        StandIn.waitFor(() -> pager.tvParise.getText().toString().equals("0个赞"));
        assertEquals(View.VISIBLE, pager.deleteLayout.getVisibility());
        click(pager.imgDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(pager::isFinishing);
        // The deletion is checked on the server: only the older post is left in the feed.
        String left = as(me, "feed/getMyFeed?pageNo=1");
        assertTrue(left, left.contains("旧的一条") && !left.contains("两张图"));

        // back through the detail, which closes on the deleted post; then the last post deleted from its detail
        result(detail, pager);
        StandIn.waitFor(detail::isFinishing);
        result(mine, detail);
        // Once the results are handed back, the list reloads to one post and the empty-state text
        // stays hidden.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, mine.tvNocircle.getVisibility());
        click(row(list, 0));
        CirclealldetailActivity last = (CirclealldetailActivity) StandIn.next(mine);
        StandIn.waitFor(() -> last.deleteBtn.getVisibility() == View.VISIBLE);
        click(last.deleteBtn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(last::isFinishing);
        result(mine, last);
        // Deleting the last post leaves zero rows and shows tvNocircle.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, mine.tvNocircle.getVisibility());
    }
}
