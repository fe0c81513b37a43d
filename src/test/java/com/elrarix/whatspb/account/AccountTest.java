/*
 * Drives the account screens against the backend server. Each test types into fields, taps views
 * and waits on the main looper for Retrofit answers. It then reads toasts, the saved user_info
 * preferences and the next started activity. Helpers at the end play WeChat's answer, fetch SMS
 * codes from the server and open Settings as a signed-in user. Two more helpers query login and
 * user info directly. The server comes from BackendServer.shared() and signIn's account map is
 * static, so each test uses mobiles of its own.
 */
package com.elrarix.whatspb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.BindWechatActivity;
import com.elrarix.whatspb.activity.my.BindActivity;
import com.elrarix.whatspb.activity.my.CancelAccountActivity;
import com.elrarix.whatspb.activity.my.CancelApplicationActivity;
import com.elrarix.whatspb.activity.my.PhoneUpdateActivity;
import com.elrarix.whatspb.activity.my.SetPhoneActivity;
import com.elrarix.whatspb.activity.my.SettingActivity;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.LoginBean;
import com.elrarix.whatspb.bean.UserInfoBean;
import com.elrarix.whatspb.login.ForgetActivity;
import com.elrarix.whatspb.login.MessageLoginActivity;
import com.elrarix.whatspb.login.PasswordLoginActivity;
import com.elrarix.whatspb.login.RegisterActivity;
import com.elrarix.whatspb.login.XieyiActivity;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.SPUtil;
import com.elrarix.whatspb.wxapi.WXEntryActivity;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Logging in, registering, the password, agreements, language, and the account in Settings. */
public class AccountTest extends AppTestCase {

    @Test
    public void passwordLoginSavesTheTokenAndOpensTheTabs() {
        // The account exists on the server before the screen opens, so only the screen's own login
        // request is exercised.
        server.createAccount("13900000001", PASSWORD);
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        type(login, R.id.edt_mobile, "13900000001");
        type(login, R.id.edt_password, PASSWORD);
        // The agreement box must be ticked before a login request is sent; the next test shows
        // that an unticked box stops it with a toast.
        tick(login);
        click(login, R.id.btn_login);
        // The answer comes on OkHttp's thread and is handed on through the main looper, so the
        // finish is awaited by idling rather than asserted at once.
        waitFor(login::isFinishing);

        assertTrue(MyApplication.token.length() > 0);
        // The same token is saved under refreshToken, which is the key MainActivity's start-up
        // path relies on.
        assertEquals(MyApplication.token, userInfo().getString("refreshToken", ""));
        next(login, MainActivity.class);
    }

