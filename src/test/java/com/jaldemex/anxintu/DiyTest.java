/*
 * Drives each book-making screen through Robolectric: the graphic and audio book lists, the
 * new-book screen and page editor, the audio maker, the draft box and the local audio picker. It
 * then checks the rules those flows rest on, such as a draft file reading back as written and a
 * book's length equalling the sum of its pages. The test plays the device's part. It answers the
 * image picker with result intents, writes the file the recorder would produce and registers its
 * length with ShadowMediaPlayer, serves audio rows from a stub media-store provider, and
 * dispatches touch events for swipes and pulls. Books are seeded in the stub server's Store or as
 * .gt files in the draft box folder, and results are read back by parsing those files as JSON.
 */
package com.jaldemex.anxintu;

import static com.jaldemex.anxintu.TestSupport.click;
import static com.jaldemex.anxintu.TestSupport.idle;
import static com.jaldemex.anxintu.TestSupport.idleFor;
import static com.jaldemex.anxintu.TestSupport.model;
import static com.jaldemex.anxintu.TestSupport.picture;
import static com.jaldemex.anxintu.TestSupport.server;
import static com.jaldemex.anxintu.TestSupport.text;
import static com.jaldemex.anxintu.TestSupport.toast;
import static com.jaldemex.anxintu.TestSupport.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.gson.Gson;
import com.jaldemex.anxintu.activity.MediaSelectActivity;
import com.jaldemex.anxintu.activity.diy.DIYAddGraphicMbookActivity;
import com.jaldemex.anxintu.activity.diy.DIYAddGraphicMbookUnitActivity;
import com.jaldemex.anxintu.activity.diy.DIYAudioMbookListActivity;
import com.jaldemex.anxintu.activity.diy.DIYDraftBoxActivity;
import com.jaldemex.anxintu.activity.diy.DIYGraphicMbookListActivity;
import com.jaldemex.anxintu.activity.diy.DIYMakeAudioMbookActivity;
import com.jaldemex.anxintu.activity.listenmbook.LSPlayAudioMbookActivity;
import com.jaldemex.anxintu.activity.lookmbook.LMPlayGraphicMbookActivity;
import com.jaldemex.anxintu.model.GTFileModel;
import com.jaldemex.anxintu.model.GTFileUnitModel;
import com.jaldemex.anxintu.model.MbookModel;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.AudioUtil;
import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.FileUtil;
import com.jaldemex.anxintu.utils.GTFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubserver.Store;

/**
 * Issue 5, making books: one test per DIY job through the app's own screens, then the rules they rest on.
 * The test does the device's part: picker answers, the microphone's file, media info, the media store, a finger.
 */
@RunWith(RobolectricTestRunner.class)
public class DiyTest {

    /**
     * Joins name, duration and author with single spaces, so one assertion checks all three fields
     * of a list row.
     */
    static String row3(View row) {
        return text(row, R.id.tv_bookName) + " " + text(row, R.id.tv_duration) + " " + text(row, R.id.tv_author);
    }

    static void dateAndCover(View row, Store.Book b) {
        // The year and day texts are joined with a space, and the space in the pattern "yyyy年MM月
        // dd" matches it. createTime must hold epoch milliseconds here.
        assertEquals(new SimpleDateFormat("yyyy年MM月 dd").format(new Date(Long.parseLong(b.createTime))), text(row, R.id.tv_year) + " " + text(row, R.id.tv_day));
        // The cover loads asynchronously, so the helper waits for a drawable instead of asserting
        // it at once.
        until(() -> image(row, R.id.img_cover) != null);
    }

    static void rightText(Activity a) {
        // The action bar's third child, at index 2, is the right-hand text button. Tapping it
        // starts the list's screen for a new book.
        click(((ViewGroup) a.findViewById(R.id.actionbar)).getChildAt(2));
    }

    @Test
    public void diyTabOpensTheListsAndTheDraftBox() {
        TestSupport.signIn("13800005001");
        MainActivity main = open(MainActivity.class);
        // Tab index 2 holds the making buttons. Each shown call consumes the started intent, so
        // the next check sees only the next start.
        click(((FragmentTabHost) main.findViewById(R.id.tabHost)).getTabWidget().getChildAt(2));
        click(main, R.id.btn_graphicMbook);
        shown(main, DIYGraphicMbookListActivity.class);
        click(main, R.id.btn_audioMbook);
        shown(main, DIYAudioMbookListActivity.class);
        click(main, R.id.btn_draftBox);
        shown(main, DIYDraftBoxActivity.class);
    }

