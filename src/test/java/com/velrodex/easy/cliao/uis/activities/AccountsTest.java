/*
 * Runs the account flows end to end under Robolectric against one server that StandIn.server
 * starts for the whole class. The flows are log-in and its refusals, registration with a country
 * and SMS code, password reset, QQ and Alipay log-in that bind a phone, and log-out. Screens are
 * built with Robolectric and chained with StandIn.next, which returns the activity the previous
 * screen started. returnResult hands results back as the system would. Accounts persist on the
 * shared server, so each test uses its own phone numbers.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.TipEntity;
import com.velrodex.easy.cliao.uis.widgets.sidebar.CountrySortModel;
import com.velrodex.easy.cliao.utils.ToolsUtils;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Accounts (issue 4): log in, register, reset the password, third-party log-in, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Set before every test. It is used to grant or deny runtime permissions and to reach the
     * content resolver for the secure settings.
     */
    private Application app;

    /**
     * Static so that one server serves all tests, which is why registered phones must not repeat
     * across tests.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.server();
    }

    @Before
    public void permissions() throws Exception {
        StandIn.openClickGuard();
        app = RuntimeEnvironment.getApplication();
        // Granted for each test because log-in refuses without the phone-state permission, as
        // logInRefusals shows by denying it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap; the main looper then runs what it posted (ButterKnife takes one click a frame). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs the work the tap posted, so the toasts, dialogs and started screens it
        // causes are in place when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Hands the result of a finished screen to the screen that started it, as the system does. */
    private static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        // The callee's own starting intent serves as the request. Its result code and result
        // intent go to the caller's result callback. This fails first if the callee has not
        // finished.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Asks for an SMS code with the screen's button and returns the code the stand-in sent. */
    private static String smsCode(Activity screen, int button, String mobile) throws Exception {
        type(screen, R.id.phone_number, mobile);
        click(screen, button);
        String sent = screen.getString(R.string.the_verification_code_was_successful);
        // The success toast is compared with the resource string. The code is fetched only after
        // that toast, once the server has made it.
        StandIn.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        // Returns the code the server generated for this mobile, the one a user would read in the
        // SMS.
        return StandIn.get("/test/validateNum?mobile=" + mobile);
    }

    private static void toastAfter(String expected) throws InterruptedException {
        StandIn.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void startsLoggedIn(Activity from) throws Exception {
        // Puts "yes" under "tag" in the "mytag" preferences before the start screen is built.
        // logOut does the same, and there the same steps must lead to LoginActivity.
        SPUtils.getInstance("mytag").put("tag", "yes");
        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).create().get();
        // Moves the main looper's clock two seconds ahead so the start screen's delayed work runs.
        // The next started screen must then be MainActivity, so the saved log-in is reused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(StandIn.next(start) instanceof MainActivity);
    }

    /** Job 2: the right phone and password save the user, load chat/ready, connect the socket and open the main screen. */
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        String me = "10400000011";
        long meId = StandIn.register(me, "123456", "登录甲");
        long friendId = StandIn.register("10400000012", "123456", "登录乙");
        // The friend request and its acceptance make the two users friends. A group and a pinned
        // friend follow, so the log-in has a friend, a group and a top entry to save locally.
        StandIn.get("/wms/chat/requestFriend?userId=" + meId + "&destType=1&destId=" + friendId);
        StandIn.get("/wms/chat/acceptRequest?userId=" + friendId + "&destType=1&destId=" + meId);
        StandIn.get("/wms/chat/createGroup?userId=" + meId + "&name=team4&ids=" + friendId);
        StandIn.get("/wms/chat/setTop?userId=" + meId + "&destType=1&destId=" + friendId);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_number, me);
        type(login, R.id.password, "123456");
        // The button is enabled only once phone and password both hold text; logInRefusals sees it
        // disabled with the phone alone.
        assertTrue(login.findViewById(R.id.login).isEnabled());
        click(login, R.id.login);
        assertTrue(StandIn.next(login) instanceof MainActivity);
        assertTrue(login.isFinishing());

        assertEquals(me, ToolsUtils.getUser().getMobile());
        assertEquals("123456", ToolsUtils.getUser().getPassword());
        assertEquals("登录乙", ToolsUtils.getMyFriendForId(friendId).getName());
        // Groups are stored per logged-in user under currentid. The first saved group must be the
        // one created above.
        List<ImGroupEntivity> groups = ImGroupEntivity.find(ImGroupEntivity.class, "currentid=?", "" + meId);
        assertEquals("team4", groups.get(0).getName());
        // The TipEntity row for this user must carry the friend pinned with setTop.
        assertEquals("" + friendId, TipEntity.find(TipEntity.class, "user_id=?", "" + meId).get(0).getDestId());
        assertTrue(ToolsUtils.savesocketstr(login, null, null, 2).startsWith("127.0.0.1___"));
        // The socket connects asynchronously, so the test polls until App.socket exists and
        // reports connected.
        StandIn.waitFor(() -> App.socket != null && App.socket.connected());
    }

    /** Log-in refusals: an empty field, a wrong password, an unknown phone, no phone permission. */
    @Test
    public void logInRefusals() throws Exception {
        String mobile = "10400000013";
        StandIn.register(mobile, "123456", "拒绝");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_number, mobile);
        assertFalse(login.findViewById(R.id.login).isEnabled());
        // performClick still reaches the handler of a disabled button, which answers with a toast
        // and sends no request.
        click(login, R.id.login);
        assertEquals(login.getString(R.string.please_import_right_phone_and_psd), ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "654321");
        click(login, R.id.login);
        // The wrong-password answer comes from the server, so the test polls until its AlertDialog
        // appears.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(login.getString(R.string.psd_errorc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Clearing the latest dialog means the next wait matches only a new dialog, not the
        // wrong-password one still on record.
        ShadowAlertDialog.reset();
        type(login, R.id.phone_number, "10400000019");
        click(login, R.id.login);
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用户不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With the phone-state permission denied, log-in shows a toast and starts the system
        // permission request instead of calling the server.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        click(login, R.id.login);
        assertEquals("请允许手机权限", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(login).getNextStartedActivity().getAction());
    }

    /** Job 3: choose a country, get an SMS code, read the agreements, register, then log in. */
    @Test
    public void registerWithCountryAndSmsCode() throws Exception {
        String mobile = "10400000021";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register);
        Activity register = StandIn.next(login);
        assertTrue(register instanceof RegisterActivity);

        click(register, R.id.country);
        Activity countries = StandIn.next(register);
        ListView list = countries.findViewById(R.id.country_lv);
        int hongKong = 0;
        while (!"中国香港".equals(((CountrySortModel) list.getAdapter().getItem(hongKong)).getCountryName())) hongKong++;
        list.performItemClick(null, hongKong, hongKong);
        // The picked country comes back through the result, and the form then shows its name and
        // its +852 code.
        returnResult(register, countries);
        assertEquals("中国香港", text(register, R.id.country));
        assertEquals("+852", text(register, R.id.country_code));

        TextView agreement = register.findViewById(R.id.new_xieyi);
        // The agreement text holds clickable spans. The first two open the licence page and the
        // privacy page in that order, and paths must follow it.
        ClickableSpan[] pages = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        String[] paths = {"/wmsMobile/appLicensingAndAgreement", "/wmsMobile/privacyProtectGuide"};
        for (int i = 0; i < 2; i++) {
            pages[i].onClick(agreement);
            Activity page = StandIn.next(register);
            // StandIn.server() gives the host that the agreement page's URL must use.
            assertEquals("http://" + StandIn.server() + paths[i], shadowOf((WebView) page.findViewById(R.id.tiaokuan_web)).getLastLoadedUrl());
        }

        String code = smsCode(register, R.id.get_sign, mobile);
        type(register, R.id.nick, "新用户");
        type(register, R.id.auth_code, code);
        type(register, R.id.pwd, "abc123");
        // Ticks the agreement box; registerRefusals shows register refusing while it is unticked.
        click(register, R.id.new_check);
        click(register, R.id.register);
        StandIn.waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        // Nothing more is typed into the log-in screen before logging in, so the result
        // registration hands back must fill in what the log-in needs.
        returnResult(login, register);
        assertEquals(mobile, text(login, R.id.phone_number));

        click(login, R.id.login);
        assertTrue(StandIn.next(login) instanceof MainActivity);
        assertEquals("新用户", ToolsUtils.getUser().getName());
    }

    /** Register refusals: a short password; the agreement not ticked; no server; a phone already registered offers to find the password. */
    @Test
    public void registerRefusals() throws Exception {
        String mobile = "10400000022";
        StandIn.register(mobile, "123456", "已注册");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // a failed code request ends the countdown at once, and the button looks enabled again
        StandIn.offline(() -> {
            type(register, R.id.phone_number, mobile);
            click(register, R.id.get_sign);
            toastAfter(register.getString(R.string.failed_to_get_verification_code));
        });
        // After the failed request the code button shows its label again in blue5, so no countdown
        // is left running.
        TextView sign = register.findViewById(R.id.get_sign);
        assertEquals(register.getString(R.string.get_auth_code), sign.getText().toString());
        assertEquals(register.getResources().getColor(R.color.blue5), sign.getCurrentTextColor());
        String code = smsCode(register, R.id.get_sign, mobile);
        type(register, R.id.nick, "再注册");
        type(register, R.id.auth_code, code);
        // Five characters is one short of six. The check fires while the agreement is still
        // unticked, so the length check comes before the agreement check.
        type(register, R.id.pwd, "abc12");
        click(register, R.id.register);
        assertEquals(register.getString(R.string.password_least_six), ShadowToast.getTextOfLatestToast());

        type(register, R.id.pwd, "abc123");
        click(register, R.id.register);
        assertEquals(register.getString(R.string.agree), ShadowToast.getTextOfLatestToast());

        click(register, R.id.new_check);
        // the server out of reach: a dialog says the request failed
        StandIn.offline(() -> {
            click(register, R.id.register);
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        });
        assertEquals(register.getString(R.string.request_failed), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Clearing the record keeps the next wait from matching the dismissed failure dialog,
        // which is also an AlertDialog.
        ShadowDialog.reset();
        click(register, R.id.register);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号码已存在", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("找回密码", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button opens NewPasswordActivity and finishes the register screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.next(register) instanceof NewPasswordActivity);
        assertTrue(register.isFinishing());
    }

    /** Job 4: reset a forgotten password with an SMS code, then log in with the new one. */
    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        String mobile = "10400000031";
        StandIn.register(mobile, "123456", "找回");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pwd);
        Activity reset = StandIn.next(login);
        // the server out of reach: the code button is given back at once, and a failed reset says so
        StandIn.offline(() -> {
            type(reset, R.id.phone_number, mobile);
            click(reset, R.id.get_yzm);
            toastAfter(reset.getString(R.string.failed_to_get_verification_code));
            // Right after the failure toast the code button already shows its label again.
            assertEquals(reset.getString(R.string.get_auth_code), text(reset, R.id.get_yzm));
            type(reset, R.id.auth_code, "1234");
            type(reset, R.id.pwd, "654321");
            click(reset, R.id.btn_commit);
            // With the server out of reach, a commit with a typed-in code must end in the
            // modify-failure toast.
            toastAfter(reset.getString(R.string.modify_the_failure));
        });
        String code = smsCode(reset, R.id.get_yzm, mobile);
        type(reset, R.id.auth_code, code);
        type(reset, R.id.pwd, "654321");
        click(reset, R.id.btn_commit);
        // The reset screen finishes only on success. The log-in screen stays alive underneath, so
        // the test types into it directly.
        StandIn.waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.phone_number, mobile);
        type(login, R.id.password, "654321");
        click(login, R.id.login);
        assertTrue(StandIn.next(login) instanceof MainActivity);
    }

    /** Job 5: QQ through the ShareSDK stand-in: bind a new phone, set a password, then a bound account goes straight in. */
    @Test
    public void qqLogInBindsAPhoneThenGoesStraightIn() throws Exception {
        // Each third-party test writes its own ANDROID_ID into the secure settings before the
        // log-in screen is built.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "i4qq0000000041");
        String mobile = "10400000041";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapWhileTheAppKeysLoad(login.findViewById(R.id.iv_qq_login));
        Activity binding = StandIn.next(login);
        assertTrue(binding instanceof BindingUserActivity);
        String code = smsCode(binding, R.id.get_sign, mobile);
        type(binding, R.id.auth_code, code);
        click(binding, R.id.b_bind);
        Activity setPwd = StandIn.next(binding);
        assertTrue(setPwd instanceof BindingUserSetPwdActivity);
        type(setPwd, R.id.cet_pwd, "abc123");
        type(setPwd, R.id.cet_pwd2, "abc123");
        click(setPwd, R.id.b_bind);
        StandIn.waitFor(setPwd::isFinishing);
        // Results go back innermost first, from set-password to binding and then from binding to
        // log-in. Only after that does log-in start MainActivity.
        returnResult(binding, setPwd);
        returnResult(login, binding);
        assertTrue(StandIn.next(login) instanceof MainActivity);
        assertEquals(mobile, ToolsUtils.getUser().getMobile());
        assertTrue(ToolsUtils.getUser().getName().startsWith("QQ用户"));

        // The phone is now bound, so a second QQ tap goes straight to MainActivity. The saved
        // password is then the fixed third-party string, not the one typed on the set-password
        // screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapWhileTheAppKeysLoad(again.findViewById(R.id.iv_qq_login));
        assertTrue(StandIn.next(again) instanceof MainActivity);
        assertEquals("threeLogin_qq_wxchat_ali", ToolsUtils.getUser().getPassword());
        startsLoggedIn(again);
    }

    /** Taps a third-party button again while the app shows "请稍后..." (the app keys are still loading). */
    private static void tapWhileTheAppKeysLoad(View button) throws InterruptedException {
        StandIn.waitFor(() -> {
            // Clearing toasts before each tap means the check sees only that tap's toast. Polling
            // stops at the first tap that shows something other than the wait toast.
            ShadowToast.reset();
            button.performClick();
            return !"请稍后...".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Job 5: Alipay through the auth stand-in: a new phone gets a password and the account logs in, also at the next start. */
    @Test
    public void alipayLogInRegistersANewPhone() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "i4ali000000051");
        String mobile = "10400000051";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_ali_login);
        Activity binding = StandIn.next(login);
        // The binding screen gets codeType "1003" in its intent, and after log-in the same value
        // is kept in the "threeLoginInfo" preferences.
        assertEquals("1003", binding.getIntent().getStringExtra("codeType"));
        String code = smsCode(binding, R.id.get_sign, mobile);
        type(binding, R.id.auth_code, code);
        click(binding, R.id.b_bind);
        Activity setPwd = StandIn.next(binding);
        type(setPwd, R.id.cet_pwd, "abc123");
        type(setPwd, R.id.cet_pwd2, "abc123");
        click(setPwd, R.id.b_bind);
        StandIn.waitFor(setPwd::isFinishing);
        returnResult(binding, setPwd);
        returnResult(login, binding);
        assertTrue(StandIn.next(login) instanceof MainActivity);
        assertEquals(mobile, ToolsUtils.getUser().getMobile());
        assertEquals("1003", SPUtils.getInstance("threeLoginInfo").getString("codeType"));
        startsLoggedIn(login);

        // the server is out of reach at the next start: the log-in screen opens, the splash does not stay
        StandIn.offline(() -> {
            NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).create().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(StandIn.next(start) instanceof LoginActivity);
        });
    }

    /** Job 6: log out from the privacy screen: back to log-in with the phone filled in, and the next start does not log in. */
    @Test
    public void logOut() throws Exception {
        String mobile = "10400000061";
        StandIn.register(mobile, "123456", "退出");
        Activity main = StandIn.logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, "123456");
        // The socket must be connected first so that log-out can be seen to drop it: App.socket is
        // null afterwards.
        StandIn.waitFor(() -> App.socket != null && App.socket.connected());

        PrivacyActivity privacy = MeTab.settings(main);
        click(privacy, R.id.exit_login);
        // Tapping exit shows a confirmation AlertDialog, and only its positive button logs out.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity login = StandIn.next(privacy);
        assertTrue(login instanceof LoginActivity);
        assertTrue(privacy.isFinishing());
        assertFalse(ToolsUtils.saveLoginstate(login, false, 2));
        assertNull(App.socket);
        assertEquals(mobile, text(login, R.id.phone_number));

        SPUtils.getInstance("mytag").put("tag", "yes");
        // These are the same steps as startsLoggedIn, but once logged out the start screen must
        // open LoginActivity instead of MainActivity.
        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(start);
        assertTrue(StandIn.next(start) instanceof LoginActivity);
    }
}
