/*
 * Drives the app end to end under Robolectric. Each test stores notes straight through the DAO and
 * starts the home screen. It then clicks, saves and navigates as a user would, and checks lists,
 * toasts, finishing screens and rows in the database. The IO scheduler is swapped for an immediate
 * one, so storage work runs synchronously. Results still arrive through the main looper, so
 * helpers call idle before reading a screen.
 */
package com.renrera.cmcc.easynote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.renrera.cmcc.cmiclib.JumpUmcActivity;
import com.renrera.cmcc.easynote.activity.*;
import com.renrera.cmcc.easynote.bean.*;
import com.renrera.cmic.pocketnote.R;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class NoteAppTest {
    private MainActivity home;

    /** Storage runs at once; results come through the main looper, which the test idles. */
    @Before
    public void immediateStorage() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void reset() {
        // Puts the real schedulers back for the code that runs after this test.
        RxJavaHooks.reset();
        // The static session outlives the test, so it is closed and cleared, and the next test's
        // getSession opens the database afresh.
        NoteRepository.session.getDatabase().close();
        NoteRepository.session = null;
    }

    private static NoteBeanDao dao() {
        return NoteRepository.getSession(RuntimeEnvironment.getApplication()).getNoteBeanDao();
    }

    private static void note(String title, String content, int status) {
        NoteBean note = new NoteBean();
        note.setTitle(title);
        note.setContent(content);
        note.setStatus(status);
        dao().insert(note);
    }

    /**
     * Stores one note per status, titled A, B, C with contents a, b, c in that order, before the
     * home screen starts. For example, startHome(0, 0, 1) puts A and B on the home list and C in
     * the bin. More than three statuses would run past the letters.
     */
    private void startHome(int... statuses) {
        for (int i = 0; i < statuses.length; i++) {
            note("ABC".substring(i, i + 1), "abc".substring(i, i + 1), statuses[i]);
        }
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs queued main-thread work and advances the clock 270 ms, so delayed posts in that
        // window run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(270));
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        idle();
        // Builds the next screen from the intent the previous one fired, so extras such as the
        // note id arrive as they do in the app.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void drawerItem(int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View row(Activity activity, int position) {
        idle();
        // The row must already be laid out, since findViewHolderForAdapterPosition returns only
        // existing views.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String titles(Activity activity) {
        idle();
        // Adds a comma after every title: two rows give "A,B,", and no rows give an empty string.
        String titles = "";
        for (int i = 0; i < ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount(); i++) {
            titles += text(row(activity, i).findViewById(R.id.tv_title)) + ",";
        }
        return titles;
    }

    @Test
    public void homeListsNotesOutsideTheRecycleBin() {
        // With no notes stored, the empty view shows; the second start adds A, B and a recycled C.
        startHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());
        startHome(0, 0, 1);
        assertEquals("A,B,", titles(home));
        assertEquals(View.GONE, home.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void writeNote() {
        startHome(0, 0);
        home.findViewById(R.id.fab).performClick();
        AddActivity add = next(home, AddActivity.class).get();
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Both fields start empty, so the first save only shows a toast and the screen stays open.
        assertEquals("标题和内容不能都为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_title)).setText("C");
        // Title C with empty content is enough to save.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("A,B,C,", titles(home));
        assertTrue(add.isFinishing());
    }

    @Test
    public void readNote() {
        startHome(0, 0);
        row(home, 1).performClick();
        DetailActivity detail = next(home, DetailActivity.class).get();
        assertEquals("B", text(detail.findViewById(R.id.tv_title)));
        assertEquals("b", text(detail.findViewById(R.id.tv_content)));
    }

    @Test
    public void editNote() {
        startHome(0, 0);
        row(home, 1).performClick();
        ActivityController<DetailActivity> detail = next(home, DetailActivity.class);
        shadowOf(detail.get()).clickMenuItem(R.id.action_edit);
        AddActivity add = next(detail.get(), AddActivity.class).get();
        EditText title = add.findViewById(R.id.et_title);
        assertEquals("B", text(title));
        title.setText("D");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("A,D,", titles(home));
        // Pausing and resuming re-runs the detail screen's reload, which must now show the edited
        // title.
        detail.pause().resume();
        assertEquals("D", text(detail.get().findViewById(R.id.tv_title)));
        // The row with content b now has title D, so the edit updated the stored note instead of
        // adding a new one.
        assertEquals("D", dao().queryBuilder().where(NoteBeanDao.Properties.Content.eq("b")).unique().getTitle());
    }

    @Test
    public void moveNoteToRecycleBin() {
        startHome(0, 0);
        row(home, 0).performClick();
        DetailActivity detail = next(home, DetailActivity.class).get();
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        assertEquals("B,", titles(home));
        assertTrue(detail.isFinishing());
        // The recycled note A is still in the table, now with status 1.
        assertEquals(1, dao().queryBuilder().where(NoteBeanDao.Properties.Status.eq(1)).count());
    }

    private RecycleActivity openRecycleBin() {
        // A stays on the home list, and B and C are recycled, so the bin shows B then C.
        startHome(0, 1, 1);
        drawerItem(R.id.nav_recycle_bin);
        return next(home, RecycleActivity.class).get();
    }

    @Test
    public void recycleBinListsRecycledNotes() {
        RecycleActivity bin = openRecycleBin();
        assertEquals("B,C,", titles(bin));
        shadowOf(bin).clickMenuItem(android.R.id.home);
        assertTrue(bin.isFinishing());
    }

    @Test
    public void restoreNote() {
        RecycleActivity bin = openRecycleBin();
        // Row 1 of the bin is C; once it is restored, the bin keeps B and the home list shows A
        // and C.
        row(bin, 1).findViewById(R.id.btn_restore).performClick();
        assertEquals("B,", titles(bin));
        assertEquals("A,C,", titles(home));
    }

    @Test
    public void deleteNoteForGood() {
        RecycleActivity bin = openRecycleBin();
        row(bin, 1).findViewById(R.id.btn_delete).performClick();
        assertEquals("B,", titles(bin));
        // Deleting C removes its row, leaving A and B.
        assertEquals(2, dao().count());
    }

    @Test
    public void emptyRecycleBin() {
        RecycleActivity bin = openRecycleBin();
        bin.findViewById(R.id.fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("", titles(bin));
        assertEquals(View.VISIBLE, bin.findViewById(R.id.emptyView).getVisibility());
        // Only the home note A is left in the table.
        assertEquals(1, dao().count());
        bin.findViewById(R.id.fab).performClick();
        // With the bin empty, another tap only shows a toast.
        assertEquals("回收站里没有内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchTitleOrContent() {
        note("apple", "red", 0);
        // Recycled, yet still found by its content, so search covers the recycle bin too.
        note("pear", "apple-like", 1);
        note("plum", "dark", 0);
        startHome();
        shadowOf(home).clickMenuItem(R.id.action_search);
        SearchActivity search = next(home, SearchActivity.class).get();
        EditText key = search.findViewById(R.id.et_search_key);
        key.setText("app");
        // "app" matches apple by its title and pear by its content.
        assertEquals("apple,pear,", titles(search));
        key.setText("");
        assertEquals("", titles(search));
        key.setText("dar");
        row(search, 0).performClick();
        // "dar" matches only plum's content; tapping that row opens its detail screen.
        assertEquals("plum", text(next(search, DetailActivity.class).get().findViewById(R.id.tv_title)));
    }

    @Test
    public void shareApp() {
        startHome();
        drawerItem(R.id.nav_share_app);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The started intent is a chooser, and the share intent itself travels inside its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("分享自口袋笔记", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void about() {
        startHome();
        drawerItem(R.id.nav_about);
        AboutActivity about = next(home, AboutActivity.class).get();
        assertEquals("口袋笔记\n版本 1.0", text(about.findViewById(R.id.tv_about)));
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void signInStandIn() {
        startHome();
        drawerItem(R.id.nav_login);
        ViewGroup content = next(home, JumpUmcActivity.class).get().findViewById(android.R.id.content);
        // The sign-in screen's only content is its message text view.
        assertEquals("此处无法使用一键登录", text(content.getChildAt(0)));
    }

    /** Robolectric draws no frames, and frames drive the drawer's slide. */
    private static boolean slide(DrawerLayout drawer) {
        for (int i = 0; i < 30; i++) {
            idle();
            drawer.computeScroll();
        }
        // Child 1 of the drawer layout is taken to be the drawer panel.
        return drawer.isDrawerOpen(drawer.getChildAt(1));
    }

    @Test
    public void backClosesDrawerThenLeaves() {
        startHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(drawer.getChildAt(1));
        assertTrue(slide(drawer));
        // The first back press only closes the open drawer; the second one leaves the home screen.
        home.onBackPressed();
        assertFalse(slide(drawer));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
