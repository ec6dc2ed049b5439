/*
 * Checks the Games tab as MainWindow starts it: the slider, the Popular Games row, one section per
 * category and the random grid, all filled from the stub server. The other tests fill the three
 * cache helpers first and check which data shows: twenty stored rows show as they are, nineteen
 * are replaced by the server's reply, refresh always asks the server, and a cut-off server leaves
 * the stored rows. reconnect after each test undoes cutOff and stall.
 */
package dmv.ms.gamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import dmv.ms.gamestore.dbhelper.GameDBHelper;
import dmv.ms.gamestore.dbhelper.MainVpDBHelper;
import dmv.ms.gamestore.dbhelper.RandonPopularDBHelper;
import dmv.ms.gamestore.dbhelper.SnapDBHelper;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Games tab as MainWindow starts it, answered by the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set by start so helpers such as assertShown can read the screen.
     */
    private MainWindow window;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void close() {
        // Restores the server after tests that cut it off or stall it.
        TestServer.reconnect();
    }

    private MainWindow start() {
        window = Robolectric.buildActivity(MainWindow.class).setup().get();
        return window;
    }

    private static View page(ViewPager pager, String title) {
        // The pager holds only the pages it has built, not all 24, so the search runs over its
        // children and throws if the title is not among them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.textViewTitle)).getText().toString())) return page;
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void sliderShowsTopGamesWithDotsAdvancesAndPlays() throws Exception {
        start();
        ViewPager slider = window.findViewById(R.id.vpAboutUs);
        TestServer.waitFor(10, () -> slider.getAdapter() != null);
        assertEquals(24, slider.getAdapter().getCount());
        assertEquals(24, ((LinearLayout) window.findViewById(R.id.SliderDot)).getChildCount());

        page(slider, "Ninja Run").performClick();
        Intent play = shadowOf(window).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(System.getProperty("gamestore.base_url") + "game/1.html", play.getStringExtra("GAMELINK"));
        Cursor played = new GameDBHelper(window).getAllRecords();
        assertTrue(played.moveToFirst());
        assertEquals("Ninja Run", played.getString(played.getColumnIndex("title")));

        assertTrue(page(slider, "Ninja Run").performLongClick());
        Intent open = shadowOf(window).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(System.getProperty("gamestore.base_url") + "game/1.html", open.getDataString());

        TestServer.waitFor(8, () -> slider.getCurrentItem() == 1);
    }

    @Test
    public void popularGamesRowShowsSnapGames() throws Exception {
        start();
        RecyclerView popular = window.findViewById(R.id.snapRecyclerView2);
        TestServer.waitFor(10, () -> popular.getAdapter() != null && popular.getAdapter().getItemCount() == 1);
        assertEquals("Popular Games", TestServer.text(popular, 0, R.id.snapTextView));
        RecyclerView games = popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        assertEquals(24, games.getAdapter().getItemCount());
    }

    @Test
    public void sectionsShowOneTitledRowPerCategoryAndTapOpensDetail() throws Exception {
        start();
        RecyclerView sections = window.findViewById(R.id.snapRecyclerView);
        TestServer.waitFor(10, () -> sections.getAdapter() != null);
        assertEquals(4, sections.getAdapter().getItemCount());
        assertEquals("Racing", TestServer.text(sections, 2, R.id.snapTextView));
        RecyclerView racing = sections.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recyclerView);
        assertEquals(5, racing.getAdapter().getItemCount());
        assertEquals("Racing Legends", TestServer.text(racing, 0, R.id.nameTextView));

        racing.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        assertTrue(content.getText().toString().startsWith("Racing Legends is a free HTML5 game"));
    }

    @Test
    public void randomGridShowsGamesInThreeColumnsAndTapOpensDetail() throws Exception {
        start();
        RecyclerView grid = window.findViewById(R.id.rvRandomGames);
        TestServer.waitFor(10, () -> grid.getAdapter() != null);
        assertEquals(24, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnPlay));
    }

    /**
     * Fills the slider, popular and random caches with rows 1..rows, titled "Stored 1" and up, so
     * stored data is easy to tell apart from the server's titles.
     */
    private static void store(int rows) {
        MainVpDBHelper slider = new MainVpDBHelper(RuntimeEnvironment.getApplication());
        SnapDBHelper popular = new SnapDBHelper(RuntimeEnvironment.getApplication());
        RandonPopularDBHelper random = new RandonPopularDBHelper(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= rows; i++) {
            slider.insert(String.valueOf(i), "Stored " + i, "image", "link");
            popular.insert(String.valueOf(i), "Stored " + i, "image", "cover", "link", "content", "1");
            random.insert(String.valueOf(i), "Stored " + i, "image", "cover", "link", "content");
        }
    }

    /**
     * Waits until all three lists have adapters and the popular row is laid out. It then requires
     * a slider page with this title, this title first in the grid, and popularTitle first in the
     * popular row.
     */
    private void assertShown(String title, String popularTitle) throws Exception {
        ViewPager slider = window.findViewById(R.id.vpAboutUs);
        RecyclerView popular = window.findViewById(R.id.snapRecyclerView2);
        RecyclerView grid = window.findViewById(R.id.rvRandomGames);
        TestServer.waitFor(10, () -> slider.getAdapter() != null && grid.getAdapter() != null && popular.getAdapter() != null
                && popular.getAdapter().getItemCount() == 1 && popular.findViewHolderForAdapterPosition(0) != null);
        page(slider, title);
        assertEquals(title, TestServer.text(grid, 0, R.id.nameTextView));
        RecyclerView games = popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
        assertEquals(popularTitle, TestServer.text(games, 0, R.id.nameTextView));
    }

    @Test
    public void twentyStoredRowsAreShownWithoutRequest() throws Exception {
        store(20);
        start();
        assertShown("Stored 1", "Stored 1");
    }

    @Test
    public void fewerThanTwentyStoredRowsAreRequested() throws Exception {
        store(19);
        start();
        assertShown("Ninja Run", "Zombie Escape");
    }

    @Test
    public void refreshActionRequestsAllSections() throws Exception {
        store(20);
        start();
        assertShown("Stored 1", "Stored 1");
        shadowOf(window).clickMenuItem(R.id.action_refresh);
        assertShown("Ninja Run", "Zombie Escape");
    }

    @Test
    public void refreshBeforeRepliesArriveShowsTheNewRequests() throws Exception {
        try (ServerSocket silent = TestServer.stall()) {
            start();
            shadowOf(window).clickMenuItem(R.id.action_refresh);
            TestServer.reconnect();
            assertShown("Ninja Run", "Zombie Escape");
        }
    }

    @Test
    public void failedRequestsShowStoredRows() throws Exception {
        store(5);
        TestServer.cutOff();
        start();
        assertShown("Stored 1", "Stored 1");
    }
}
