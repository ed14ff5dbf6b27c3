/*
 * Starts each activity the app's manifest declares under Robolectric, through onResume, with the
 * intent extras that screen reads, and checks that each built a content view. intentFor picks
 * those extras by class and writes a real JPEG for the screens that take image paths. The test
 * runs the main looper after each start, so work the screen posted also runs before the check.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.TestSupport.idle;
import static com.jaldemex.anxintu.TestSupport.picture;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.example.localmediaselecter.utils.Constant;
import com.jaldemex.anxintu.activity.MediaSelectActivity;
import com.jaldemex.anxintu.activity.WebViewActivity;
import com.jaldemex.anxintu.activity.diy.DIYAddGraphicMbookUnitActivity;
import com.jaldemex.anxintu.activity.diy.DIYMakeAudioMbookActivity;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.model.MbookModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Opens every screen of the manifest with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Intent intentFor(Class<?> cls) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        MbookModel book = new MbookModel();
        book.bookName = "小熊";
        book.bookId = "1";
        book.bookUrl = "http://127.0.0.1:9/none.gt";
        ArrayList<String> paths = new ArrayList<>();
        // One JPEG, 40 px wide and 30 px high, is written to the cache folder by picture and used
        // by both DIY screens through imgPaths.
        paths.add(picture("page1.jpg", 40));
        // Classes that match none of these branches get an intent with no extras.
        if (cls == WebViewActivity.class) {
            intent.putExtra("type", "terms");
        } else if (cls == LMPlayGraphicMbookActivity.class || cls == LSPlayAudioMbookActivity.class) {
            intent.putExtra("model", book);
        } else if (cls == DIYAddGraphicMbookUnitActivity.class) {
            intent.putExtra("bookName", "小熊").putExtra("coverPath", picture("cover.jpg", 40))
                    .putExtra("isMore", true).putStringArrayListExtra("imgPaths", paths);
        } else if (cls == DIYMakeAudioMbookActivity.class) {
            intent.putStringArrayListExtra("imgPaths", paths);
        } else if (cls == MediaSelectActivity.class) {
            intent.putExtra(Constant.MODEL_KEY, Constant.MUTI_MODEL).putExtra(Constant.MEDIA_MODE, Constant.AUDIO_ONLY)
                    .putExtra(Constant.MAX_NUM, Constant.DEFAULT_NUM);
        }
        return intent;
    }

    @Test
    public void everyScreenOpens() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A floor on the count, so a package lookup that finds too few activities fails the test
        // instead of looping over nothing and passing.
        assertTrue(activities.length >= 23);
        for (ActivityInfo info : activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            // setup() runs create, start, postCreate, resume and visible in turn, so an exception
            // in any of those steps fails the test.
            Activity activity = Robolectric.buildActivity(cls, intentFor(cls)).setup().get();
            idle();
            // The activity name is the assertion message, so a failure names the screen that lacks
            // a content view.
            assertFalse(info.name, activity.getWindow().getDecorView().findViewById(android.R.id.content) == null);
        }
    }
}
