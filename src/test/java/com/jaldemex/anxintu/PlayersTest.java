/*
 * Robolectric tests of the page-flipping graphic player and the audio player, each playing a book
 * put on the stub server. open hands the book to the player as the "model" extra and records its
 * controller, so the @After closeAll tears every player down and signs out. ShadowMediaPlayer gets
 * a duration for the one cache file MediaPlayerUtils plays; played reads that file to tell which
 * page's recording was handed over. Whether model is given a tab value decides whether a history
 * row is expected, which rows counts in the local database.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.BookTabsTest.book;
import static com.jaldemex.anxintu.BookTabsTest.bookFile;
import static com.jaldemex.anxintu.TestSupport.click;
import static com.jaldemex.anxintu.TestSupport.idleFor;
import static com.jaldemex.anxintu.TestSupport.model;
import static com.jaldemex.anxintu.TestSupport.server;
import static com.jaldemex.anxintu.TestSupport.untilToast;
import static org.junit.Assert.assertNull;
import static com.jaldemex.anxintu.TestSupport.signIn;
import static com.jaldemex.anxintu.TestSupport.text;
import static com.jaldemex.anxintu.TestSupport.toast;
import static com.jaldemex.anxintu.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.FileUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;
import com.jaldemex.anxintu.utils.MediaPlayerUtils;
import com.xw.repo.BubbleSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import se.emilsjolander.flipview.FlipView;
import stubserver.Store;

/** The graphic and the audio player, each with a book of the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /** The device's part: the player's media info for the file MediaPlayerUtils plays. */
    static void media(int durationMs) {
        // MediaPlayerUtils plays every recording from this one cache file, so one media entry
        // covers all pages.
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "play.mp3").getAbsolutePath();
        // ShadowMediaPlayer rejects a data source it has no media info for; the duration set here
        // is how long each page's recording plays before completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /**
     * Every player built by open, torn down and cleared by closeAll.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> cls, MbookModel m) {
        // The player reads its book from the "model" extra.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("model", m));
        opened.add(c);
        return c.setup().get();
    }

    /** The host's part after a test: the players are destroyed (their timers and sound end) and the user signs out. */
    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        // Walks each player through pause, stop and destroy, so their timers and sound end before
        // the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        // Signs out, so the next test starts with no session.
        UserModel.getUserModel().exitLogin();
    }

    static boolean playing() {
        // Null until something has played, which counts as not playing.
        MediaPlayer p = MediaPlayerUtils.getMediaPlayerUtils().getmPlayer();
        return p != null && p.isPlaying();
    }

    /** The recording the player was handed. */
    static String played() throws Exception {
        // The test books' recordings hold text such as "小熊 page 1", so reading the file as a
        // string names the page being played.
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "play.mp3").toPath()));
    }

    static int rows(Store.Book b) {
        // Counts history rows whose bookId matches, anywhere in the table; 1 after several plays
        // shows the history was saved only once.
        return DBUtil.getObjects(MbookModel.class).stream().mapToInt(m -> b.bookId.equals(m.bookId) ? 1 : 0).sum();
    }

    static int imageWidth(View page) {
        // The test books' pictures differ in width, so the width tells which picture is on screen:
        // 40 before playing and 41 on page 2 below.
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth();
    }

    /** Waits until the player shows its book: the loading view gives way to the content. */
    static <T extends View> T shown(Activity a, int id) {
        // The loading view is replaced by the content asynchronously; the view with this id exists
        // only once the book is shown.
        until(() -> a.findViewById(id) != null);
        return a.findViewById(id);
    }

    @Test
    public void graphicPlayerTurnsPagesWithItsRecordings() throws Exception {
        signIn("13900000411");
        media(2000);
        Store.Book b = book("0", "", "小熊", 3);
        LMPlayGraphicMbookActivity a = open(LMPlayGraphicMbookActivity.class, model(b, "0"));
        FlipView flip = shown(a, R.id.flip_view);
        // Three pages plus a front and a back cover give 5 flip pages.
        assertEquals(5, flip.getPageCount());
        assertEquals(40, imageWidth(flip));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_play_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_topContrView).getVisibility());

        // Play moves from the cover to page 1 and hides the play overlay.
        click(a, R.id.btn_play);
        assertEquals(1, flip.getCurrentPage());
        assertEquals("1/3", text(a, R.id.tv_leftText));
        assertEquals(View.GONE, a.findViewById(R.id.btn_play_view).getVisibility());
        assertTrue(playing());
        assertEquals("小熊 page 1", played());
        // 2000 ms is the recording's duration, so completion turns to page 2.
        idleFor(2000);
        assertEquals(2, flip.getCurrentPage());
        assertEquals(41, imageWidth(flip));
        assertEquals("小熊 page 2", played());

        click(a, R.id.btn_switch);
        assertEquals("手动模式", toast());
        idleFor(2000);
        // In manual mode the recording's end turns no page; switching back to auto turns at once
        // to page 3.
        assertEquals(2, flip.getCurrentPage());
        click(a, R.id.btn_switch);
        assertEquals("自动模式", toast());
        assertEquals(3, flip.getCurrentPage());
        assertEquals("小熊 page 3", played());

        ((SeekBar) a.findViewById(R.id.slider)).setProgress(1);
        assertEquals("1/3", text(a, R.id.tv_leftText));
        assertEquals("小熊 page 1", played());
        ((SeekBar) a.findViewById(R.id.slider)).setProgress(3);
        idleFor(2000);
        // After page 3's recording ends the book reaches the back cover (flip page 4) and the foot
        // view shows.
        assertEquals(4, flip.getCurrentPage());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_footView).getVisibility());
        click(a, R.id.btn_repeatPlay);
        // Repeat goes back to the front cover with the play overlay visible.
        assertEquals(0, flip.getCurrentPage());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_play_view).getVisibility());
        assertEquals(1, rows(b));

        click(a, R.id.btn_play);
        click(a, R.id.btn_stop);
        assertTrue(a.isFinishing());
        LMPlayGraphicMbookActivity again = open(LMPlayGraphicMbookActivity.class, model(b, "0"));
        assertEquals(5, ((FlipView) shown(again, R.id.flip_view)).getPageCount());
        // Reopening the same book adds no second history row.
        assertEquals(1, rows(b));
        click(again, R.id.btn_play);
        click(again, R.id.btn_goBack);
        assertTrue(again.isFinishing());
    }

    @Test
    public void audioPlayerPlaysPausesSeeksLoopsAndStopsOnTheTimer() throws Exception {
        signIn("13900000412");
        media(60000);
        Store.Book b = book("1", "", "小兔", 1);
        LSPlayAudioMbookActivity a = open(LSPlayAudioMbookActivity.class, model(b, "1"));
        ImageView cover = shown(a, R.id.imageView);
        until(() -> cover.getDrawable() != null);
        assertEquals("小兔", text(a, R.id.tv_bookName));
        assertEquals(20, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_bgImageView)).getDrawable()).getBitmap().getWidth());
        BubbleSeekBar bar = a.findViewById(R.id.bubbleSeekBar);
        // The seek bar counts whole seconds: a 60000 ms recording gives a maximum of 60.
        assertEquals(60, (int) bar.getMax());

        click(a, R.id.btn_play);
        assertTrue(playing());
        idleFor(1000);
        float angle = cover.getRotation();
        // The cover turns while playing; the same button pauses, after which the rotation must
        // stay within 1 degree.
        assertTrue(angle > 0);
        until(() -> bar.getProgress() >= 1);
        click(a, R.id.btn_play);
        assertFalse(playing());
        idleFor(1000);
        assertEquals(angle, cover.getRotation(), 1);

        SeekBar seek = (SeekBar) bar.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // x is the middle of the track between the paddings, so the tap seeks to half of 60000 ms,
        // i.e. 30000.
        float x = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, seek.getHeight() / 2f, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, seek.getHeight() / 2f, 0));
        assertEquals(30000, shadowOf(MediaPlayerUtils.getMediaPlayerUtils().getmPlayer()).getPendingSeek());
        assertTrue(playing());
        until(() -> bar.getProgress() > 30);

        click(a, R.id.btn_xunhuan);
        assertEquals("开启循环播放", toast());
        // With looping on, a full 60 s play ends and starts again, so it is still playing.
        idleFor(60000);
        assertTrue(playing());
        click(a, R.id.btn_xunhuan);
        assertEquals("关闭循环播放", toast());
        // With looping off, 61 s take it past the end, so playback stops and the play button is
        // unselected.
        idleFor(61000);
        assertFalse(playing());
        assertFalse(a.findViewById(R.id.btn_play).isSelected());
        // 当前故事会停止播放: a looping story stops at its end
        click(a, R.id.btn_play);
        click(a, R.id.btn_xunhuan);
        // Item 0 of the timer dialog ends the current story; 61 s later it has stopped even though
        // looping is on.
        click(a, R.id.btn_dingshi);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        idleFor(61000);
        assertFalse(playing());

        // The clock's part: the play timer counts whole seconds on a java.util.Timer, which runs on real
        // time. 1000 s of a 90-minute choice pass, then 15 minutes are chosen, and the first 897 of their
        // 900 seconds are counted here.
        Field time = LSPlayAudioMbookActivity.class.getDeclaredField("time");
        // time is the player's private count of elapsed timer seconds.
        time.setAccessible(true);
        click(a, R.id.btn_play);
        click(a, R.id.btn_dingshi);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView().findViewHolderForAdapterPosition(4).itemView.performClick();
        // Marks 1000 seconds of the 90-minute choice (item 4) as elapsed before 15 minutes are
        // chosen.
        time.setInt(a, 1000);
        click(a, R.id.btn_dingshi);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = d.getRecyclerView();
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        boolean[] counted = {false};
        // Runs until playback stops. Each pass jumps the count to 897 if lower, so only the last
        // few real seconds are waited for; counted turns true only if playback was still running
        // after the new choice.
        until(() -> {
            try {
                if (!playing()) return true;
                // Raising only a lower count lets the timer's own ticks carry it from 897 to its
                // end.
                if (time.getInt(a) < 897) time.setInt(a, 897);
                counted[0] = true;
                return false;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue("still playing until its time", counted[0]);
        // The timer pauses the player rather than releasing it, and the play button shows as
        // unselected.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(MediaPlayerUtils.getMediaPlayerUtils().getmPlayer()).getState());
        assertFalse(a.findViewById(R.id.btn_play).isSelected());
        // This book was opened once with tab "1", so one history row.
        assertEquals(1, rows(b));
        click(a, R.id.btn_goBack);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagesAreTheUnitsBetweenTwoCoversAndAutoTurningStopsAtTheBack() throws Exception {
        signIn("13900000413");
        media(2000);
        Store.Book b = book("0", "", "两页", 2);
        LMPlayGraphicMbookActivity a = open(LMPlayGraphicMbookActivity.class, model(b, null));
        FlipView flip = shown(a, R.id.flip_view);
        // Two pages plus two covers give 4 flip pages; the slider's maximum of 2 counts only the
        // pages.
        assertEquals(4, flip.getPageCount());
        click(a, R.id.btn_play);
        assertEquals(2, ((SeekBar) a.findViewById(R.id.slider)).getMax());
        flip.findViewById(R.id.imageView).performClick();
        // Tapping a page while playing leaves the top controls hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rl_topContrView).getVisibility());
        idleFor(2000);
        assertEquals("2/2", text(a, R.id.tv_leftText));
        // On the last page the slider view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_sliderView).getVisibility());
        idleFor(2000);
        assertEquals(3, flip.getCurrentPage());
        assertEquals(40, imageWidth(flip));
        idleFor(2000);
        // At the back cover, switching to manual and back to auto turns no page and keeps the foot
        // view.
        click(a, R.id.btn_switch);
        click(a, R.id.btn_switch);
        assertEquals("自动模式", toast());
        assertEquals(3, flip.getCurrentPage());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_footView).getVisibility());
        // Opened with no tab value, so no history row.
        assertEquals(0, rows(b));
    }

    @Test
    public void audioHistoryIsSavedOnceAndOnlyForBooksFromItsTab() throws Exception {
        signIn("13900000414");
        media(2000);
        Store.Book b = book("1", "", "听一次", 1), other = book("1", "", "自制", 1);
        // b is opened twice with tab "1" and other once with none; each waits for its cover so the
        // history save can happen before finish.
        for (Store.Book x : new Store.Book[]{b, b, other}) {
            LSPlayAudioMbookActivity a = open(LSPlayAudioMbookActivity.class, model(x, x == b ? "1" : null));
            ImageView cover = shown(a, R.id.imageView);
            until(() -> cover.getDrawable() != null);
            a.finish();
        }
        assertEquals(1, rows(b));
        assertEquals(0, rows(other));
    }

    @Test
    public void draftsLoadFromTheBoxAndAMissingFileShowsTheErrorUntilRetried() throws Exception {
        signIn("13900000415");
        String name = UUID.randomUUID() + ".gt";
        // A random name keeps this draft apart from files of other tests in the box directory; the
        // draft's bookUrl is just that file name.
        FileUtil.createFileWithByte(bookFile("草稿", 2), GTFileUtil.FILEPATH_BOX + File.separator + name);
        MbookModel draft = new MbookModel();
        draft.bookName = "草稿";
        draft.bookId = "";
        draft.bookUrl = name;
        LMPlayGraphicMbookActivity a = open(LMPlayGraphicMbookActivity.class, draft);
        assertEquals(4, ((FlipView) shown(a, R.id.flip_view)).getPageCount());

        Store store = server().store;
        // Both the book and cover URLs point at a name under the files URL that the Store does not
        // hold yet, so loading fails.
        Store.Book b = store.addBook("0", "", "缺文件", server().filesUrl + name, server().filesUrl + name + ".jpg", "2000", "安心图", null);
        LMPlayGraphicMbookActivity missing = open(LMPlayGraphicMbookActivity.class, model(b, "0"));
        untilToast("加载绘本失败!");
        // On failure the player shows the error view instead of the flip view.
        assertNull(missing.findViewById(R.id.flip_view));
        store.putFile(name, bookFile("缺文件", 1));
        // After the file is added, tapping the error text retries; the one-page book then gives 3
        // flip pages.
        BookshelfTest.find(missing.getWindow().getDecorView(), "加载失败，点击重试").performClick();
        assertEquals(3, ((FlipView) shown(missing, R.id.flip_view)).getPageCount());
        assertEquals(1, rows(b));
    }
}
