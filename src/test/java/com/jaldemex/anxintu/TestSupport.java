package com.jaldemex.anxintu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.DBUtil;

import org.robolectric.shadows.ShadowToast;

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

    /** Runs the main looper until the condition holds: HTTP answers come from OkHttp's threads. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
}
