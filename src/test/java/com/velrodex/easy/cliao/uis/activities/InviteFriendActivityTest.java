/*
 * Robolectric tests for inviting friends from the contact list and from the share panel. The inner
 * provider stands in for the phone's contacts, and the user accounts are set up through MeTab
 * before logging in. Each test opens InviteFriendActivity from the Me tab, taps an entry, and then
 * polls with StandIn.waitFor, because lookups and shares finish asynchronously. The provider has
 * to be registered and the permission granted before the contacts screen opens, so that its query
 * reaches this data.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    /** The phone's contacts: a friend, a user of the app, someone not on it, a user saved with the country code. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes its columns from the caller's projection and ignores uri, selection
            // and order, so each row must have as many values as the projection has columns (name,
            // then number), or addRow throws.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"老朋友", "110-0000-0072"});
            c.addRow(new Object[]{"同事", "11000000073"});
            c.addRow(new Object[]{"邻居", "139 0000 0000"});
            // Saved with a "+86" prefix and spaces, yet the test expects it to match the
            // registered 11000000075, so the lookup has to strip the country code and separators.
            c.addRow(new Object[]{"表哥", "+86 110 0000 0075"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes the row from the layout manager, so the row must already be laid out; otherwise
     * findViewByPosition returns null.
     */
    private static TextView action(RecyclerView list, int row) {
        return list.getLayoutManager().findViewByPosition(row).findViewById(R.id.tv_action);
    }

    @Test
    public void contactsOnTheAppAreAddedOthersInvited() throws Exception {
        long friend = MeTab.user("11000000072", "老朋友");
        MeTab.user("11000000073", "同事");
        MeTab.user("11000000075", "表哥");
        // Only the first contact is made a friend of the logged-in user; the second and fourth are
        // registered but not friends, and the third is not registered at all.
        long me = MeTab.user("11000000071", "邀请人");
        MeTab.friends(friend, me);
        Activity main = MeTab.logIn("11000000071");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        InviteFriendActivity invite = (InviteFriendActivity) MeTab.row(main, R.id.set_invite);
        invite.findViewById(R.id.ll_invite_by_phone).performClick();
        ContactActivity contacts = (ContactActivity) StandIn.next(invite);
        RecyclerView list = contacts.findViewById(R.id.rv_contact);
        // Row 1's label turns to "添加" only once the registration lookup has come back, so the test
        // waits on it before it reads the other rows.
        StandIn.waitFor(() -> "添加".equals(action(list, 1).getText().toString()));
        // A contact who is already a friend shows "已添加" and is disabled, so it cannot be tapped.
        assertEquals("已添加", action(list, 0).getText().toString());
        assertFalse(action(list, 0).isEnabled());
        // A number with no account gets "邀请" instead of "添加".
        assertEquals("邀请", action(list, 2).getText().toString());
        assertEquals("添加", action(list, 3).getText().toString());

        // Tapping "添加" sends a friend request, and the row's label then changes to "已发送".
        action(list, 1).performClick();
        StandIn.waitFor(() -> "已发送".equals(action(list, 1).getText().toString()));
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());

        action(list, 2).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS target is the contact's number with its spaces removed: "139 0000 0000" becomes
        // 13900000000.
        assertEquals("smsto:13900000000", sms.getDataString());
    }

    /** Sharing waits on the share panel; a platform other than WeChat shares the logo saved as a file. */
    @Test
    public void sharingToAPlatformCompletes() throws Exception {
        MeTab.user("11000000074", "分享者");
        Activity main = MeTab.logIn("11000000074");
        InviteFriendActivity invite = (InviteFriendActivity) MeTab.row(main, R.id.set_invite);
        invite.findViewById(R.id.ll_invite_by_wx).performClick();
        // The WeChat entry first shows a progress dialog, and the test waits for it to appear and
        // then to close before going on.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> !progress.isShowing());

        // Clearing the path first means that the file checked below can only have been written by
        // this Sina share.
        App.shareImageUrl = null;
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes the next tap once the looper has run
        invite.findViewById(R.id.ll_invite_by_sina).performClick();
        StandIn.waitFor(() -> !progress.isShowing());
        // Passes only if shareImageUrl was set to a readable, non-empty file.
        assertTrue(new File(App.shareImageUrl).length() > 0);
    }
}
