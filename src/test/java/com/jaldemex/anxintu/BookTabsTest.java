/*
 * Tests the two book tabs of MainActivity against the test server. Each test seeds books, opens a
 * tab, and compares the names the grid's adapter draws with what the server should list, across
 * paging, catalog tiles, pull-to-refresh, failed reloads and opening a player. The grid has a
 * header at position 0 followed by book cells. shown binds fresh view holders, so it checks what
 * the adapter would draw rather than what is on screen. Tests sign in themselves and are logged
 * out afterwards.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.TestSupport.idle;
import static com.jaldemex.anxintu.TestSupport.idleFor;
import static com.jaldemex.anxintu.TestSupport.open;
import static com.jaldemex.anxintu.TestSupport.server;
import static com.jaldemex.anxintu.TestSupport.signIn;
import static com.jaldemex.anxintu.TestSupport.text;
import static com.jaldemex.anxintu.TestSupport.until;
import static com.jaldemex.anxintu.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.BitmapUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.Store;

/** The 看绘本 and 听故事 tabs of MainActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookTabsTest {

    /** Pictures (40+i px wide) and recordings of a book's pages, made into a .gt file by the app's GTFileUtil. */
    static byte[] bookFile(String name, int pages) {
        List<GTFileUnitModel> units = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            GTFileUnitModel u = new GTFileUnitModel();
            // Widths of 40, 41, 42 and so on give each page a different picture.
            u.uintImage = BitmapUtil.bitmapToBase64(Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888));
            u.recordData = Base64.encodeToString((name + " page " + (i + 1)).getBytes(), Base64.NO_WRAP);
            u.unitText = "";
            u.audioLength = "2000";
            units.add(u);
        }
        byte[][] file = new byte[1][];
        // The bytes are read right after this call, so the callback must have run before
        // createMbooksFile returns.
        GTFileUtil.createMbooksFile(name, pages, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 2000 * pages, units,
                (data, createTime, cover) -> file[0] = data);
        return file[0];
    }

    /** A book of the service's own lists (no owner), its file and cover served by the server. */
    static Store.Book book(String type, String catalog, String name, int pages) {
        Store store = server().store;
        // A random key keeps file names unique across books and tests.
        String key = UUID.randomUUID().toString();
        return store.addBook(type, catalog, name, store.putFile(key + ".gt", bookFile(name, pages)),
                store.putFile(key + ".jpg", BitmapUtil.bitmapToByte(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888))),
                String.valueOf(2000 * pages), "安心图", null);
    }

    /** What the server lists for a type and catalog over the first pages, padded to whole rows of three. */
    static List<String> expected(String type, String catalog, int pages) {
        List<String> names = new ArrayList<>();
        for (Store.Book b : server().store.books) {
            // Keeps only books with no owner and of this type; an empty catalog matches all, and
            // there are 18 per page, so pages = 2 caps the list at 36.
            if (b.userId == null && b.type.equals(type) && (catalog.isEmpty() || catalog.equals(b.catalog)) && names.size() < 18 * pages) {
                names.add(b.bookName);
            }
        }
        while (names.size() % 3 != 0) names.add("");
        return names;
    }

    MainActivity main;
    View layout;
    RecyclerView grid;

    /** Opens MainActivity on a tab and waits for its grid. */
    void tab(int index) {
        main = open(MainActivity.class);
        ((FragmentTabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildAt(index).performClick();
        idle();
        // Fragments are tagged with the tab titles.
        layout = main.getSupportFragmentManager().findFragmentByTag(index == 0 ? "看绘本" : "听故事").getView();
        // The grid appears only once the tab has loaded.
        until(() -> layout.findViewById(R.id.recyclerView_all) != null);
        grid = layout.findViewById(R.id.recyclerView_all);
    }

    @After
    public void signOut() {
        UserModel.getUserModel().exitLogin();
    }

    /** A grid cell as the tab's adapter draws it at this position (0 is the header). */
    View cell(int position) {
        // Binding a fresh holder shows what the adapter gives a position, even one that is off
        // screen.
        RecyclerView.ViewHolder h = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    /** Each cell's name, "" for a blank cell. */
    List<String> shown() {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
            TextView name = cell(i).findViewById(R.id.tv_bookName);
            // A hidden name counts as a blank cell.
            names.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : "");
        }
        return names;
    }

    void untilShown(List<String> names) {
        // The grid is out of the layout while an error view stands in its place, so this waits for
        // it to come back as well.
        until(() -> grid.getParent() != null && shown().equals(names));
    }

    void pullDown() {
        grid.scrollToPosition(0);
        idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 60 and 400, then up: a drag of 390 px down from the top of
        // the list.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** Taps a category tile; returns its title. */
    String tapTile(int index) {
        grid.scrollToPosition(0);
        idle();
        RecyclerView tiles = grid.findViewById(R.id.recyclerView_item);
        // Scrolling the tile row first makes sure the tile has a view holder to tap.
        tiles.scrollToPosition(index);
        idle();
        View tile = tiles.findViewHolderForAdapterPosition(index).itemView;
        tile.performClick();
        return text(tile, R.id.tv_title);
    }

    /** Taps a laid-out cell; returns the screen it started, if any. */
    Intent tapCell(int position) {
        grid.scrollToPosition(position);
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The job of either tab, from the first page to a tapped book. */
    private void tabJob(int index, Class<?> player, String mobile) throws Exception {
        String type = String.valueOf(index);
        Store.User user = signIn(mobile);
        // Twenty books in all is more than one page of 18, so paging comes into play.
        for (int i = 0; i < 19; i++) book(type, "情绪管理", "情绪" + type + "-" + i, 1);
        book(type, "未分类", "未分类" + type, 1);
        tab(index);
        untilShown(expected(type, "", 1));
        grid.scrollToPosition(4);
        idle();
        View c1 = grid.findViewHolderForAdapterPosition(1).itemView, c3 = grid.findViewHolderForAdapterPosition(3).itemView;
        // Cells 1 and 3 share a row, and cell 4 starts the next one.
        assertTrue("three cells a row", c1.getTop() == c3.getTop() && c1.getLeft() < c3.getLeft()
                && grid.findViewHolderForAdapterPosition(4).itemView.getTop() > c3.getTop());
        RecyclerView tiles = grid.findViewById(R.id.recyclerView_item);
        // There are eight catalog tiles, and the first is 情商培养.
        assertEquals(8, tiles.getAdapter().getItemCount());
        assertEquals("情商培养", text(tiles.getChildAt(0), R.id.tv_title));
        if (index == 0) {
            ViewPager banner = (ViewPager) ((ViewGroup) grid.findViewById(R.id.banner)).getChildAt(0);
            assertEquals(0, banner.getCurrentItem());
            // On the look tab, the banner moves to its second page after about four seconds.
            idleFor(4100);
            assertEquals(1, banner.getCurrentItem());
        }

        // Tile 1 lists 情绪管理.
        tapTile(1);
        untilShown(expected(type, "情绪管理", 1));
        // Scrolling to the end loads the second page: 19 books padded to 21 cells.
        grid.scrollBy(0, 100000);
        untilShown(expected(type, "情绪管理", 2));
        assertEquals(21, shown().size());
        // The last tile, 更多故事, lists the 未分类 books.
        assertEquals("更多故事", tapTile(7));
        untilShown(expected(type, "未分类", 1));
        // Pulling down reloads the whole list, dropping the catalog filter.
        pullDown();
        untilShown(expected(type, "", 1));

        String secret = user.appsct;
        // Changing the stored secret makes the server treat the app's requests as logged out.
        user.appsct = "expired";
        pullDown();
        untilToast("请先登录");
        // the failed reload left no cell whose book is gone
        while (shadowOf(main).getNextStartedActivity() != null) ;
        for (int i = 0; i < grid.getChildCount(); i++) grid.getChildAt(i).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        user.appsct = secret;
        // With the server down, the reload replaces the grid with an error view, whose retry text
        // reloads the list.
        server().setDown(true);
        try {
            pullDown();
            until(() -> grid.getParent() == null);
        } finally {
            server().setDown(false);
        }
        BookshelfTest.find(layout, "加载失败，点击重试").performClick();
        untilShown(expected(type, "", 1));

        // Cell 1 holds the first listed book; the started player gets its model, whose typeIndex
        // is the tab's type.
        Intent started = tapCell(1);
        assertEquals(player.getName(), started.getComponent().getClassName());
        MbookModel model = (MbookModel) started.getSerializableExtra("model");
        assertEquals(expected(type, "", 1).get(0), model.bookName);
        assertEquals(type, model.typeIndex);
    }

    @Test
    public void lookTabListsPagesFiltersAndOpensTheGraphicPlayer() throws Exception {
        tabJob(0, LMPlayGraphicMbookActivity.class, "13900000401");
    }

    @Test
    public void listenTabListsPagesFiltersAndOpensTheAudioPlayer() throws Exception {
        tabJob(1, LSPlayAudioMbookActivity.class, "13900000402");
    }

    @Test
    public void shortPagesGetBlankCellsThatOpenNothing() throws Exception {
        signIn("13900000403");
        // Eight 温馨感人 books fill two rows and a third with one blank; 18 睡前故事 books fill six rows
        // exactly.
        for (int i = 0; i < 8; i++) book("0", "温馨感人", "温馨" + i, 1);
        for (int i = 0; i < 18; i++) book("0", "睡前故事", "睡前" + i, 1);
        tab(0);
        // Tile 5 lists 温馨感人.
        tapTile(5);
        untilShown(Arrays.asList("温馨0", "温馨1", "温馨2", "温馨3", "温馨4", "温馨5", "温馨6", "温馨7", ""));
        // Position 9 is the blank ninth cell, since position 0 is the header.
        View blank = cell(9);
        assertEquals(View.GONE, blank.findViewById(R.id.bg_mbooklist).getVisibility());
        assertEquals(View.VISIBLE, blank.findViewById(R.id.bg_mbooklist_ban).getVisibility());
        assertNull(tapCell(9));
        tapTile(6);
        // Tile 6, 睡前故事, shows 18 cells and no blanks.
        until(() -> shown().size() == 18 && !shown().contains(""));
    }

    @Test
    public void eachTileListsItsCatalogAndOnlyTheWholeListMarksNewBooks() throws Exception {
        signIn("13900000404");
        String[] catalogs = {"情商培养", "情绪管理", "习惯与成长", "探索与百科", "奇思妙想", "温馨感人", "睡前故事", "未分类"};
        // Two books in each of the eight catalogs make 16, padded to 18 cells.
        for (String c : catalogs) {
            book("1", c, "听" + c + "1", 1);
            book("1", c, "听" + c + "2", 1);
        }
        tab(1);
        untilShown(expected("1", "", 1));
        for (int i = 1; i < 18; i++) {
            // In the whole list, the first ten cells carry the new mark and the rest do not.
            assertEquals(i <= 10 ? View.VISIBLE : View.GONE, cell(i).findViewById(R.id.img_xin).getVisibility());
        }
        for (int i = 0; i < 8; i++) {
            tapTile(i);
            untilShown(expected("1", catalogs[i], 1));
            // In a single catalog's list, not even the first cell is marked.
            assertEquals(View.GONE, cell(1).findViewById(R.id.img_xin).getVisibility());
        }
    }
}
