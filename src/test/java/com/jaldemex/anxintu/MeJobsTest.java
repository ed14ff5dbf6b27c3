/*
 * Robolectric tests of the startup update prompt and the Me tab's profile, edit, feedback, about,
 * log-out and cache screens, run against the in-process server's Store. Each test seeds the Store
 * with user fields, files or a version record, signs in or logs in, opens MainActivity or a
 * profile screen, then checks views, dialogs, toasts and the Store. Robolectric only records
 * activities started for result, so tests build each child screen from its recorded intent and
 * hand its result back with receiveResult. The Store outlives a test, so tests that change the
 * version reset it in finally.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.AccountJobsTest.launch;
import static com.jaldemex.anxintu.AccountJobsTest.next;
import static com.jaldemex.anxintu.AccountJobsTest.started;
import static com.jaldemex.anxintu.AccountJobsTest.type;
import static com.jaldemex.anxintu.TestSupport.answering;
import static com.jaldemex.anxintu.TestSupport.click;
import static com.jaldemex.anxintu.TestSupport.idle;
import static com.jaldemex.anxintu.TestSupport.open;
import static com.jaldemex.anxintu.TestSupport.server;
import static com.jaldemex.anxintu.TestSupport.signIn;
import static com.jaldemex.anxintu.TestSupport.text;
import static com.jaldemex.anxintu.TestSupport.toast;
import static com.jaldemex.anxintu.TestSupport.until;
import static com.jaldemex.anxintu.TestSupport.untilToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.request.Request;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.jaldemex.anxintu.activity.login.LoginActivity;
import com.jaldemex.anxintu.activity.me.MEAboutMeActivity;
import com.jaldemex.anxintu.activity.me.MEAdviceFeedBackActivity;
import com.jaldemex.anxintu.activity.me.MEChangeUserInfoActivity;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.HttpUtils;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import stubserver.Store;

/** Issue 3, jobs 7-13 (update check; Me tab: profile, edit, feedback, about, log out, cache) and their rules. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * One Store for the whole JVM: users, files, feedback and the version record set here stay
     * visible to later tests.
     */
    private final Store store = server().store;
    /**
     * Set by openMe and read by dialog; tests that never open the Me tab leave it null, except
     * profileScreensShowRefusal, which assigns it itself.
     */
    private MainActivity main;

    /** Glide, its disk cache and its app-wide manager are JVM singletons: each test's app gets its own, as on a device. */
    @Before
    public void freshGlide() throws Exception {
        // Glide's static tearDown drops the singleton built for the previous test's Application,
        // so the next Glide call builds one for this test's app.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        // Clearing the static disk cache wrapper makes the next Glide open a new cache, not reuse
        // the previous test's cache directory.
        wrapper.set(null, null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        // The retriever keeps one application-wide manager; nulling it makes
        // Glide.with(application) build a manager tied to the new Glide.
        manager.set(RequestManagerRetriever.get(), null);
    }

    /**
     * Encodes a real w×h PNG, all black pixels. Its size tells pictures apart, e.g. 60×30 for the
     * 2:1 avatar check, and updateCheckAndDownload also uses it as plain file bytes.
     */
    static byte[] png(int w, int h) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Waits until HttpUtils has no request in flight and its answers are handed to the screens. */
    static void httpQuiet() throws Exception {
        // CLIENT is HttpUtils' private static OkHttpClient; its dispatcher counts the calls still
        // running.
        Field f = HttpUtils.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        OkHttpClient client = (OkHttpClient) f.get(null);
        until(() -> client.dispatcher().runningCallsCount() == 0);
        // Callbacks that zero calls running may have posted to the main looper run only after this
        // idle, so the screens see the answers.
        idle();
    }

    /**
     * Drains the queue of started-for-result intents, skipping those with no explicit component,
     * and returns the first one that names an activity, or null once the queue is empty. Skipped
     * entries are consumed, so a second call sees only later starts.
     */
    static ShadowActivity.IntentForResult startedForResult(Activity a) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.intent.getComponent() != null) {
                return r;
            }
        }
        return null;
    }

    private void openMe() {
        // Stores the opened MainActivity in main, which dialog and the assertions use afterwards.
        main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildAt(3).performClick();
        // Tab 3 opens the Me tab; idle lets the tab's fragment attach and start its profile
        // request.
        idle();
    }

    private MaterialDialog dialog(int button) {
        click(main, button);
        // The cast throws ClassCastException if the clicked button opened some other dialog type.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private File cacheFile(int size) throws Exception {
        // A zero-filled file in Glide's photo cache directory, which the Me tab measures for its
        // cache label: 2 << 20 = 2,097,152 bytes reads " (2.0MB) ", 3072 bytes reads " (3.0KB) ".
        File file = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "cached");
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    @Test
    public void updateCheckAndDownload() throws Exception {
        signIn("13930000701");
        byte[] apk = png(2, 2);
        // A true flag gives a dialog with a hidden negative button, checked below; the download
        // URL comes from putFile, so the app fetches the bytes from the Store.
        store.setVersion("1.0.1", true, "修复若干问题", store.putFile("anxintu-1.0.1.apk", apk));
        try {
            open(MainActivity.class);
            // The version answer arrives asynchronously, so the test waits for the prompt.
            until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本", shadowOf(d).getTitle().toString());
            assertEquals("修复若干问题", shadowOf(d).getMessage().toString());
            assertEquals(View.GONE, d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The download runs in the background; waiting until the file reaches the served
            // length lets the byte comparison see it finished.
            File file = new File(Environment.getExternalStorageDirectory() + "/AppUpdate/anxintu.apk");
            until(() -> file.length() == apk.length);
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            store.setVersion("1.0.0", true, "", "");
            // Counts dialogs before reopening; httpQuiet makes sure the 1.0.0 answer was handled
            // before the count is compared, so no new prompt may appear.
            int shown = ShadowDialog.getShownDialogs().size();
            open(MainActivity.class);
            httpQuiet();
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            // Restores the non-forced 1.0.0 record so later tests see no prompt.
            store.setVersion("1.0.0", false, "", "");
        }
    }

    @Test
    public void meTabShowsProfileAndCacheSize() throws Exception {
        Store.User user = signIn("13930000801");
        user.nickname = "豆豆妈";
        user.region = "杭州";
        user.babyInfo.name = "豆豆";
        user.iconurl = store.putFile("i3-avatar.png", png(60, 30));
        // 2 << 20 bytes gives the " (2.0MB) " label asserted below.
        cacheFile(2 << 20);
        openMe();
        until(() -> "豆豆妈".equals(text(main, R.id.nickName)));
        assertEquals("宝宝名字: 豆豆", text(main, R.id.babyName));
        assertEquals("中国.杭州", text(main, R.id.location));
        assertEquals(" (2.0MB) ", text(main, R.id.tv_cacheSize));
        RoundedImageView icon = main.findViewById(R.id.img_icon);
        // The avatar loads after the profile text, so the test waits for the loaded bitmap's 2:1
        // ratio, which matches the 60×30 file.
        until(() -> {
            Bitmap b = ((RoundedDrawable) icon.getDrawable()).getSourceBitmap();
            return b.getWidth() == 2 * b.getHeight();
        });
    }

    @Test
    public void editProfileAndRefreshMeTab() throws Exception {
        // Sign-in goes through the real login screen: the user is added to the Store, any saved
        // session is cleared, then phone and password are typed.
        Store.User user = store.addUser("13930000901", "abc123");
        user.nickname = "豆豆妈";
        user.region = "杭州";
        user.babyInfo.name = "豆豆";
        user.babyInfo.birthday = "2019-01-02";
        user.babyInfo.sex = "1";
        // The edit form shows sex "1" as "男" and parent "0" as "妈妈", as the list assertion below
        // checks.
        user.babyInfo.parent = "0";
        UserModel.getUserModel().exitLogin();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, user.phonenumber);
        type(login, R.id.et_paswd, "abc123");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), started(login));
        openMe();
        until(() -> "宝宝名字: 豆豆".equals(text(main, R.id.babyName)));
        click(main, R.id.btn_edit);
        ShadowActivity.IntentForResult edit = startedForResult(main);
        // Robolectric never starts the edit screen, so it is built from the intent MainActivity
        // recorded.
        MEChangeUserInfoActivity e = Robolectric.buildActivity(MEChangeUserInfoActivity.class, edit.intent).setup().get();
        until(() -> "豆豆妈".equals(text(e, R.id.et_nickName)));
        assertEquals(Arrays.asList("杭州", "豆豆", "2019-01-02", "男", "妈妈"), Arrays.asList(text(e, R.id.btn_location),
                text(e, R.id.et_babyName), text(e, R.id.btn_babyBir), text(e, R.id.btn_babySex), text(e, R.id.btn_selectMe)));
        type(e, R.id.et_nickName, "豆豆爸");

        click(e, R.id.btn_location);
        ShadowActivity.IntentForResult pick = startedForResult(e);
        CityListSelectActivity cities = Robolectric.buildActivity(CityListSelectActivity.class, pick.intent).setup().get();
        // The city list's ListView is the first child of the content view; the city at position 2
        // is read before the click, so later checks don't depend on the list's data.
        ListView list = (ListView) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        String city = (String) list.getItemAtPosition(2);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(cities.isFinishing());
        // Hands the city screen's result code and intent to the edit screen, as the framework
        // would.
        shadowOf(e).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals(city, text(e, R.id.btn_location));

        click(e, R.id.btn_babyBir);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(date).getView()).updateDate(2020, 4, 6);
        // DatePicker months are zero-based: updateDate(2020, 4, 6) shows as "2020-05-06".
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        click(e, R.id.btn_babySex);
        // Item 1 of the sex list is "女", which the save sends as sex "0"; item 0 of the parent
        // list below is "爸爸", sent as parent "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(e, R.id.btn_selectMe);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("2020-05-06", "女", "爸爸"),
                Arrays.asList(text(e, R.id.btn_babyBir), text(e, R.id.btn_babySex), text(e, R.id.btn_selectMe)));

        click(e, R.id.img_icon);
        // The bottom sheet's options sit in the first child of its content view; child 1 is the
        // album option.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("从相册选择", ((TextView) sheet.getChildAt(1)).getText().toString());
        sheet.getChildAt(1).performClick();
        ShadowActivity.IntentForResult album = startedForResult(e);
        assertEquals(ImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        File picture = new File(e.getCacheDir(), "album.png");
        Files.write(picture.toPath(), png(40, 40));
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture.getPath()));
        // Stands in for the image selector: a 40×40 PNG in the cache dir, returned under the
        // "select_result" extra.
        shadowOf(e).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        View icon = e.findViewById(R.id.img_icon);
        // Glide stores its Request as the view's tag; waiting for it to complete puts the save
        // after the picked picture has loaded.
        until(() -> icon.getTag() instanceof Request && ((Request) icon.getTag()).isComplete());

        click(e, R.id.btn_save);
        untilToast("保存成功");
        assertEquals(Arrays.asList("豆豆爸", city, "2020-05-06", "0", "1"), Arrays.asList(user.nickname, user.region,
                user.babyInfo.birthday, user.babyInfo.sex, user.babyInfo.parent));
        // The saved avatar URL lies under the server's files URL, and the remainder of the path
        // names a file the Store now holds, so the picture was uploaded.
        assertTrue(user.iconurl.startsWith(server().filesUrl));
        assertNotNull(store.file(user.iconurl.substring(server().filesUrl.length())));

        click(e, R.id.btn_goBack);
        assertTrue(e.isFinishing());
        // Passing the edit screen's result back makes the Me tab reload the profile; the location
        // label prefixes the region with "中国.".
        shadowOf(main).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        until(() -> ("中国." + city).equals(text(main, R.id.location)));
        assertEquals("豆豆爸", text(main, R.id.nickName));
    }

    @Test
    public void feedback() {
        signIn("13930001001");
        MEAdviceFeedBackActivity f = open(MEAdviceFeedBackActivity.class);
        click(f, R.id.btn_submit);
        // With empty text the screen only toasts and opens no dialog.
        assertEquals("请输入文本内容后提交", toast());
        assertNull(ShadowDialog.getLatestDialog());
        type(f, R.id.et_text, "希望多一些睡前故事");
        click(f, R.id.btn_submit);
        untilToast("提交成功");
        // The submitted text reaches the Store's feedback list.
        assertTrue(store.feedback.contains("希望多一些睡前故事"));
    }

    @Test
    public void aboutFromMeTab() {
        signIn("13930001101");
        openMe();
        click(main, R.id.rl_aboutme);
        // started returns the started screen's class name, from which an intent is rebuilt to
        // build the About screen.
        Intent intent = new Intent().setClassName(main, started(main));
        MEAboutMeActivity about = Robolectric.buildActivity(MEAboutMeActivity.class, intent).setup().get();
        assertEquals("关于我们", ((CommonTitleBar) about.findViewById(R.id.actionbar)).getCenterTextView().getText().toString());
    }

    @Test
    public void logOut() {
        // Before sign-in the app launches into GuideActivity; after log-out the last line expects
        // LoginActivity.
        assertEquals(GuideActivity.class.getName(), launch());
        signIn("13930001201");
        openMe();
        MaterialDialog d = dialog(R.id.btn_exit);
        assertEquals("确认要退出登录吗？", d.getContentView().getText().toString());
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertNull(next(main));
        // Cancelling keeps the single saved UserModel row and starts no screen.
        assertEquals(1, DBUtil.getObjects(UserModel.class).size());
        // Confirming deletes the saved rows, clears the login state and starts LoginActivity.
        dialog(R.id.btn_exit).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(DBUtil.getObjects(UserModel.class).isEmpty());
        assertFalse(UserModel.getUserModel().isLogin());
        assertEquals(LoginActivity.class.getName(), launch());
    }

    @Test
    public void clearCache() throws Exception {
        signIn("13930001301");
        // 3072 bytes gives the " (3.0KB) " label; paused requests keep the label at exactly this
        // file.
        File cached = cacheFile(3072);
        // The Look tab's images (books other tests put on the server) must not fill the cache while it is cleared.
        Glide.with(RuntimeEnvironment.getApplication()).pauseRequests();
        openMe();
        assertEquals(" (3.0KB) ", text(main, R.id.tv_cacheSize));
        MaterialDialog d = dialog(R.id.rl_clearcache);
        assertEquals("确认要删除缓存吗？", d.getContentView().getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(cached.exists());
        // After deletion the label shows " (0.0B) ".
        assertEquals(" (0.0B) ", text(main, R.id.tv_cacheSize));
    }

    @Test
    public void updateOffersOnlyNewerVersions() throws Exception {
        signIn("13930002001");
        try {
            for (String version : new String[]{"1.0.10", "2", "1.0.0.1", "1.0", "0.9.9", "0.10.0"}) {
                boolean newer = version.startsWith("1.0.") || version.equals("2");
                store.setVersion(version, false, "更新 " + version, "");
                int shown = ShadowDialog.getShownDialogs().size();
                open(MainActivity.class);
                httpQuiet();
                // The version is the assertion message, so a failure names the record that
                // misbehaved.
                assertEquals(version, shown + (newer ? 1 : 0), ShadowDialog.getShownDialogs().size());
                if (newer) {
                    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                    assertEquals("更新 " + version, shadowOf(d).getMessage().toString());
                    // A non-forced record shows the negative "忽略" button, and clicking it must
                    // close the dialog.
                    assertEquals("忽略", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
                    d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                    idle();
                    assertFalse(d.isShowing());
                }
            }
        } finally {
            // Restores the default record so later tests see no prompt.
            store.setVersion("1.0.0", false, "", "");
        }
    }

    /** The server no longer knows the saved secret: each signed-in screen shows how it takes a refusal. */
    @Test
    public void profileScreensShowRefusal() throws Exception {
        Store.User user = signIn("13930002201");
        user.nickname = "豆豆妈";
        // Changing the Store's secret for this user makes every request from the saved session
        // refused.
        user.appsct = "revoked";
        main = open(MainActivity.class);
        // Waits for the startup requests and their toasts to finish before the reset, so
        // untilToast sees only the Me tab's own message.
        httpQuiet();
        ShadowToast.reset();
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildAt(3).performClick();
        untilToast("请先登录");
        // A refused profile leaves the nickname empty.
        assertEquals("", text(main, R.id.nickName));

        ShadowToast.reset();
        MEChangeUserInfoActivity e = open(MEChangeUserInfoActivity.class);
        untilToast("请先登录");
        assertEquals("", text(e, R.id.et_nickName));
        ShadowToast.reset();
        type(e, R.id.et_nickName, "豆豆爸");
        click(e, R.id.btn_save);
        untilToast("请先登录");
        // The refused save leaves the Store's nickname unchanged.
        assertEquals("豆豆妈", user.nickname);

        MEAdviceFeedBackActivity f = open(MEAdviceFeedBackActivity.class);
        type(f, R.id.et_text, "拒绝的反馈");
        click(f, R.id.btn_submit);
        // The feedback screen reports a refusal as a network error, and nothing is stored.
        untilToast("网络异常");
        assertFalse(store.feedback.contains("拒绝的反馈"));

        // answers that are empty, not JSON, or without error still end in a message or a filled form
        ShadowToast.reset();
        // answering makes the server send the given body while the action runs.
        answering("", () -> click(f, R.id.btn_submit));
        untilToast("网络异常");
        // An answer with ret "0" and an empty babyInfo still fills the nickname field.
        answering("{\"ret\":\"0\",\"nickname\":\"豆豆妈\",\"babyInfo\":{}}", () -> {
            MEChangeUserInfoActivity loaded = open(MEChangeUserInfoActivity.class);
            until(() -> "豆豆妈".equals(text(loaded, R.id.et_nickName)));
        });
        ShadowToast.reset();
        answering("<html>502</html>", () -> {
            click(e, R.id.btn_save);
            untilToast("网络异常");
        });
    }
}
