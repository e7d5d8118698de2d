/*
 * Robolectric tests that walk the pay-password and log-in-password screens as a user would,
 * checking each outcome both in the app and on the server. fill runs the shared sequence of
 * mobile, SMS code, new password and confirmation, then commits. payPwdIs asks the server whether
 * a password is the current pay password.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.utils.ToolsUtils;
import com.yuyh.library.utils.data.safe.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay password (set, changed, reset by SMS code) and the log-in password, in PayOrFindPwdActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayOrFindPwdActivityTest {

    /**
     * The code button must be tapped before the code is looked up, and the wait ensures the server
     * has issued a code for this mobile before /test/validateNum is read.
     */
    private static void fill(Activity screen, String mobile, String pwd, String again) throws Exception {
        type(screen, R.id.phone_number, mobile);
        click(screen.findViewById(R.id.get_yzm));
        StandIn.waitFor(() -> screen.getString(R.string.the_verification_code_was_successful).equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.auth_code, StandIn.get("/test/validateNum?mobile=" + mobile));
        type(screen, R.id.pwd_new, pwd);
        type(screen, R.id.pwd_again, again);
        click(screen.findViewById(R.id.btn_commit));
    }

    private static boolean payPwdIs(long id, String pwd) throws Exception {
        // The password goes to the server as its MD5.MD532 hash, the same form the saved user
        // holds after setting it; a response containing "code":1 means it matches.
        return StandIn.get("/wms/pay/validatePayPwd?userId=" + id + "&pwd=" + MD5.MD532(pwd)).contains("\"code\":1");
    }

    @Test
    public void aWithdrawalWithoutPayPasswordOffersToSetItThenItCanBeChanged() throws Exception {
        // A balance of 10 and no pay password, so a withdrawal must first offer to set one.
        long id = user("10800000041", "密码甲", "10", null);
        MyWalletActivity wallet = wallet("10800000041");
        StandIn.waitFor(() -> text(wallet, R.id.money).equals("¥ 10.00")); // withdrawal waits for the balance
        click(wallet.findViewById(R.id.withdraw));
        Activity tixian = StandIn.next(wallet);
        click(tixian.findViewById(R.id.bt_tixian));
        // The offer is the latest AlertDialog, and its positive button opens the set-password
        // screen.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity set = StandIn.next(tixian);
        assertEquals(set.getString(R.string.set_payment_password), text(set, R.id.center_title));

        // A mobile other than the logged-in user's is refused before any code is requested.
        type(set, R.id.phone_number, "10800000099");
        click(set.findViewById(R.id.get_yzm));
        assertEquals(set.getString(R.string.phone_num_not_login_num), ShadowToast.getTextOfLatestToast());
        // 135790 against 135791 fails the confirmation, while the code and first password stay
        // typed for the retry below.
        fill(set, "10800000041", "135790", "135791");
        assertEquals(set.getString(R.string.password_mismatch), ShadowToast.getTextOfLatestToast());
        type(set, R.id.pwd_again, "135790");
        click(set.findViewById(R.id.btn_commit));
        StandIn.waitFor(set::isFinishing);
        // The saved user and the server both hold the new password now.
        assertEquals(MD5.MD532("135790"), ToolsUtils.getUser().getPayInfo());
        assertTrue(payPwdIs(id, "135790"));

        // Changing goes through the set_pay_pwd row of the me tab in the resumed MainActivity.
        Activity change = MeTab.row(MeTab.resumed(MainActivity.class), R.id.set_pay_pwd);
        fill(change, "10800000041", "864200", "864200");
        StandIn.waitFor(change::isFinishing);
        assertTrue(payPwdIs(id, "864200"));
        assertFalse(payPwdIs(id, "135790"));
    }

    @Test
    public void theLogInPasswordChangesAndTheUserIsLoggedOut() throws Exception {
        user("10800000042", "密码乙", "0", null);
        Activity change = MeTab.row(logIn("10800000042"), R.id.set_login_pwd);
        assertEquals(change.getString(R.string.change_login_password), text(change, R.id.center_title));
        // the server out of reach: the code button is given back at once, and a failed change says so
        StandIn.offline(() -> {
            type(change, R.id.phone_number, "10800000042");
            StandIn.openClickGuard();
            change.findViewById(R.id.get_yzm).performClick(); // the clock stands still: no tick runs before the reply
            StandIn.waitFor(() -> change.getString(R.string.failed_to_get_verification_code).equals(ShadowToast.getTextOfLatestToast()));
            // No countdown is left running: the button's label is back to the plain get-code text.
            assertEquals(change.getString(R.string.get_auth_code), text(change, R.id.get_yzm));
            // Any code will do here, since the commit cannot reach the server either.
            type(change, R.id.auth_code, "1234");
            type(change, R.id.pwd_new, "abcdef1");
            type(change, R.id.pwd_again, "abcdef1");
            click(change.findViewById(R.id.btn_commit));
            StandIn.waitFor(() -> change.getString(R.string.modify_the_failure).equals(ShadowToast.getTextOfLatestToast()));
        });
        // Back online, the same form with a real code succeeds.
        fill(change, "10800000042", "abcdef1", "abcdef1");
        StandIn.waitFor(change::isFinishing);
        // A changed log-in password ends the session, so the screen hands over to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // The server now accepts abcdef1 for this mobile.
        assertTrue(StandIn.get("/wms/chat/doLogin?mobile=10800000042&pwd=abcdef1").contains("\"code\":1"));
    }
}
