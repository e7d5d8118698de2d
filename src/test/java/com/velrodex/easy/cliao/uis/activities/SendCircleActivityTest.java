package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.widgets.MultiImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Posting to moments: an empty post is refused; text and two pictures go up and reach the feed. */
@RunWith(RobolectricTestRunner.class)
public class SendCircleActivityTest {

    @Test
    public void refusesAnEmptyPostThenPostsTextAndPictures() throws Exception {
        long me = user("10900000031", "发圈人", "1");
        picture("a.png", 64, 48);
        String b = picture("b.png", 48, 64);
        java.nio.file.Files.write(new File(b).toPath().resolveSibling("c.png"), new byte[]{1, 2, 3}); // a broken picture
        CircleActivity circle = (CircleActivity) find(logIn("10900000031"), R.id.circle_layout);
        click(circle.findViewById(R.id.right));
        SendCircleActivity send = (SendCircleActivity) StandIn.next(circle);

        click(send.ok);
        assertEquals("发布的内容不能为空", ShadowToast.getTextOfLatestToast());

        GridView grid = send.findViewById(R.id.gridView1);
        // Tapping grid item 0 starts the photo picker for a result.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        // The picker runs from the captured intent, and result hands its answer back to send.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        // The picker's content root holds the picture list as child 0 and the view tapped to
        // confirm as child 1.
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        // All three pictures are listed, including the broken one.
        assertEquals(3, pictures.getCount());
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        pictures.performItemClick(null, 2, 2);
        click(root.getChildAt(1));
        result(send, picker);
        // the broken one is not added, and the user is told
        StandIn.waitFor(() -> "图片压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        // The grid settles at 3 items once the two good pictures are in.
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 3);

        send.editText.setText("第一条动态");
        // an upload that fails says so and ends the progress; the next tap posts
        String server = System.getProperty("cliao.server");
        System.setProperty("cliao.server", "127.0.0.1:1");
        try {
            click(send.ok);
            StandIn.waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("cliao.server", server);
        }
        // The retry waits until the progress dialog has closed after the failure.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(send.ok);
        StandIn.waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String mine = as(me, "feed/getMyFeed?pageNo=1");
        // The regex needs the text followed by exactly two image URLs, each containing /upload/;
        // on failure the message is the feed itself.
        assertTrue(mine, mine.matches(".*\"text\":\"第一条动态\",\"images\":\\[\"[^\"]*/upload/[^\"]*\",\"[^\"]*/upload/[^\"]*\"\\].*"));

        RecyclerView list = circle.findViewById(R.id.recyclerview);
        // The circle list refreshes to hold this one post.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("第一条动态", text(row(list, 0), R.id.contentTv));
        // The first child of the post's MultiImageView holds one view per picture, two here.
        assertEquals(2, ((ViewGroup) ((MultiImageView) row(list, 0).findViewById(R.id.multiImagView)).getChildAt(0)).getChildCount());
    }
}
