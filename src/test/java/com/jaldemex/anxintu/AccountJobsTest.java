/*
 * Drives the registration, password reset and login screens under Robolectric against the test
 * server from TestSupport. It seeds users and reads codes and passwords straight from that
 * server's Store, and checks toasts, started screens and the user saved to the database. Helpers
 * type into fields and click, then wait with until or untilToast for replies delivered on the main
 * looper. Each test starts logged out.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.TestSupport.answering;
import static com.jaldemex.anxintu.TestSupport.click;
import static com.jaldemex.anxintu.TestSupport.idleFor;
import static com.jaldemex.anxintu.TestSupport.open;
import static com.jaldemex.anxintu.TestSupport.server;
import static com.jaldemex.anxintu.TestSupport.toast;
import static com.jaldemex.anxintu.TestSupport.until;
import static com.jaldemex.anxintu.TestSupport.untilHudHidden;
import static com.jaldemex.anxintu.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.jaldemex.anxintu.activity.WebViewActivity;
import com.jaldemex.anxintu.activity.login.LGForgetPassActivity;
import com.jaldemex.anxintu.activity.login.LGRegisterActivity;
import com.jaldemex.anxintu.activity.login.LoginActivity;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import stubserver.Store;

/** Issue 3, jobs 1-6 (register, forgotten password, phone and WeChat/QQ login, permissions, terms) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The permission request intent carries the requested names under this extra; deny reads it
     * and sends it back to fake the system's answer.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Tests seed users here and read the codes and passwords the server recorded.
     */
    private final Store store = server().store;

    @Before
    public void loggedOut() {
        // Clears any login an earlier test left, so screens start from the logged-out state.
        UserModel.getUserModel().exitLogin();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next screen started, skipping the host's permission requests. */
    static String next(Activity a) {
        // Each call takes intents off the queue, so a screen found here is not seen again by a
        // later call.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    static String started(Activity a) {
        String[] name = new String[1];
        // Polls until a screen with a component starts; the one-element array lets the lambda hand
        // back the name.
        until(() -> (name[0] = next(a)) != null);
        return name[0];
    }

    static String launch() {
        // The splash screen's choice of next screen depends on the saved login: GuideActivity when
        // logged out and MainActivity after login, as phoneLogin checks.
        return started(open(SplashActivity.class));
    }

    @Test
    public void registerWithCode() {
        ActivityController<LGRegisterActivity> screen = Robolectric.buildActivity(LGRegisterActivity.class).setup();
        LGRegisterActivity a = screen.get();
        // Ten digits fail the local mobile check, so no request is made and no progress dialog
        // appears.
        type(a, R.id.et_phone, "1393000010");
        click(a, R.id.btn_verCode);
        assertEquals("请输入正确的手机号码", toast());
        assertNull(ShadowDialog.getLatestDialog());
        String mobile = "13930000101";
        type(a, R.id.et_phone, mobile);
        click(a, R.id.btn_verCode);
        untilToast("验证码发送成功");
        Button code = a.findViewById(R.id.btn_verCode);
        String left = code.getText().toString();
        // While the code countdown runs, the button shows the time left and cannot be clicked; two
        // seconds later its text has moved on.
        assertTrue(left.endsWith("后重新发送"));
        assertFalse(code.isClickable());
        idleFor(2000);
        assertNotEquals(left, code.getText().toString());
        // Appending a digit makes a code that differs from the one the server sent.
        type(a, R.id.et_verCode, store.lastCode(mobile) + "9");
        type(a, R.id.et_passwd, "abc123");
        click(a, R.id.btn_regst);
        untilToast("验证码错误");
        type(a, R.id.et_verCode, store.lastCode(mobile));
        click(a, R.id.btn_regst);
        untilToast("注册成功");
        // The server stored the password that was typed.
        assertEquals("abc123", store.user(mobile).password);
        assertFalse(a.isFinishing());
        // The screen closes about a second after success, not straight away.
        idleFor(1000);
        assertTrue(a.isFinishing());
        // the countdown ticks on after the screen is gone
        screen.pause().stop().destroy();
        idleFor(2000);
    }

    @Test
    public void forgotPasswordThenLogin() {
        String mobile = "13930000201";
        // The user starts with the old password, which must stop working after the reset.
        store.addUser(mobile, "abc123");
        LGForgetPassActivity f = open(LGForgetPassActivity.class);
        type(f, R.id.et_phone, mobile);
        click(f, R.id.btn_verCode);
        untilToast("验证码发送成功");
        type(f, R.id.et_verCode, store.lastCode(mobile));
        type(f, R.id.et_passwd, "new456");
        click(f, R.id.btn_confirm);
        untilToast("密码设置成功");
        LoginActivity l = open(LoginActivity.class);
        type(l, R.id.et_phone, mobile);
        type(l, R.id.et_paswd, "abc123");
        click(l, R.id.btn_login);
        untilToast("密码错误");
        type(l, R.id.et_paswd, "new456");
        click(l, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), started(l));
    }

    @Test
    public void phoneLogin() throws Exception {
        String mobile = "13930000301";
        Store.User user = store.addUser(mobile, "abc123");
        // With nobody logged in, launching leads to GuideActivity.
        assertEquals(GuideActivity.class.getName(), launch());
        LoginActivity l = open(LoginActivity.class);
        // A leading 2 fails the mobile check.
        type(l, R.id.et_phone, "2393000030");
        type(l, R.id.et_paswd, "abc123");
        click(l, R.id.btn_login);
        assertEquals("请输入正确的手机号码", toast());
        type(l, R.id.et_phone, mobile);
        // Letters only fail the password rule; nothing is sent, so no dialog appears.
        type(l, R.id.et_paswd, "abcdef");
        click(l, R.id.btn_login);
        assertEquals("请输入6-24位数字字母组合", toast());
        assertNull(ShadowDialog.getLatestDialog());
        type(l, R.id.et_paswd, "abc124");
        click(l, R.id.btn_login);
        untilToast("密码错误");
        // While the server is down, login reports 网络异常; finally brings the server back even if the
        // wait fails, so later tests can reach it.
        server().setDown(true);
        try {
            type(l, R.id.et_paswd, "abc123");
            click(l, R.id.btn_login);
            untilToast("网络异常");
        } finally {
            server().setDown(false);
        }
        // None of the failed attempts started a screen.
        assertNull(next(l));
        // The fields still hold the correct password, so one more click logs in.
        click(l, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), started(l));
        // The login is saved with the server's secret, which makes the next launch go straight to
        // MainActivity.
        UserModel saved = DBUtil.getObjects(UserModel.class).get(0);
        assertEquals(mobile, saved.getPhonenumber());
        assertEquals(user.appsct, saved.appsct);
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void weixinAndQqLogin() {
        LoginActivity l = open(LoginActivity.class);
        click(l, R.id.btn_weixin);
        thirdLoggedIn(l, "WX", "微信用户", "https://profile.example/weixin.png", "北京");
        // Logging out in between makes the QQ login start from the logged-out state too.
        UserModel.getUserModel().exitLogin();
        click(l, R.id.btn_qq);
        thirdLoggedIn(l, "QQ", "QQ用户", "https://profile.example/qq.png", "上海");
    }

    private void thirdLoggedIn(LoginActivity l, String platform, String name, String icon, String city) {
        assertEquals(MainActivity.class.getName(), started(l));
        UserModel saved = DBUtil.getObjects(UserModel.class).get(0);
        // Finding the server's user by the saved secret ties the local record to the account the
        // server made.
        Store.User user = store.userBySecret(saved.appsct);
        assertEquals(platform, user.platform);
        assertEquals(name, saved.getNickName());
        assertEquals(icon, saved.getIconUrl());
        assertEquals(city, saved.getRegion());
    }

    @Test
    public void loginAsksStorageThenWifi() {
        LoginActivity l = open(LoginActivity.class);
        // Storage is asked for first and Wi-Fi state second, and each denial shows its own toast.
        deny(l, Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储卡授权失败");
        deny(l, Manifest.permission.ACCESS_WIFI_STATE, "WIFI状态授权失败");
    }

    /** The host's part: the permission dialog answers "deny". */
    private void deny(LoginActivity l, String permission, String message) {
        ShadowActivity.IntentForResult request = shadowOf(l).getNextStartedActivityForResult();
        // Only one request is pending at a time; the Wi-Fi request appears only after the storage
        // answer.
        assertNull(shadowOf(l).peekNextStartedActivityForResult());
        String[] names = request.intent.getStringArrayExtra(NAMES);
        assertEquals(permission, names[0]);
        // Sends back the same names with a denied result, as the system's permission screen would.
        shadowOf(l).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals(message, toast());
    }

    @Test
    public void termsAndPolicyPages() throws Exception {
        LGRegisterActivity a = open(LGRegisterActivity.class);
        page(a, R.id.btn_terms, "使用条款", "Terms.html");
        page(a, R.id.btn_policy, "隐私政策", "PrivacyPolicy.html");
    }

    private void page(LGRegisterActivity a, int button, String title, String asset) throws Exception {
        click(a, button);
        // The button's intent is used to build the WebViewActivity it starts.
        Intent intent = shadowOf(a).getNextStartedActivity();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, ((CommonTitleBar) w.findViewById(R.id.actionbar)).getCenterTextView().getText().toString());
        String url = shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page is loaded from the app's assets, and its h1 must match the title bar.
        assertEquals("file:///android_asset/" + asset, url);
        try (InputStream in = w.getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }

    @Test
    public void registerChecksPhoneThenCodeThenPassword() {
        LGRegisterActivity a = open(LGRegisterActivity.class);
        // Empty, 10 digits, 12 digits, second digit 2, first digit 2, a letter, a leading space:
        // each fails.
        for (String phone : new String[]{"", "1393000012", "139300001234", "12930000123", "23930000123", "1393000012a", " 13930000123"}) {
            type(a, R.id.et_phone, phone);
            click(a, R.id.btn_regst);
            assertEquals(phone, "请输入正确的手机号码", toast());
        }
        // Valid numbers get past the phone check to the missing code; 199... shows a second digit
        // of 9 is allowed.
        for (String phone : new String[]{"13930000123", "19930000123"}) {
            type(a, R.id.et_phone, phone);
            click(a, R.id.btn_regst);
            assertEquals(phone, "请输入验证码", toast());
        }
        type(a, R.id.et_verCode, "123456");
        // Each breaks the rule: 5 characters, no digit, no letter, a hyphen, a space, 25
        // characters.
        for (String passwd : new String[]{"abc12", "abcdef", "123456", "abc-123", "abc 123", "a123456789012345678901234"}) {
            type(a, R.id.et_passwd, passwd);
            click(a, R.id.btn_regst);
            assertEquals(passwd, "请输入6-24位数字字母组合", toast());
        }
        // None of these made a request, so no progress dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
        // Capital letters and exactly 24 characters pass locally, so the request goes out and the
        // server rejects code 123456, which was never sent.
        for (String passwd : new String[]{"Abc123", "a12345678901234567890123"}) {
            // Clears the recorded toasts before each attempt.
            ShadowToast.reset();
            type(a, R.id.et_passwd, passwd);
            click(a, R.id.btn_regst);
            untilToast("验证码错误");
        }
    }

    @Test
    public void accountScreensShowServerErrors() {
        // An existing number makes registration fail with 手机号已注册, and a number never added makes
        // the reset fail with 用户不存在.
        store.addUser("13930002101", "abc123");
        LGRegisterActivity r = open(LGRegisterActivity.class);
        type(r, R.id.et_phone, "13930002101");
        type(r, R.id.et_verCode, "123456");
        type(r, R.id.et_passwd, "abc123");
        click(r, R.id.btn_regst);
        untilToast("手机号已注册");
        LGForgetPassActivity f = open(LGForgetPassActivity.class);
        type(f, R.id.et_phone, "13930002102");
        type(f, R.id.et_verCode, "123456");
        type(f, R.id.et_passwd, "abc123");
        click(f, R.id.btn_confirm);
        untilToast("用户不存在");

        // a WeChat login answer without ret is a failed login, not a crash
        LoginActivity l = open(LoginActivity.class);
        // The click runs while the server answers with an empty JSON object; waiting for the
        // dialog to hide shows the attempt has finished.
        answering("{}", () -> {
            click(l, R.id.btn_weixin);
            untilHudHidden();
        });
        assertNull(next(l));
    }
}
