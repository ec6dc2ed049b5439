package dmv.ms.gamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SearchGames as the main window's search action and the service's shortcut start it. */
@RunWith(RobolectricTestRunner.class)
public class SearchGamesTest {

    private SearchGames screen;
    private RecyclerView grid;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void reconnect() {
        TestServer.reconnect();
    }

    private void open() throws Exception {
        MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
        shadowOf(window).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(window).getNextStartedActivity();
        assertEquals(SearchGames.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        screen = Robolectric.buildActivity(SearchGames.class, intent).setup().get();
        grid = screen.findViewById(R.id.rvCategoryGames);
        TestServer.waitFor(10, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 24);
    }

    private void search(String query) throws Exception {
        RecyclerView.Adapter<?> before = grid.getAdapter();
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery(query, true);
        TestServer.waitFor(10, () -> screen.findViewById(R.id.ivLoading).getVisibility() == View.GONE || grid.getAdapter() != before);
    }

    @Test
    public void searchActionOpensRandomGamesAndFabReloadsThem() throws Exception {
        open();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ivLoading).getVisibility());

        RecyclerView.Adapter<?> first = grid.getAdapter();
        screen.findViewById(R.id.fab).performClick();
        assertEquals(screen.getString(R.string.refreshing), ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(10, () -> grid.getAdapter() != first && grid.getAdapter().getItemCount() == 24);
    }

    @Test
    public void queryShowsOnlyMatchesAndTapOpensDetail() throws Exception {
        open();
        search("legends");
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Racing Legends", TestServer.text(grid, 0, R.id.nameTextView));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString().startsWith("Racing Legends"));

        search("blaster pop");
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void gridIsEmptiedWhileASearchIsPending() throws Exception {
        open();
        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("legends", true);
        grid.scrollBy(0, 2000);
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void noMatchShowsNoResult() throws Exception {
        open();
        search("chess");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivNoResult).getVisibility());
        assertEquals(screen.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSearchShowsNoResultAndToast() throws Exception {
        open();
        TestServer.cutOff();
        search("legends");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivNoResult).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.no_result) + "..."));
    }

    private static int click(String appId) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("gamestore.site_url") + "GamerSuit/App.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("OP=HomeAppClick&AppId=" + appId).getBytes(StandardCharsets.UTF_8));
        }
        return Integer.parseInt(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private SearchGames shortcut(String appPackage, int appId) {
        Intent intent = new Intent().putExtra("app_title", "Word Master").putExtra("app_package", appPackage).putExtra("app_id", appId);
        return Robolectric.buildActivity(SearchGames.class, intent).setup().get();
    }

    @Test
    public void shortcutOpensStorePageCountsClickAndFinishes() throws Exception {
        SearchGames redirect = shortcut("com.example.wordmaster", 41);
        Intent store = shadowOf(redirect).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.wordmaster", store.getDataString());
        assertTrue(redirect.isFinishing());
        RecyclerView list = redirect.findViewById(R.id.rvCategoryGames);
        TestServer.waitFor(10, () -> list.getAdapter() != null);
        assertEquals(2, click("41"));
    }

    @Test
    public void shortcutWithHttpLinkOpensTheLink() {
        SearchGames redirect = shortcut("http://127.0.0.1/store/word-master", 42);
        assertEquals("http://127.0.0.1/store/word-master", shadowOf(redirect).getNextStartedActivity().getDataString());
        assertTrue(redirect.isFinishing());
    }
}
