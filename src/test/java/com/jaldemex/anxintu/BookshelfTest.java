/*
 * Drives the bookshelf screen end to end under Robolectric. The test plays one graphic book and
 * one audio book so that each player writes its history row, and it saves a local draft row beside
 * them. It then reaches the shelf through the main screen's tabs. The static helpers search a view
 * tree for a text and check the shelf's single visible row before tapping it. After each test,
 * every player still open is closed through PlayersTest, so the next test starts without them.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.BookTabsTest.book;
import static com.jaldemex.anxintu.PlayersTest.media;
import static com.jaldemex.anxintu.PlayersTest.open;
import static com.jaldemex.anxintu.PlayersTest.rows;
import static com.jaldemex.anxintu.TestSupport.click;
import static com.jaldemex.anxintu.TestSupport.idle;
import static com.jaldemex.anxintu.TestSupport.model;
import static com.jaldemex.anxintu.TestSupport.open;
import static com.jaldemex.anxintu.TestSupport.signIn;
import static com.jaldemex.anxintu.TestSupport.text;
import static com.jaldemex.anxintu.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.activity.me.MEMyBookshelfActivity;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.utils.DBUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.Store;

/** 我的书架 from the Me tab: the histories the players saved, next to a draft. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {

    /**
     * Runs after each test, whether it passed or failed, so players opened here do not carry over
     * into later tests.
     */
    @After
    public void close() {
        PlayersTest.closeAll();
    }

    /** The view showing this text, or null. */
    static View find(View v, String text) {
        // Matches the whole text only, so a view whose text merely contains the target does not
        // count.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // The loop condition also guards the cast: for a plain view the instanceof check fails at
        // once and the body never runs. The search is depth-first in child order, so the first
        // match in that order wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The one row of the shelf's list: its name, date and cover; tapping it opens this player. */
    static View row(MEMyBookshelfActivity shelf, Store.Book b, Class<?> player) {
        RecyclerView list = shelf.findViewById(R.id.recyclerView);
        // The draft saved by the test has type 0 like the graphic history, so this count of 1 on
        // the look tab also checks that the draft stays off the shelf.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(b.bookName, text(row, R.id.tv_bookName));
        // createTime holds epoch milliseconds as a string, and Long.parseLong throws if it is not
        // numeric.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.parseLong(b.createTime))),
                text(row, R.id.tv_date));
        // The cover arrives asynchronously, so the helper waits for a drawable before it taps the
        // row.
        until(() -> ((ImageView) row.findViewById(R.id.img_cover)).getDrawable() != null);
        row.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only starts made after this one.
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        assertEquals(b.bookId, ((MbookModel) started.getSerializableExtra("model")).bookId);
        return row;
    }

    @Test
    public void shelfListsBothHistoriesOpensAndDeletes() throws Exception {
        signIn("13900000421");
        media(2000);
        // The type 0 book is opened in the graphic player and the type 1 book in the audio player,
        // so each tab gets one history.
        Store.Book look = book("0", "", "看过的", 1), listen = book("1", "", "听过的", 1);
        open(LMPlayGraphicMbookActivity.class, model(look, "0"));
        // Waiting for one history row makes sure the player has saved it before the next player
        // opens.
        until(() -> rows(look) == 1);
        open(LSPlayAudioMbookActivity.class, model(listen, "1"));
        until(() -> rows(listen) == 1);
        // The draft has an empty bookId and a local bookUrl, unlike the two history rows.
        MbookModel draft = new MbookModel();
        draft.type = "0";
        draft.bookName = "草稿";
        draft.bookId = "";
        draft.bookUrl = "draft.gt";
        draft.createTime = "20260101120000";
        DBUtil.save(draft);

        MainActivity main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildAt(3).performClick();
        idle();
        main.findViewById(R.id.rl_mybookcase).performClick();
        // The shelf is built from the exact intent the main screen started, so its extras reach it
        // as they would in the app.
        MEMyBookshelfActivity shelf = Robolectric.buildActivity(MEMyBookshelfActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        row(shelf, look, LMPlayGraphicMbookActivity.class);
        // After this tap the list shows the audio histories, and row checks that only the one book
        // is there.
        click(shelf, R.id.btn_listenTab);
        View row = row(shelf, listen, LSPlayAudioMbookActivity.class);

        // A long press asks for confirmation, and the positive button deletes the row.
        row.performLongClick();
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("删除成功", TestSupport.toast());
        // The deletion reaches the database: no history rows remain for the listened book.
        assertEquals(0, rows(listen));
        // The listen tab is tapped again so that its now empty list shows the placeholder text.
        click(shelf, R.id.btn_listenTab);
        assertNotNull(find(shelf.getWindow().getDecorView(), "暂无数据"));
        click(shelf, R.id.btn_lookTab);
        // The graphic history is still there, so the look tab shows no placeholder.
        assertNull(find(shelf.getWindow().getDecorView(), "暂无数据"));
    }
}