    @Test
    public void passwordLoginWarnsOfEmptyFieldsTheAgreementAndAWrongPassword() {
        server.createAccount("13900000002", PASSWORD);
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        // The checks run in order: mobile, then password, then agreement. Each click shows only
        // the first one still unmet, so one field is filled before each following click.
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_mobile, "13900000002");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.register_input_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_password, "wrong1");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.agreeAndPollcy), ShadowToast.getTextOfLatestToast());

        tick(login);
        click(login, R.id.btn_login);
        // Only the server can tell that the password is wrong, so this toast is awaited and not
        // read straight away.
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        // The token stays empty: setUpApp cleared it and the failed login set nothing.
        assertEquals("", MyApplication.token);
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndOpensTheTabs() {
        server.createAccount("13900000003", PASSWORD);
        PasswordLoginActivity password = start(PasswordLoginActivity.class);
        click(password, R.id.text_messageLogin);
        // Choosing SMS login finishes the password screen, leaving the SMS screen as the only
        // login on the stack.
        assertTrue(password.isFinishing());
        MessageLoginActivity login = next(password, MessageLoginActivity.class);

        type(login, R.id.edt_mobile, "13900000003");
        click(login, R.id.text_getCode);
        // The label reading 59s shows the countdown has ticked once after the code request.
        // endCountdowns stops that thread after the test.
        waitFor(() -> text(login, R.id.text_getCode).equals("59s"));
        tick(login);
        String code = server.lastSmsCode("13900000003");
        // The wrong code is whichever of two fixed codes differs from the real one, so it can
        // never match by chance.
        type(login, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        waitForToast("验证码错误");

        type(login, R.id.edt_code, code);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(MyApplication.token.length() > 0);
        next(login, MainActivity.class);
    }

    @Test
    public void weChatLoginBindsANewIdentityToAMobileThenLogsItInDirectly() {
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        tick(login);
        click(login, R.id.img_weiXin);
        // ERR_USER_CANCEL takes the cancel branch: a toast, and the entry screen finishes without
        // sending anything.
        WXEntryActivity cancelled = weChat(BaseResp.ErrCode.ERR_USER_CANCEL, "", "login");
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        // The server has no account for this WeChat code yet, so the app asks for a mobile to bind
        // it to through BindWechatActivity.
        WXEntryActivity wx = weChat(BaseResp.ErrCode.ERR_OK, "wx-13900000004", "login");
        waitFor(wx::isFinishing);
        BindWechatActivity bind = next(wx, BindWechatActivity.class);
        type(bind, R.id.edt_mobile, "13900000004");
        type(bind, R.id.edt_code, sms(bind, R.id.text_getCode, "13900000004"));
        click(bind, R.id.btn_bind);
        waitFor(bind::isFinishing);
        // Binding also finishes the login screen that began the WeChat flow.
        assertTrue(login.isFinishing());
        assertEquals(MyApplication.token, userInfo().getString("refreshToken", ""));
        next(bind, MainActivity.class);

        MyApplication.token = "";
        // With the token cleared, the same code now belongs to a bound account. It signs straight
        // in and starts the tabs without the bind screen.
        wx = weChat(BaseResp.ErrCode.ERR_OK, "wx-13900000004", "login");
        waitFor(wx::isFinishing);
        assertTrue(MyApplication.token.length() > 0);
        next(wx, MainActivity.class);
    }

    @Test
    public void registerChecksThePasswordsAndTheAgreementThenReturnsToTheLogin() {
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        click(login, R.id.text_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.edt_mobile, "13900000005");
        type(register, R.id.edt_code, sms(register, R.id.text_getYZM, "13900000005"));
        type(register, R.id.edt_password, PASSWORD);
        // The confirmation differs from the password, which must give the mismatch toast before
        // the agreement is checked.
        type(register, R.id.edt_newPassword, "654321");
        click(register, R.id.btn_confirm);
        assertEquals(register.getString(R.string.new_old_password_check), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_newPassword, PASSWORD);
        click(register, R.id.btn_confirm);
        assertEquals(register.getString(R.string.agreeAndPollcy), ShadowToast.getTextOfLatestToast());

        tick(register);
        click(register, R.id.btn_confirm);
        waitFor(register::isFinishing);
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        next(register, PasswordLoginActivity.class);
        // A direct login with the new mobile and password answering code 0 shows the account was
        // really created.
        assertEquals(0, login("13900000005", PASSWORD));
    }

    @Test
    public void forgottenPasswordNeedsAnElevenDigitMobileAndMatchingPasswords() {
        server.createAccount("13900000006", PASSWORD);
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        click(login, R.id.text_forgetPassword);
        ForgetActivity forget = next(login, ForgetActivity.class);
        // Ten digits fail the format check before any code is requested.
        type(forget, R.id.edt_mobile, "1390000000");
        click(forget, R.id.btn_ok);
        assertEquals(forget.getString(R.string.mobile_format_invalid), ShadowToast.getTextOfLatestToast());

        type(forget, R.id.edt_mobile, "13900000006");
        type(forget, R.id.edt_code, sms(forget, R.id.text_getYZM, "13900000006"));
        type(forget, R.id.edt_password, "abcdef");
        type(forget, R.id.edt_newPassword, "abcdeg");
        click(forget, R.id.btn_ok);
        assertEquals(forget.getString(R.string.new_old_password_check), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edt_newPassword, "abcdef");
        click(forget, R.id.btn_ok);
        waitFor(forget::isFinishing);
        assertEquals(forget.getString(R.string.reset_pasword_success), ShadowToast.getTextOfLatestToast());
        // Logging in with the new password answering code 0 shows the reset reached the server.
        assertEquals(0, login("13900000006", "abcdef"));
    }

    @Test
    public void theAgreementsOpenFromTheLoginAndFromSettings() {
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        click(login, R.id.text_xieYi);
        XieyiActivity agreement = next(login, XieyiActivity.class);
        assertEquals(agreement.getString(R.string.user_xy), text(agreement, R.id.tv_top_title));
        // The address ends in a time parameter that changes per load, so only its start is
        // compared.
        assertTrue(loaded(agreement).startsWith("https://admin.portal.example/static/userPolicy.html?time="));

        SettingActivity settings = settings("13900000007");
        click(settings, R.id.rel_secret);
        XieyiActivity privacy = next(settings, XieyiActivity.class);
        assertEquals(privacy.getString(R.string.private_agree), text(privacy, R.id.tv_top_title));
        assertTrue(loaded(privacy).startsWith("https://admin.policy-host.example/static/privacyPolicy.html?time="));
    }

    @Test
    public void settingsLanguagePickerRestartsTheTabsInEnglish() {
        SettingActivity settings = settings("13900000008");
        MainActivity main = MainActivity.intance;
        click(settings, R.id.rel_language);
        OptionPicker picker = (OptionPicker) ShadowDialog.getLatestDialog();
        // Position 1 is the picker's second option; the assertions below show it is English.
        picker.getWheelView().performItemClick(null, 1, 1);
        picker.getOkView().performClick();

        assertTrue(SPUtil.getBoolean(settings, "isEN"));
        // The language change finishes the tabs that were open and starts a new MainActivity from
        // Settings.
        assertTrue(main.isFinishing());
        MainActivity english = next(settings, MainActivity.class);
        assertEquals("Settings", english.getString(R.string.fragment_my_setting));
    }

    @Test
    public void logoutClearsTheSessionAndOpensTheLogin() {
        SettingActivity settings = settings("13900000009");
        MainActivity main = MainActivity.intance;
        // Logging out must empty the token and every user_info entry and finish the tabs, all
        // before any server round trip.
        click(settings, R.id.btn_exit);

        assertEquals("", MyApplication.token);
        assertTrue(userInfo().getAll().isEmpty());
        assertTrue(main.isFinishing());
        next(settings, PasswordLoginActivity.class);
    }

    @Test
    public void cancellingTheAccountNeedsTheRightCodeThenLogsOut() {
        SettingActivity settings = settings("13900000010");
        MainActivity main = MainActivity.intance;
        click(settings, R.id.rel_shutdown);
        CancelAccountActivity notice = next(settings, CancelAccountActivity.class);
        click(notice, R.id.btn_continue);
        CancelApplicationActivity cancel = next(notice, CancelApplicationActivity.class);
        type(cancel, R.id.edt_mobile, "13900000010");
        // The code is fetched before the ID is typed, since the get-code tap needs the mobile
        // field filled.
        String code = sms(cancel, R.id.text_getYZM, "13900000010");
        type(cancel, R.id.edt_id, "110101199001011234");
        type(cancel, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        click(cancel, R.id.btn_continue);
        // The wrong code is refused by the server, so the failure toast is awaited.
        waitForToast(cancel.getString(R.string.cancel_account_fail));

        type(cancel, R.id.edt_code, code);
        click(cancel, R.id.btn_continue);
        waitForToast(cancel.getString(R.string.cancel_account_success));
        assertEquals("", MyApplication.token);
        assertTrue(userInfo().getAll().isEmpty());
        assertTrue(main.isFinishing());
        next(cancel, PasswordLoginActivity.class);
        // After cancelling, logging in with the old password no longer answers 0.
        assertTrue(login("13900000010", PASSWORD) != 0);
    }

    @Test
    public void changingTheMobileChecksTheOldOneThenSetsTheNewOne() {
        SettingActivity settings = settings("13900000011");
        click(settings, R.id.rel_phone);
        PhoneUpdateActivity old = next(settings, PhoneUpdateActivity.class);
        // The old-mobile screen fills its mobile field from a user info request, so that is
        // awaited before a code is asked for.
        waitFor(() -> text(old, R.id.edt_mobile).equals("13900000011"));
        type(old, R.id.edt_code, sms(old, R.id.text_getYZM, "13900000011"));
        click(old, R.id.btn_next);
        // Checking the old code is a server round trip, and the next screen is started only after
        // it answers. The test therefore waits for a started intent.
        waitFor(() -> shadowOf(old).peekNextStartedActivity() != null);
        SetPhoneActivity set = next(old, SetPhoneActivity.class);

        type(set, R.id.edt_mobile, "13900000012");
        type(set, R.id.edt_code, sms(set, R.id.text_getYZM, "13900000012"));
        click(set, R.id.btn_Ok);
        waitFor(set::isFinishing);
        assertEquals(set.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // Setting the new mobile finishes the old-mobile screen as well.
        assertTrue(old.isFinishing());
        // The server's own user info confirms the change, beyond the toast.
        assertEquals("13900000012", me().getMobile());
    }

    @Test
    public void weChatBindingShowsOnTheSwitchAndCanBeUndone() {
        SettingActivity settings = settings("13900000013");
        click(settings, R.id.rel_bind);
        BindActivity bind = next(settings, BindActivity.class);
        click(bind, R.id.switchButton);
        // The state "bind" sends the answer down the binding branch instead of the login branch.
        WXEntryActivity wx = weChat(BaseResp.ErrCode.ERR_OK, "wx-13900000013", "bind");
        waitFor(wx::isFinishing);

        // A fresh bind screen reads the binding from the server, so the switch turning checked
        // shows it was stored.
        BindActivity again = start(BindActivity.class);
        SwitchButton switchButton = again.findViewById(R.id.switchButton);
        waitFor(switchButton::isChecked);
        click(again, R.id.switchButton);
        // Null and empty both count as unbound.
        waitFor(() -> me().getWechatUnionid() == null || me().getWechatUnionid().isEmpty());
    }

    /** Plays the WeChat app: hands its answer to WXEntryActivity as the WeChat SDK does. */
    private static WXEntryActivity weChat(int errCode, String code, String state) {
        // It is built outside start(), so it is not in the list endCountdowns walks. It is only
        // created, and the answer is passed straight to onResp instead of arriving in an intent.
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The state tells the entry screen which flow the answer belongs to; the callers here pass
        // "login" or "bind".
        resp.state = state;
        wx.onResp(resp);
        return wx;
    }

    /** Taps the screen's get-code label and returns the SMS code the mobile received. */
    private String sms(Activity activity, int getCode, String mobile) {
        click(activity, getCode);
        // lastSmsCode stays null until the app's code request has reached the server.
        waitFor(() -> server.lastSmsCode(mobile) != null);
        return server.lastSmsCode(mobile);
    }

    /** Signs in, opens the My tab and its Settings row. */
    private SettingActivity settings(String mobile) {
        signIn(mobile);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        // Idling lets the My tab's fragment attach. Clearing the intents started earlier leaves
        // the Settings intent as the only one next() can take.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.rel_setting);
        return next(main, SettingActivity.class);
    }

    /**
     * Every login and register screen here uses the same checkBox id for the agreement.
     */
    private static void tick(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String loaded(XieyiActivity activity) {
        // Reads the address the screen's WebView was last told to load, as Robolectric's shadow
        // records it.
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static SharedPreferences userInfo() {
        return context().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private static int login(String mobile, String password) {
        AtomicReference<LoginBean> answer = new AtomicReference<>();
        RetrofitHelper.login(mobile, password, 1, callback(answer));
        waitFor(() -> answer.get() != null);
        // Returns the login answer's code; callers take 0 as success and anything else as refused.
        return answer.get().getCode();
    }

    /**
     * Asks with whichever token MyApplication holds now, so it reports the signed-in user.
     */
    private static UserInfoBean.DataDTO me() {
        AtomicReference<UserInfoBean> answer = new AtomicReference<>();
        RetrofitHelper.getUserInfo(callback(answer));
        waitFor(() -> answer.get() != null);
        return answer.get().getData();
    }
}
