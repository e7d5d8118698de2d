package com.velrodex.easy.cliao.uis.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.yuyh.library.utils.data.safe.MD5;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test helper for the wallet tests: users with money and a pay password on the stand-in, log-in, the pay dialog. */
final class Wallets {
    static final String PWD = "123456", PAY = "246810";

    private Wallets() {
    }

    /** Registers a user with the balance (yuan) and, unless payPwd is null, a pay password; returns the id. */
    static long user(String mobile, String name, String balance, String payPwd) throws Exception {
        long id = StandIn.register(mobile, PWD, name);
        StandIn.get("/test/balance?mobile=" + mobile + "&amount=" + balance);
        if (payPwd != null) {
            StandIn.get("/wms/chat/getValidateNum?mobile=" + mobile + "&mobileCode=86");
            StandIn.get("/wms/pay/setPayPwd?userId=" + id + "&pwd=" + MD5.MD532(payPwd) + "&validateNum="
                    + StandIn.get("/test/validateNum?mobile=" + mobile));
        }
        return id;
    }

    static void friends(long a, long b) throws Exception {
        StandIn.get("/wms/chat/requestFriend?userId=" + a + "&destId=" + b + "&destType=1");
        StandIn.get("/wms/chat/acceptRequest?userId=" + b + "&destId=" + a + "&destType=1");
    }

    /** Logs in through the app's own path and returns the screen it opened. */
    static Activity logIn(String mobile) throws Exception {
        StandIn.server();
        return StandIn.logIn(Robolectric.buildActivity(Activity.class).setup().get(), mobile, PWD);
    }

    /** Logs in and opens the wallet the way a user does: the me tab, then its wallet entry. */
    static MyWalletActivity wallet(String mobile) throws Exception {
        Activity main = logIn(mobile);
        click(main.findViewById(R.id.set_layout));
        click(main.findViewById(R.id.my_wallet));
        return (MyWalletActivity) StandIn.next(main);
    }

    static String balance(long id) throws Exception {
        return StandIn.get("/wms/wallet/getBalance?userId=" + id).replaceAll(".*\"data\":\"([^\"]*)\".*", "$1");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view, then lets ButterKnife's one-click-per-frame guard and NoDoubleClickUtils reset.
     * The guard is a static flag re-armed by a posted task; a test that ends before that task runs
     * leaves it off for the next tests of the sandbox, so it is re-armed first.
     */
    static void click(View v) throws Exception {
        StandIn.openClickGuard();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Types the pay password into the latest pay dialog (transfer_account_dialog). */
    static void payWith(String pwd) throws Exception {
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(pwd);
    }

    /** Taps an entry of the one-to-one chat's "more" panel and brings up the screen it starts. */
    static Activity panel(ChatListActivity chat, int entry) throws Exception {
        if (chat.tbbv.getVisibility() != View.VISIBLE) click(chat.messIv);
        click(chat.findViewById(entry));
        return StandIn.next(chat);
    }

    /** Waits for the chat's latest row that starts with prefix ("[红包]", "[转账]") and taps its bubble. */
    static void bubble(ChatListActivity chat, String prefix) throws Exception {
        StandIn.waitFor(() -> ChatListActivityTest.rows(chat).stream().anyMatch(r -> r.startsWith(prefix)));
        java.util.List<String> rows = ChatListActivityTest.rows(chat);
        int i = rows.size() - 1;
        while (!rows.get(i).startsWith(prefix)) i--;
        click(chat.pulltolist.getAdapter().getView(i, null, chat.pulltolist).findViewById(R.id.ll_bubble));
    }

    static Intent result(Activity a) {
        return shadowOf(a).getResultIntent();
    }
}