    @Test
    public void graphicBookList() {
        Store.User u = me("13800005002");
        // This first book is later removed from the store directly, to check that a refresh drops
        // it from the list.
        Store.Book gone = serverBook(u, "0", "旧书", 1000);
        DIYGraphicMbookListActivity list = open(DIYGraphicMbookListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefresh);
        until(() -> count(rv) == 1);
        // The book leaves the store without going through the app, so only a pull to refresh can
        // show that it is gone.
        server().store.books.remove(gone);
        pull(swipe);
        // Waits for the spinner to stop, because the list changes only once the refresh request
        // has returned.
        until(() -> !swipe.isRefreshing());
        assertEquals(0, count(rv));
        Store.Book book = serverBook(u, "0", "小熊", 65000);
        // A type 1 book is added as well. The count of 1 after the refresh shows that the graphic
        // list keeps audio books out.
        serverBook(u, "1", "有声", 1000);
        pull(swipe);
        until(() -> count(rv) == 1);
        View row = row(rv, 0);
        // A length of 65000 ms shows as 01:05: 65 seconds are one minute and five seconds.
        assertEquals("小熊 01:05 小明", row3(row));
        dateAndCover(row, book);

        // The add screen's start is checked first, so that each started intent is read in the
        // order the taps below make them.
        rightText(list);
        shown(list, DIYAddGraphicMbookActivity.class);
        click(row);
        assertEquals(book.bookId, ((MbookModel) shown(list, LMPlayGraphicMbookActivity.class).getSerializableExtra("model")).bookId);
        // The row's edit button opens the page editor, which reads the server file and shows page
        // 1 of the book's 2 pages.
        click(row.findViewById(R.id.btn_edit));
        DIYAddGraphicMbookUnitActivity editor = open(shown(list, DIYAddGraphicMbookUnitActivity.class));
        until(() -> "1/2".equals(text(editor, R.id.tv_index)));
        assertEquals("小熊", text(editor, R.id.tv_bookName));

        // Deleting needs the dialog's positive answer. The list shrinks at once, while the server
        // delete is waited for below.
        row.performLongClick();
        answer(DialogAction.POSITIVE);
        assertEquals("删除成功", toast());
        assertEquals(0, count(rv));
        until(() -> server().store.book(book.bookId) == null);
    }

    @Test
    public void newGraphicBookNeedsCoverAndName() {
        me("13800005003");
        DIYAddGraphicMbookActivity add = open(DIYAddGraphicMbookActivity.class);
        // The checks come in order: the cover is required first, then the name, and only then does
        // next open the picker.
        click(add, R.id.btn_next);
        assertEquals("请上传封面图片", toast());
        click(add, R.id.btn_selectCover);
        pick(add, picture("cover.jpg", 40));
        assertNotNull(image(add.getWindow().getDecorView(), R.id.img_cover));
        click(add, R.id.btn_next);
        assertEquals("请输入绘本名称", toast());
        ((TextView) add.findViewById(R.id.ed_bookName)).setText("小熊");
        click(add, R.id.btn_next);
        // peek leaves the picker's intent queued so that pick can still consume it. The picker is
        // asked for at most 50 pictures.
        assertEquals(50, shadowOf(add).peekNextStartedActivity().getIntExtra(ImageSelectorActivity.EXTRA_MAX, 0));
        pick(add, picture("p1.jpg", 40), picture("p2.jpg", 40), picture("p3.jpg", 40));
        DIYAddGraphicMbookUnitActivity editor = open(shown(add, DIYAddGraphicMbookUnitActivity.class));
        RecyclerView pages = editor.findViewById(R.id.recyclerView);
        // Three picked pictures make three pages, so the index reads 1/3.
        assertEquals("1/3 小熊", text(editor, R.id.tv_index) + " " + text(editor, R.id.tv_bookName));
        assertNotNull(((ImageView) row(pages, 0).findViewById(R.id.img_unitImg)).getDrawable());
    }

