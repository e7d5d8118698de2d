/*
 * Tests the wallet screens reached from MyWalletActivity for users made with Wallets.user, given a
 * starting balance and optionally PAY, which the pay steps later pass to payWith. Each test checks
 * both the screen (texts and toasts) and the server's stored balance through balance(id). For
 * codes, one user makes a receive or pay code and the QR bitmap is saved as a PNG. A second user,
 * logged in afterwards, feeds that file to the find tab's scanner as a picked picture. scan
 * returns the PayActivity this opens.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The wallet: balance, its history, withdrawal, recharge, receive and pay codes. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void showsTheBalanceAndItsHistory() throws Exception {
        user("10800000001", "钱包甲", "12.50", null);
        MyWalletActivity wallet = wallet("10800000001");
        // The balance loads asynchronously, so the test waits for the formatted text: a starting
        // 12.50 shows as ¥ 12.50.
        StandIn.waitFor(() -> text(wallet, R.id.money).equals("¥ 12.50"));

        click(wallet.findViewById(R.id.tv_right));
        Activity details = StandIn.next(wallet);
        ListView list = details.findViewById(R.id.wallet_details_list_view);
        // The history adapter is set later; one row is expected, shown as 充值 with +12.50.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("+12.50", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void withdrawRefusesBadAmountsThenTheBalanceFalls() throws Exception {
        long id = user("10800000002", "钱包乙", "10.00", PAY);
        MyWalletActivity wallet = wallet("10800000002");
        StandIn.waitFor(() -> text(wallet, R.id.money).equals("¥ 10.00"));
        click(wallet.findViewById(R.id.withdraw));
        Activity tixian = StandIn.next(wallet);
        // The hint states the balance in yuan with two decimals: 10.00.
        assertEquals("当前零钱余额10.00元", ((TextView) tixian.findViewById(R.id.tv_balance)).getHint().toString());

        // Three refusals, each read from the latest toast: "." counts as no amount, 0.1 is under
        // the 2 yuan minimum, 10.5 exceeds the 10.00 balance.
        type(tixian, R.id.amount, ".");
        click(tixian.findViewById(R.id.bt_tixian));
        assertEquals(tixian.getString(R.string.amount_unfilled), ShadowToast.getTextOfLatestToast());
        type(tixian, R.id.amount, "0.1");
        click(tixian.findViewById(R.id.bt_tixian));
        assertEquals(tixian.getString(R.string.cannot_less_2_yuan), ShadowToast.getTextOfLatestToast());
        type(tixian, R.id.amount, "10.5");
        click(tixian.findViewById(R.id.bt_tixian));
        assertEquals(tixian.getString(R.string.cash_withdrawal_exceeds_balance), ShadowToast.getTextOfLatestToast());

        // A valid 4 with an account and a name passes the checks and goes through payWith(PAY);
        // the stored balance then falls from 10.00 to 6.00.
        type(tixian, R.id.amount, "4");
        type(tixian, R.id.et_account_member, "alipay001");
        type(tixian, R.id.et_account_username, "乙");
        click(tixian.findViewById(R.id.bt_tixian));
        payWith(PAY);
        StandIn.waitFor(tixian::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6.00", balance(id));
    }

    @Test
    public void rechargeMakesAnUnpaidOrderAndTheBalanceStays() throws Exception {
        long id = user("10800000003", "钱包丙", "1.00", null);
        MyWalletActivity wallet = wallet("10800000003");
        click(wallet.findViewById(R.id.recharge));
        Activity type = StandIn.next(wallet);
        // The overseas channel is chosen, which the recharge screen names in tv_channel.
        click(type.findViewById(R.id.linear_overseas));
        click(type.findViewById(R.id.next));
        Activity recharge = StandIn.next(type);
        assertEquals(recharge.getString(R.string.recharge_overseas), text(recharge, R.id.tv_channel));

        type(recharge, R.id.et_amount, "50");
        click(recharge.findViewById(R.id.bt_pay));
        // Paying 50 leaves the order shown as unpaid, and the stored balance stays at 1.00.
        StandIn.waitFor(() -> text(recharge, R.id.tv_state).equals(recharge.getString(R.string.recharge_unpaid)));
        assertEquals("1.00", balance(id));
    }

    /** Opens the wallet's receive (getmoney) or pay (payandsend) code for the amount; returns its picture saved as a file. */
    private static File code(String mobile, int entry, String amount) throws Exception {
        MyWalletActivity wallet = wallet(mobile);
        click(wallet.findViewById(entry));
        Activity set = StandIn.next(wallet);
        type(set, R.id.et_amount, amount);
        click(set.findViewById(R.id.bt_make));
        ImageView qr = set.findViewById(R.id.iv_qr);
        StandIn.waitFor(() -> qr.getDrawable() != null);
        // The QR drawable is written as a PNG into the screen's cache directory, so the scanner
        // can receive it later as a file Uri.
        File code = File.createTempFile("code", ".png", set.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(code)) {
            ((BitmapDrawable) qr.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return code;
    }

    /** Scans the saved code from the find tab, picking the picture; returns the pay screen it opens. */
    private static PayActivity scan(Activity main, File code) throws Exception {
        // The scanner is reached with camera permission already granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main.findViewById(R.id.find_layout));
        click(main.findViewById(R.id.scan_layout));
        Activity scanner = StandIn.next(main);
        click(scanner.findViewById(R.id.bt_pick_qr));
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        // The picture pick is answered with RESULT_OK and the saved file's Uri, as if chosen from
        // the gallery.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
        // The scanner's outcome is passed back to the main screen with Social.result, after which
        // the pay screen is the next one main starts.
        Social.result(main, scanner);
        return (PayActivity) StandIn.next(main);
    }

    @Test
    public void aReceiveCodeIsPaidByWhoeverScansIt() throws Exception {
        long payee = user("10800000004", "收款人", "0", null);
        long payer = user("10800000005", "付款人", "10", PAY);
        File code = code("10800000004", R.id.getmoney, "3");
        PayActivity pay = scan(logIn("10800000005"), code);
        // A receive code carries the payee's id, an underscore and the amount with two decimals: 3
        // gives "<payee>_3.00" in the money extra.
        assertEquals(payee + "_3.00", pay.getIntent().getStringExtra("money"));
        assertEquals("3.00", text(pay, R.id.et_amount));
        click(pay.findViewById(R.id.bt_pay));
        payWith(PAY);
        StandIn.waitFor(pay::isFinishing);
        // Payer 10 minus 3 leaves 7.00, payee 0 plus 3 gives 3.00.
        assertEquals("3.00", balance(payee));
        assertEquals("7.00", balance(payer));
    }

    /** A pay code is shown by who pays: the one who scans it collects the money, once. */
    @Test
    public void aPayCodeIsCollectedOnceByWhoeverScansIt() throws Exception {
        long payer = user("10800000006", "出码人", "10", PAY);
        long payee = user("10800000007", "扫码人", "0", null);
        friends(payer, payee);
        File code = code("10800000006", R.id.payandsend, "3");
        Activity main = logIn("10800000007");
        PayActivity collect = scan(main, code);
        // A pay code carries the payer's id in the paymoney extra instead; collecting needs no
        // payWith step and finishes the screen directly.
        assertEquals(payer + "_3.00", collect.getIntent().getStringExtra("paymoney"));
        assertEquals("付款方：出码人", text(collect, R.id.tv_payee));
        assertEquals("3.00", text(collect, R.id.et_amount));
        click(collect.findViewById(R.id.bt_pay));
        StandIn.waitFor(collect::isFinishing);
        assertEquals("收款成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7.00", balance(payer));
        assertEquals("3.00", balance(payee));

        // Scanning the same saved file again is refused with the expired-code toast, and both
        // balances stay as they were.
        PayActivity again = scan(main, code);
        click(again.findViewById(R.id.bt_pay));
        StandIn.waitFor(() -> "付款码已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("7.00", balance(payer));
        assertEquals("3.00", balance(payee));
    }
}
