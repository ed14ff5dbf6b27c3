package com.jaldemex.anxintu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.DBUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** What the tests share: the server replacement in this JVM, waiting for answers, a signed-in user. */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /** While this runs, the server's port answers every request with this body, as a broken gateway would. */
    public static void answering(String body, Runnable during) {
        StubServer s = server();
        HttpServer gateway = null;
        try {
            s.setDown(true);
            gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(s.base).getPort()), 0);
            gateway.createContext("/", ex -> {
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            gateway.start();
            during.run();
        } catch (IOException e) {
            throw new AssertionError(e);
        } finally {
            if (gateway != null) {
                gateway.stop(0);
            }
            try {
                s.setDown(false);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the progress overlay is gone: the answer has been handled. */
    public static void untilHudHidden() {
        until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until the condition holds: HTTP answers come from OkHttp's threads. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void untilToast(String text) {
        until(() -> text.equals(toast()));
    }

    /** A user known to the server and saved locally, as after a phone login. */
    public static Store.User signIn(String mobile) {
        Store.User user = server().store.addUser(mobile, "abc123");
        UserModel.getUserModel().exitLogin();
        DBUtil.save(new Gson().fromJson(new Gson().toJson(user), UserModel.class));
        UserModel.getUserModel();
        return user;
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Builds a screen through onResume. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Taps the view and runs what the tap posted. */
    public static void click(View v) {
        v.performClick();
        idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The text of a TextView found by id. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A server book as the app's lists hand it to the players. */
    public static MbookModel model(Store.Book b) {
        return new Gson().fromJson(new Gson().toJson(b), MbookModel.class);
    }

    public static MbookModel model(Store.Book b, String typeIndex) {
        MbookModel m = model(b);
        m.typeIndex = typeIndex;
        return m;
    }

    /** A JPEG this wide (30 px high) in the cache folder, as the image picker hands it over. */
    public static String picture(String name, int width) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file.getPath();
    }
}