    @Test
    public void pageEditorMakesPagesAndUploadsTheBook() {
        Store.User u = me("13800005004");
        DIYAddGraphicMbookUnitActivity ed = newBook("小熊", 2);
        RecyclerView pages = ed.findViewById(R.id.recyclerView);
        // Saving a page that has no recording is refused with a toast.
        click(ed, R.id.btn_save);
        assertEquals("请录制音频", toast());
        record(ed, "first take", 2000);
        playPauseResume(ed, 2500);
        click(ed, R.id.btn_resetRecord);
        assertEquals("点击开始", text(ed, R.id.btn_record));
        // Resetting a take deletes the recorder's output file, so the next recording starts from
        // no file.
        assertFalse(new File(AudioUtil.getInstance().RECORDNAME).exists());
        record(ed, "page one", 2000);
        ((TextView) row(pages, 0).findViewById(R.id.et_unitText)).setText("第一页");
        click(ed, R.id.btn_save);
        assertEquals("单元保存成功", toast());
        // Saving a page moves the editor on, so the index goes from 1/2 to 2/2.
        assertEquals("2/2", text(ed, R.id.tv_index));
        // The second page's picture is replaced with an 80-pixel one. The width check after upload
        // proves that the new picture was stored, not the 40-pixel original.
        click(row(pages, 1).findViewById(R.id.img_unitImg));
        pick(ed, picture("new.jpg", 80));
        record(ed, "page two", 3000);
        click(ed, R.id.btn_save);
        click(ed, R.id.btn_saveBtn);
        assertEquals("选择保存位置", dialog().getTitleView().getText().toString());
        // In the save-place dialog NEGATIVE uploads to the server, while POSITIVE, used elsewhere
        // in this class, saves into the draft box.
        answer(DialogAction.NEGATIVE);
        untilShown(ed, DIYGraphicMbookListActivity.class);
        Store.Book b = lastBook();
        // The uploaded book carries the signed-in user's id, type 0 and the name entered on the
        // new-book screen.
        assertEquals(u.userId + " 0 小熊", b.userId + " " + b.type + " " + b.bookName);
        GTFileModel gt = serverFile(b);
        // page decodes recordData from Base64, so the strings that record wrote can be compared as
        // text.
        assertEquals("第一页 page one page two", page(gt, 0, "unitText") + " " + page(gt, 0, "recordData") + " " + page(gt, 1, "recordData"));
        // The second page's image field is decoded and its width checked, to prove the replaced
        // picture was uploaded.
        byte[] image = Base64.decode(page(gt, 1, "uintImage"), Base64.DEFAULT);
        assertEquals(80, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        // The cover was uploaded too. Its store key is the last path segment of bookCoverUrl.
        assertNotNull(server().store.file(key(b.bookCoverUrl)));

        // a book file whose page has a recording but no picture
        GTFileUnitModel bare = new GTFileUnitModel();
        // This unit has no image field, so the editor opens a page that has a recording but no
        // picture.
        bare.recordData = "AQ==";
        bare.audioLength = "1000";
        MbookModel m = new MbookModel();
        m.bookUrl = "bare.gt";
        // The listener writes the bytes into the draft box folder under m.bookUrl, the same place
        // draftFile reads drafts from.
        GTFileUtil.createMbooksFile("无图", 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 1000, Arrays.asList(bare),
                (data, t, cover) -> FileUtil.createFileWithByte(data, GTFileUtil.FILEPATH_BOX + File.separator + m.bookUrl));
        DIYAddGraphicMbookUnitActivity noPicture = open(new Intent(app(), DIYAddGraphicMbookUnitActivity.class).putExtra("editModel", m));
        until(() -> "1/1".equals(text(noPicture, R.id.tv_index)));
        click(noPicture, R.id.btn_save);
        // A page with a recording still needs a picture before it can be saved.
        assertEquals("请上传单元图片", toast());
    }

    @Test
    public void pagesKeepTheirOwnTextPictureAndRecording() throws Exception {
        me("13800005009");
        // a draft of five pages with texts, swiped to its end and saved again
        MbookModel m = new MbookModel();
        m.bookUrl = "五页.gt";
        m.bookName = "五页";
        // Each of the five pages gets the text 第n页 and 1000 ms of audio, since 5000 divided by 5
        // is 1000.
        gtFile("五页", 5, 5000, (data, t, cover) -> FileUtil.createFileWithByte(data, GTFileUtil.FILEPATH_BOX + File.separator + m.bookUrl));
        DIYAddGraphicMbookUnitActivity draft = open(new Intent(app(), DIYAddGraphicMbookUnitActivity.class).putExtra("editModel", m));
        until(() -> "1/5".equals(text(draft, R.id.tv_index)));
        // Four swipes move from page 1 to page 5. The save that follows rewrites the draft, and
        // every page must keep its own text.
        for (int i = 0; i < 4; i++) swipe(draft.findViewById(R.id.recyclerView));
        click(draft, R.id.btn_save);
        click(draft, R.id.btn_saveBtn);
        // POSITIVE saves locally, so the rewritten file is read back from the draft box.
        answer(DialogAction.POSITIVE);
        GTFileModel gt = draftFile(m);
        for (int i = 0; i < 5; i++) assertEquals("第" + (i + 1) + "页", page(gt, i, "unitText"));

        // a new book of five empty pages
        DIYAddGraphicMbookUnitActivity ed = open(new Intent(app(), DIYAddGraphicMbookUnitActivity.class).putExtra("bookName", "空白")
                .putExtra("coverPath", picture("cover.jpg", 40)).putExtra("count", "5"));
        RecyclerView rv = ed.findViewById(R.id.recyclerView);
        click(row(rv, 0).findViewById(R.id.btn_selectUnitImg));
        pick(ed, picture("one.jpg", 40));
        record(ed, "one", 1000);
        // Swiping after recording page one, without saving it, leaves the index at 1/5: an unsaved
        // page cannot be left by swiping.
        swipe(rv);
        assertEquals("1/5", text(ed, R.id.tv_index));
        click(ed, R.id.btn_save);
        // Saving page one moves the editor to 2/5, and three swipes then reach 5/5.
        for (int i = 0; i < 3; i++) swipe(rv);
        assertEquals("5/5", text(ed, R.id.tv_index));
        // Page five shows no picture, so page one's picture did not carry over to it.
        assertNull(image(row(rv, 4), R.id.img_unitImg));
        click(row(rv, 4).findViewById(R.id.btn_selectUnitImg));
        pick(ed, picture("five.jpg", 40));
        record(ed, "five", 1000);
        click(ed, R.id.btn_save);
        click(ed, R.id.btn_saveBtn);
        // Finishing is refused while pages 2 to 4 have no recording, and the index reads 2/5, the
        // first page still without one.
        assertEquals("请录制音频 2/5", toast() + " " + text(ed, R.id.tv_index));
    }

    @Test
    public void audioBookList() {
        Store.User u = me("13800005005");
        // A type 0 book is seeded too, to show that the audio list keeps only type 1 books.
        Store.Book book = serverBook(u, "1", "月亮", 30000);
        serverBook(u, "0", "图文", 1000);
        DIYAudioMbookListActivity list = open(DIYAudioMbookListActivity.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        until(() -> count(rv) == 1);
        View row = row(rv, 0);
        // A length of 30000 ms shows as 00:30.
        assertEquals("月亮 00:30 小明", row3(row));
        dateAndCover(row, book);
        Store.Book added = serverBook(u, "1", "星星", 1000);
        // The second book appears only after a pull to refresh.
        pull(list.findViewById(R.id.swipeRefresh));
        until(() -> count(rv) == 2);

        rightText(list);
        // A new audio book asks the picker for a single picture, whose path then becomes the
        // maker's imgPaths.
        assertTrue(shadowOf(list).peekNextStartedActivity().getBooleanExtra(ImageSelectorActivity.EXTRA_SINGLE, false));
        String cover = picture("cover.jpg", 40);
        pick(list, cover);
        assertEquals(list(cover), shown(list, DIYMakeAudioMbookActivity.class).getStringArrayListExtra("imgPaths"));
        click(row);
        assertEquals(book.bookId, ((MbookModel) shown(list, LSPlayAudioMbookActivity.class).getSerializableExtra("model")).bookId);
        click(row.findViewById(R.id.btn_edit));
        DIYMakeAudioMbookActivity maker = open(shown(list, DIYMakeAudioMbookActivity.class));
        until(() -> "月亮".equals(text(maker, R.id.tv_bookName)));

        // Row 1 is the book added after the first load, which is why its id is the one waited out
        // of the store below.
        row(rv, 1).performLongClick();
        answer(DialogAction.POSITIVE);
        assertEquals("删除成功", toast());
        assertEquals(1, count(rv));
        until(() -> server().store.book(added.bookId) == null);
    }

    @Test
    public void audioBookMaker() {
        Store.User u = me("13800005006");
        DIYMakeAudioMbookActivity mk = open(new Intent(app(), DIYMakeAudioMbookActivity.class).putStringArrayListExtra("imgPaths", list(picture("a.jpg", 40))));
        // Waits for the first picture to load into the maker.
        until(() -> image(mk.getWindow().getDecorView(), R.id.imageView) != null);
        click(mk, R.id.btn_record);
        // 20 minutes of recording stop on their own
        ((ProgressBar) mk.findViewById(R.id.progressBar)).setProgress(1199);
        until(() -> "点击播放".equals(text(mk, R.id.btn_record)));
        click(mk, R.id.btn_save);
        // The test wrote no microphone file for this take, and saving is refused with the
        // no-recording toast.
        assertEquals("您还没有录音哦，现在开始吧!", toast());
        click(mk, R.id.btn_resetRecord);
        assertEquals("点击开始", text(mk, R.id.btn_record));
        record(mk, "story", 4000);
        playPauseResume(mk, 4500);
        click(mk, R.id.btn_save);
        // POSITIVE with an empty name is refused with a toast, so save must be tapped again to
        // bring the dialog back.
        answer(DialogAction.POSITIVE);
        assertEquals("绘本名称不能为空!", toast());
        click(mk, R.id.btn_save);
        dialog().getInputEditText().setText("月亮");
        answer(DialogAction.POSITIVE);
        // The clock moves on 1500 ms before the saved toast and the draft box start are checked.
        idleFor(1500);
        assertEquals("保存成功", toast());
        shown(mk, DIYDraftBoxActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The only draft row holds type 1, the name typed in and the user's nickname as author,
        // and its .gt exists in the draft box folder.
        MbookModel draft = DBUtil.getObjects(MbookModel.class).get(0);
        assertEquals("1 月亮 小明", draft.type + " " + draft.bookName + " " + draft.bookAuthor);
        assertTrue(new File(GTFileUtil.FILEPATH_BOX, draft.bookUrl).isFile());

        DIYMakeAudioMbookActivity mk2 = open(new Intent(app(), DIYMakeAudioMbookActivity.class).putStringArrayListExtra("imgPaths", list(picture("b.jpg", 40))));
        record(mk2, "story two", 3000);
        click(mk2, R.id.btn_save);
        dialog().getInputEditText().setText("星星");
        // NEGATIVE uploads instead. The server file's first page must hold the new take's bytes.
        answer(DialogAction.NEGATIVE);
        untilShown(mk2, DIYAudioMbookListActivity.class);
        Store.Book b = lastBook();
        assertEquals(u.userId + " 1 星星 story two", b.userId + " " + b.type + " " + b.bookName + " " + page(serverFile(b), 0, "recordData"));
    }

    @Test
    public void draftBox() {
        Store.User u = me("13800005007");
        MbookModel graphic = draft("0", "图画", 5000);
        MbookModel audio = draft("1", "声音", 3000);
        MbookModel played = new MbookModel();
        // A row with a server bookId is a played book's history, not a draft. The box count of 2
        // shows that it is left out.
        played.bookId = "77";
        played.type = "0";
        DBUtil.save(played);
        DIYDraftBoxActivity box = open(DIYDraftBoxActivity.class);
        RecyclerView rv = box.findViewById(R.id.recyclerView);
        assertEquals(2, count(rv));
        View row = row(rv, 0);
        String t = graphic.createTime;
        // This createTime is a digit string, not epoch milliseconds. The expected year, month and
        // day are cut from it by position: characters 0 to 4, 4 to 6 and 6 to 8.
        assertEquals(t.substring(0, 4) + "年" + t.substring(4, 6) + "月 " + t.substring(6, 8), text(row, R.id.tv_year) + " " + text(row, R.id.tv_day));
        assertEquals("图画 00:05 小明", row3(row));
        assertNotNull(image(row, R.id.img_cover));
        click(row);
        shown(box, LMPlayGraphicMbookActivity.class);
        click(row(rv, 1));
        shown(box, LSPlayAudioMbookActivity.class);
        click(row.findViewById(R.id.btn_edit));
        // Editing the graphic draft reopens the page editor on its single page.
        DIYAddGraphicMbookUnitActivity editor = open(shown(box, DIYAddGraphicMbookUnitActivity.class));
        until(() -> "1/1".equals(text(editor, R.id.tv_index)));
        // an edited draft uploaded: it has no server book yet, so one is created
        click(editor, R.id.btn_save);
        click(editor, R.id.btn_saveBtn);
        answer(DialogAction.NEGATIVE);
        untilShown(editor, DIYGraphicMbookListActivity.class);
        Store.Book created = lastBook();
        assertEquals(u.userId + " 0 图画", created.userId + " " + created.type + " " + created.bookName);
        click(row(rv, 1).findViewById(R.id.btn_edit));
        DIYMakeAudioMbookActivity maker = open(shown(box, DIYMakeAudioMbookActivity.class));
        until(() -> "声音".equals(text(maker, R.id.tv_bookName)));
        // The audio draft gets a new recording before upload, and the server file must hold it.
        record(maker, "new story", 2000);
        click(maker, R.id.btn_save);
        answer(DialogAction.NEGATIVE);
        untilShown(maker, DIYAudioMbookListActivity.class);
        created = lastBook();
        assertEquals(u.userId + " 1 声音 new story", created.userId + " " + created.type + " " + created.bookName + " " + page(serverFile(created), 0, "recordData"));

        // Row 1 is still the audio draft. Deleting it removes its .gt and its database row, but
        // leaves the other draft and the history row.
        row(rv, 1).performLongClick();
        answer(DialogAction.POSITIVE);
        assertEquals(1, count(rv));
        assertFalse(new File(GTFileUtil.FILEPATH_BOX, audio.bookUrl).exists());
        // Two rows remain: the graphic draft and the played history.
        assertEquals(2, DBUtil.getObjects(MbookModel.class).size());
        assertNull(DBUtil.getObject(MbookModel.class, "bookUrl = ?", new String[]{audio.bookUrl}));
    }

    @Test
    public void localAudioPicker() throws Exception {
        me("13800005008");
        // Each row holds a path, a display name and a length in ms. The second path is a real file
        // made by picture, so its bytes can be compared after saving. Its 125000 ms show as 02:05.
        AudioStore.rows = new Object[][]{{"/sdcard/a.mp3", "a.mp3", 1000L}, {picture("song.mp3", 40), "小星星.mp3", 125000L}};
        // Registered under the media store authority, so the picker's query reaches AudioStore.
        Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
        DIYAddGraphicMbookUnitActivity ed = newBook("小熊", 2);
        // A leftover take is recorded first, and the picked song must replace it.
        record(ed, "leftover", 1000);
        click(ed, R.id.btn_selectRecord);
        Intent asked = shown(ed, MediaSelectActivity.class);
        MediaSelectActivity select = open(asked);
        ListView lv = select.findViewById(R.id.lv_audio);
        assertEquals(2, lv.getCount());
        assertEquals("小星星.mp3    02:05", lv.getItemAtPosition(1));
        // Selecting row 1 and then confirming makes the picker finish with a result.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        click(select, R.id.btn_confirm);
        assertTrue(select.isFinishing());
        // The picker's result code and intent are fed back to the editor against the intent that
        // started the picker.
        shadowOf(ed).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        assertEquals("小星星.mp3> 02:05", text(ed, R.id.btn_selectRecord) + " " + text(ed, R.id.tv_time));
        click(ed, R.id.btn_save);
        assertEquals("单元保存成功", toast());
        // page two: a pick alone makes the page savable
        assertEquals(View.GONE, ed.findViewById(R.id.btn_save).getVisibility());
        click(ed, R.id.btn_selectRecord);
        // The same picker result is reused for page two.
        shadowOf(ed).receiveResult(shown(ed, MediaSelectActivity.class), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idle();
        assertEquals(View.VISIBLE, ed.findViewById(R.id.btn_save).getVisibility());
        click(ed, R.id.btn_save);
        click(ed, R.id.btn_saveBtn);
        answer(DialogAction.POSITIVE);
        GTFileModel gt = draftFile(DBUtil.getObjects(MbookModel.class).get(0));
        byte[] song = Files.readAllBytes(Paths.get((String) AudioStore.rows[1][0]));
        // Both pages' recordData decode to the song's bytes, so the pick was stored, not the
        // leftover take.
        for (int i = 0; i < 2; i++) assertArrayEquals(song, Base64.decode(gt.unitData.get(i).get("recordData"), Base64.DEFAULT));
    }

    // the device's media store: audio rows of path, name and length, the columns the screen asks for
    public static class AudioStore extends ContentProvider {
        /**
         * Set by the test before the provider is registered. query returns these rows whatever
         * uri, selection or order it gets, so each row must list its values in the order of the
         * columns the screen asks for.
         */
        static Object[][] rows;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor takes the caller's column names, and addRow throws if a row's length
            // differs from their number.
            MatrixCursor c = new MatrixCursor(columns);
            for (Object[] r : rows) c.addRow(r);
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- rules ----

    static GTFileModel draftFile(MbookModel row) throws Exception {
        // Reads the draft's .gt from the draft box folder and parses it.
        return gt(Files.readAllBytes(Paths.get(GTFileUtil.FILEPATH_BOX, row.bookUrl)));
    }

    static long sum(GTFileModel gt) {
        long total = 0;
        // Adds up each page's audioLength, parsed as a long. A page without that key makes
        // parseLong throw.
        for (int i = 0; i < gt.unitData.size(); i++) total += Long.parseLong(page(gt, i, "audioLength"));
        return total;
    }

    // a new two-page book, both pages recorded and saved, 完成制作 tapped
    static DIYAddGraphicMbookUnitActivity twoPages() {
        DIYAddGraphicMbookUnitActivity ed = newBook("小熊", 2);
        // Page one gets text and a 2000 ms take, page two a 3000 ms take. The final tap opens the
        // save-place dialog and leaves it for the caller to answer.
        record(ed, "one", 2000);
        ((TextView) row(ed.findViewById(R.id.recyclerView), 0).findViewById(R.id.et_unitText)).setText("第一页");
        click(ed, R.id.btn_save);
        record(ed, "two", 3000);
        click(ed, R.id.btn_save);
        click(ed, R.id.btn_saveBtn);
        return ed;
    }

    @Test
    public void draftFileIsReadBackAsWritten() throws Exception {
        me("13800005011");
        DIYAddGraphicMbookUnitActivity ed = twoPages();
        // A local save. The 1500 ms of clock let the draft box open.
        answer(DialogAction.POSITIVE);
        idleFor(1500);
        shown(ed, DIYDraftBoxActivity.class);
        MbookModel draft = DBUtil.getObjects(MbookModel.class).get(0);
        GTFileModel written = draftFile(draft);

        // opened again for editing, each page saved as read back, saved locally again
        DIYAddGraphicMbookUnitActivity again = open(new Intent(app(), DIYAddGraphicMbookUnitActivity.class).putExtra("editModel", draft));
        until(() -> "1/2".equals(text(again, R.id.tv_index)));
        assertEquals("第一页", text(row(again.findViewById(R.id.recyclerView), 0), R.id.et_unitText));
        // Saving page one unchanged moves to page two. Its shown time must be formatted from the
        // length that was written.
        click(again, R.id.btn_save);
        assertEquals("2/2", text(again, R.id.tv_index));
        assertEquals(AudioUtil.timeConver(Long.parseLong(page(written, 1, "audioLength"))), text(again, R.id.tv_time));
        click(again, R.id.btn_save);
        click(again, R.id.btn_saveBtn);
        answer(DialogAction.POSITIVE);
        idleFor(1500);
        List<MbookModel> rows = DBUtil.getObjects(MbookModel.class);
        // Still one row with the same bookUrl: saving again overwrites the draft instead of adding
        // a second one.
        assertEquals(1, rows.size());
        assertEquals(draft.bookUrl, rows.get(0).bookUrl);
        GTFileModel rewritten = draftFile(draft);
        // The unit data and total length equal the first write, so reading and rewriting loses
        // nothing.
        assertEquals(written.unitData, rewritten.unitData);
        assertEquals(written.totalLength, rewritten.totalLength);
    }

    @Test
    public void bookLengthIsTheSumOfItsPages() throws Exception {
        Store.User u = me("13800005012");
        DIYAddGraphicMbookUnitActivity ed = twoPages();
        answer(DialogAction.POSITIVE);
        MbookModel draft = DBUtil.getObjects(MbookModel.class).get(0);
        GTFileModel file = draftFile(draft);
        long total = sum(file);
        // The file's total and the draft row's bookLength must both equal the sum of the pages.
        assertEquals(total, file.totalLength);
        assertEquals(String.valueOf(total), draft.bookLength);
        // while 保存成功 shows, the book goes to the server too
        click(ed, R.id.btn_saveBtn);
        answer(DialogAction.NEGATIVE);
        // Waits until any book of this user appears on the server.
        until(() -> server().store.books.stream().anyMatch(x -> u.userId.equals(x.userId)));
        Store.Book b = lastBook();
        assertEquals(String.valueOf(total), b.bookLength);
        assertEquals(total, serverFile(b).totalLength);
    }

    @Test
    public void editsOfServerBooksUpdateThemOnTheServer() {
        Store.User u = me("13800005013");
        Store.Book graphic = serverBook(u, "0", "小熊", 4000);
        Store.Book audio = serverBook(u, "1", "月亮", 4000);
        // Counted before the edits. The count must be unchanged afterwards, so the edits update
        // the existing books instead of adding new ones.
        int books = server().store.books.size();

        DIYAddGraphicMbookUnitActivity ed = open(new Intent(app(), DIYAddGraphicMbookUnitActivity.class).putExtra("editModel", model(graphic)));
        until(() -> "1/2".equals(text(ed, R.id.tv_index)));
        record(ed, "new page one", 1000);
        click(ed, R.id.btn_save);
        // Page two is saved unchanged, so it keeps the audio1 recording that gtFile wrote.
        click(ed, R.id.btn_save);
        click(ed, R.id.btn_saveBtn);
        answer(DialogAction.NEGATIVE);
        untilShown(ed, DIYGraphicMbookListActivity.class);
        GTFileModel g = serverFile(graphic);
        assertEquals("new page one audio1", page(g, 0, "recordData") + " " + page(g, 1, "recordData"));
        // The server book's bookLength must match the sum of its new pages.
        assertEquals(String.valueOf(sum(g)), graphic.bookLength);

        DIYMakeAudioMbookActivity mk = open(new Intent(app(), DIYMakeAudioMbookActivity.class).putExtra("editModel", model(audio)));
        until(() -> "月亮".equals(text(mk, R.id.tv_bookName)));
        record(mk, "new story", 2000);
        click(mk, R.id.btn_save);
        // The save dialog comes filled in with the book's existing name.
        assertEquals("月亮", dialog().getInputEditText().getText().toString());
        answer(DialogAction.NEGATIVE);
        untilShown(mk, DIYAudioMbookListActivity.class);
        GTFileModel a = serverFile(audio);
        assertEquals("new story", page(a, 0, "recordData"));
        assertEquals(page(a, 0, "audioLength"), audio.bookLength);
        assertEquals(books, server().store.books.size());
        // Neither edit left a local draft row.
        assertEquals(0, DBUtil.getObjects(MbookModel.class).size());
    }

    // ---- steps ----

    static Application app() {
        // The Robolectric application, used as the context of every intent built here.
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(new Intent(app(), screen));
    }

    static Store.Book lastBook() {
        // Reads the store's last book. Callers use it right after an upload.
        return server().store.books.get(server().store.books.size() - 1);
    }

    static String key(String url) {
        // The store's key is the text after the last slash. A url with no slash is returned whole,
        // since lastIndexOf gives -1 and substring starts at 0.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    static Object image(View v, int id) {
        return ((ImageView) v.findViewById(id)).getDrawable();
    }

    /**
     * Counts the adapter's items, not laid-out children, so rows off screen count too.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The class is looked up from the intent's component, so an intent captured by shown
            // can be built into the real screen. setup then brings it to a resumed, visible state.
            T a = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    // the screen a started next, which must be of this class
    static Intent shown(Activity a, Class<?> screen) {
        // idle runs first, so starts posted to the main looper have happened. The intent is
        // consumed, so repeated calls step through the starts in order. When there is no start,
        // next is null and the assertion line throws.
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static Intent untilShown(Activity a, Class<?> screen) {
        // For starts that come after a server reply: peek waits without consuming, and shown then
        // takes the intent.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shown(a, screen);
    }

    static View row(RecyclerView rv, int i) {
        // idle lays out the list so the holder exists. A position that is not bound gives a null
        // holder and a NullPointerException.
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void answer(DialogAction which) {
        idle();
        // Clicks a button on the latest dialog. idle on both sides lets the dialog show and lets
        // the work its callback posts run.
        dialog().getActionButton(which).performClick();
        idle();
    }

    // the image picker's answer
    static void pick(Activity a, String... paths) {
        // Consumes the picker's start, checks that it was ImageSelectorActivity, and answers with
        // RESULT_OK and the paths under "select_result".
        shadowOf(a).receiveResult(shown(a, ImageSelectorActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", list(paths)));
        idle();
    }

    static ArrayList<String> list(String... items) {
        // Copies the items into an ArrayList, the type that putStringArrayListExtra takes.
        return new ArrayList<>(Arrays.asList(items));
    }

    static Store.User me(String mobile) {
        Store.User u = TestSupport.signIn(mobile);
        // Sets the nickname on both the server user and the app's signed-in model, so lists and
        // drafts show the same author.
        u.nickname = "小明";
        UserModel.getUserModel().nickname = "小明";
        return u;
    }

    // a new graphic book's page editor, opened as the new-book screen opens it
    static DIYAddGraphicMbookUnitActivity newBook(String name, int pages) {
        ArrayList<String> paths = new ArrayList<>();
        // One 40-pixel picture per page plus a cover. isMore together with imgPaths opens the
        // editor as the new-book screen does.
        for (int i = 0; i < pages; i++) paths.add(picture("page" + i + ".jpg", 40));
        return open(new Intent(app(), DIYAddGraphicMbookUnitActivity.class).putExtra("bookName", name)
                .putExtra("coverPath", picture("cover.jpg", 40)).putExtra("isMore", true).putStringArrayListExtra("imgPaths", paths));
    }

    // 点击开始, the microphone's file appears, ms pass, 点击停止; the player knows the file
    static void record(Activity a, String audio, int ms) {
        click(a, R.id.btn_record);
        assertEquals("点击停止", text(a, R.id.btn_record));
        // The recorder's output path is read after the start tap, and the test writes the audio
        // text there as the microphone would.
        String path = AudioUtil.getInstance().RECORDNAME;
        FileUtil.createFileWithByte(audio.getBytes(StandardCharsets.UTF_8), path);
        // Registers the file's duration so the player reports ms for it. The clock then moves ms
        // before the stop tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        idleFor(ms);
        click(a, R.id.btn_record);
        assertEquals("点击播放", text(a, R.id.btn_record));
    }

    // 点击播放 → 点击暂停 → 点击播放 → 点击暂停, then the playback runs to its end
    static void playPauseResume(Activity a, int ms) {
        // frames wait for the clock, else a spinning disc's frames run it on to the end of the playback
        ShadowChoreographer.setPaused(true);
        // Each tap toggles the button, and 20 ms of clock let the state settle before its label is
        // checked.
        for (String state : new String[]{"点击暂停", "点击播放", "点击暂停"}) {
            a.findViewById(R.id.btn_record).performClick();
            idleFor(20);
            assertEquals(state, text(a, R.id.btn_record));
        }
        ShadowChoreographer.setPaused(false);
        // Once frames run again, the clock moves on ms, past the take's length, so playback ends
        // and the label returns to play.
        idleFor(ms);
        assertEquals("点击播放", text(a, R.id.btn_record));
    }

    static GTFileModel gt(byte[] data) {
        // A .gt file is UTF-8 JSON, parsed straight into GTFileModel.
        return new Gson().fromJson(new String(data, StandardCharsets.UTF_8), GTFileModel.class);
    }

    static GTFileModel serverFile(Store.Book b) {
        return gt(server().store.file(key(b.bookUrl)));
    }

    static String page(GTFileModel gt, int i, String key) {
        String v = gt.unitData.get(i).get(key);
        // Only recordData is decoded from Base64 back to text; other keys are returned as stored.
        return key.equals("recordData") ? new String(Base64.decode(v, Base64.DEFAULT), StandardCharsets.UTF_8) : v;
    }

    // a .gt made by the app's writer
    static void gtFile(String name, int pages, int length, GTFileUtil.CreateMbookListener done) {
        List<GTFileUnitModel> units = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            GTFileUnitModel unit = new GTFileUnitModel();
            // Each page gets a small fixed image blob, its page text, "audio" plus its index as
            // the recording, and an even share of the length. For example, 4000 over 2 pages gives
            // 2000 each, and integer division drops any remainder.
            unit.uintImage = Base64.encodeToString(new byte[]{1, 2, 3}, Base64.DEFAULT);
            unit.unitText = "第" + (i + 1) + "页";
            unit.recordData = Base64.encodeToString(("audio" + i).getBytes(), Base64.DEFAULT);
            unit.audioLength = String.valueOf(length / pages);
            units.add(unit);
        }
        // The writer hands the file bytes, the create time and the cover bytes to done.
        GTFileUtil.createMbooksFile(name, pages, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), length, units, done);
    }

    // a two-page book of this user on the server, with its cover
    static Store.Book serverBook(Store.User u, String type, String name, int length) {
        String[] urls = new String[2];
        // urls is filled inside the listener, so createMbooksFile must call done before it
        // returns, or addBook gets nulls.
        gtFile(name, 2, length, (data, createTime, cover) -> {
            // Keys join the user id and the book name, so two books with the same name for one
            // user would share a key.
            urls[0] = server().store.putFile(u.userId + name + ".gt", data);
            urls[1] = server().store.putFile(u.userId + name + ".jpg", cover);
        });
        return server().store.addBook(type, "", name, urls[0], urls[1], String.valueOf(length), u.nickname, u.userId);
    }

    // a draft as the makers' 保存本地 leave it: the .gt in the draft box folder, a row without a server id
    static MbookModel draft(String type, String name, int length) {
        MbookModel m = new MbookModel();
        gtFile(name, 1, length, (data, createTime, cover) -> {
            // The draft's .gt is named after the book and placed in the draft box folder. Its
            // cover is kept inline as Base64 in bookCoverUrl.
            m.bookUrl = name + ".gt";
            FileUtil.createFileWithByte(data, GTFileUtil.FILEPATH_BOX + File.separator + m.bookUrl);
            m.createTime = createTime;
            m.bookCoverUrl = Base64.encodeToString(cover, Base64.NO_WRAP);
        });
        m.type = type;
        m.bookName = name;
        m.bookLength = String.valueOf(length);
        m.bookAuthor = "小明";
        // Saved with no bookId, unlike the played history row in draftBox.
        DBUtil.save(m);
        return m;
    }

    // a finger drags the pages leftwards and lets go
    static void swipe(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        int w = rv.getWidth(), m = MotionEvent.ACTION_MOVE;
        // A down near the right edge, three moves leftwards to x 20, and an up there. The event
        // times are 100 ms apart.
        int[] xs = {w - 10, w - 60, w / 2, 20, 20}, actions = {MotionEvent.ACTION_DOWN, m, m, m, MotionEvent.ACTION_UP};
        // Every event is dispatched at mid height. The 2000 ms of clock let the snap to the next
        // page finish.
        for (int i = 0; i < xs.length; i++) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], rv.getHeight() / 2, 0));
        idleFor(2000);
    }

    // a finger drags the list down and lets go
    static void pull(ViewGroup swipe) {
        long t = SystemClock.uptimeMillis();
        int m = MotionEvent.ACTION_MOVE;
        // Moves down from y 10 to y 400 at x 100, with events 20 ms apart.
        int[] ys = {10, 60, 200, 400, 400}, actions = {MotionEvent.ACTION_DOWN, m, m, m, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        // Robolectric draws no frames: the spinner's move-in animation ends as the last frame would end it
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // The layout's last child is taken as the spinner, and its onAnimationEnd is called by
            // reflection.
            end.invoke(swipe.getChildAt(swipe.getChildCount() - 1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets the work posted by the refresh run.
        idle();
    }
}
