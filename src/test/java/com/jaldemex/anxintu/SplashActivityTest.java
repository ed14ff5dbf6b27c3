/*
 * Checks where the splash screen sends a signed-out user. launch opens it, requires it to be
 * finishing and returns the class of the activity it started next.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.TestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaldemex.anxintu.activity.login.LoginActivity;
import com.jaldemex.anxintu.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String launch() {
        SplashActivity splash = open(SplashActivity.class);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        UserModel.getUserModel().exitLogin();
        // The second launch gives a different screen from state the first left behind, so these
        // two asserts must stay in this order.
        assertEquals(GuideActivity.class.getName(), launch());
        assertEquals(LoginActivity.class.getName(), launch());
    }
}
