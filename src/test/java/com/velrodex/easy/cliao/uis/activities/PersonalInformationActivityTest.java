/*
 * A Robolectric test that edits a profile through PersonalInformationActivity. It checks the
 * result in three places: the server's myInfo, the saved user from ToolsUtils.getUser and
 * MainActivity's nickname. type edits one row through the AlertDialog that row opens, input finds
 * that dialog's text field, and onServer reads the profile back.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.entities.UserEntivity;
import com.velrodex.easy.cliao.utils.ToolsUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

    /**
     * Depth-first search that returns v itself if it is an EditText, otherwise the first EditText
     * in child order, or null when the subtree has none.
     */
    private static EditText input(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = input(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /**
     * The row must open a dialog, since the newest dialog shown is the one written into and
     * confirmed.
     */
    private static void type(Activity a, int row, String text) {
        a.findViewById(row).performClick();
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        input(box.getWindow().getDecorView()).setText(text);
        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next tap once the looper has run
    }

    private static JSONObject onServer(long me) throws Exception {
        // The profile sits under data.myInfo in the ready response for that user id.
        return new JSONObject(StandIn.get("/wms/chat/ready?userId=" + me)).getJSONObject("data").getJSONObject("myInfo");
    }

    @Test
    public void editsTheProfileAndTheAvatarOnTheServerAndTheSavedUser() throws Exception {
        long me = MeTab.user("11000000061", "旧昵称");
        Activity main = MeTab.logIn("11000000061");
        PersonalInformationActivity profile = (PersonalInformationActivity) MeTab.me(main, R.id.head_image);
        assertEquals("旧昵称", ((TextView) profile.findViewById(R.id.nichen)).getText().toString());

        // The head image starts a picker for a result, which is answered below without running the
        // picker.
        profile.findViewById(R.id.head_img).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // A real 60 by 60 PNG in the cache directory gives the upload a readable file at the path
        // the picker result names.
        File picture = new File(profile.getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers what the picker would return: its items result code with a one-item list.
        shadowOf(profile).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The upload finishes in the background, and the saved head URL then changes to one
        // containing /upload/.
        StandIn.waitFor(() -> ToolsUtils.getUser().getHeadUrl().contains("/upload/"));
        String head = ToolsUtils.getUser().getHeadUrl();
        assertEquals(head, onServer(me).getString("headUrl"));

        // An empty nickname is refused by a toast before anything is sent, so the server keeps the
        // old name.
        type(profile, R.id.linear_nick, "");
        profile.findViewById(R.id.right_commit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("旧昵称", onServer(me).getString("name"));
        // Lets the looper run so that the next tap is taken.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        type(profile, R.id.linear_nick, "新昵称");
        type(profile, R.id.linear_city, "成都");
        type(profile, R.id.linear_sign, "今天也要开心");
        profile.findViewById(R.id.linear_sex).performClick();
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the sex list shows as "女" and reaches the server as sex "0", as checked below.
        shadowOf(sex.getListView()).performItemClick(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex)).getText().toString());
        profile.findViewById(R.id.right_commit).performClick();
        StandIn.waitFor(profile::isFinishing);
        assertEquals("新昵称", ((TextView) main.findViewById(R.id.nick)).getText().toString());

        JSONObject held = onServer(me);
        assertEquals("新昵称", held.getString("name"));
        assertEquals("0", held.getString("sex"));
        assertEquals("成都", held.getString("city"));
        assertEquals("今天也要开心", held.getString("sign"));
        UserEntivity saved = ToolsUtils.getUser();
        assertEquals("新昵称", saved.getName());
        assertEquals("成都", saved.getCity());
        // The text edits leave the uploaded head URL in place.
        assertEquals(head, saved.getHeadUrl());
    }
}
