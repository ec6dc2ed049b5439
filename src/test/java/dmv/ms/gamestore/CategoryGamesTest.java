/*
 * Runs the category screens under Robolectric against the stub TestServer. The tests cover the
 * Categories tab list and its tap, the three-column CategoryGames grid and its rebuild button, and
 * the detail dialog's play and long-press actions, which also record the play in GameDBHelper. The
 * GameActivity tests check loading progress, the error view with tap to reload, and the back
 * dialog's three buttons. Lists fill from asynchronous replies, so each check first polls with
 * TestServer.waitFor until adapters and holders exist.
 */
package dmv.ms.gamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dmv.ms.gamestore.dbhelper.GameDBHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Categories tab, a category's games, the game detail dialog and GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class CategoryGamesTest {

    /**
     * System property key whose value is the base URL in every expected game link, for example
     * value + "game/9.html".
     */
    private static final String SITE = "gamestore.base_url";

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server once for the whole class.
        TestServer.start();
    }

    private static CategoryGames category(String id, String name) {
        // CategoryGames reads exactly these two extra keys, spelled as here.
        Intent intent = new Intent().putExtra("category_name", name).putExtra("categiry_id", id);
        return Robolectric.buildActivity(CategoryGames.class, intent).setup().get();
    }

    @Test
    public void categoriesTabListsNamesAndCountsAndTapOpensCategoryGames() throws Exception {
        MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
        RecyclerView categories = window.findViewById(R.id.rvCategories);
        TestServer.waitFor(10, () -> categories.getAdapter() != null && categories.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Racing", TestServer.text(categories, 2, R.id.tvName));
        assertEquals("5", TestServer.text(categories, 2, R.id.tvCount));

        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(window).getNextStartedActivity();
        assertEquals(CategoryGames.class.getName(), opened.getComponent().getClassName());
        assertEquals("Racing", opened.getStringExtra("category_name"));
        assertEquals("3", opened.getStringExtra("categiry_id"));
    }

    @Test
    public void categoryGamesShowsThatCategoryInThreeColumnsAndFabRebuilds() throws Exception {
        CategoryGames screen = category("3", "Racing");
        assertEquals("Racing", screen.getTitle().toString());
        RecyclerView grid = screen.findViewById(R.id.rvCategoryGames);
        TestServer.waitFor(10, () -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Racing Legends", TestServer.text(grid, 0, R.id.nameTextView));

        RecyclerView.Adapter<?> first = grid.getAdapter();
        screen.findViewById(R.id.fab).performClick();
        assertNotSame(first, grid.getAdapter());
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    /**
     * Opens the Puzzle category, taps its second game, and returns the latest dialog, which is
     * that game's detail.
     */
    private static Dialog detail() throws Exception {
        Robolectric.buildActivity(MainWindow.class).setup();
        CategoryGames screen = category("2", "Puzzle");
        RecyclerView grid = screen.findViewById(R.id.rvCategoryGames);
        TestServer.waitFor(10, () -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the title of the first GameDBHelper row; moveToFirst is not checked, so an empty table
     * fails at getString.
     */
    private static String lastPlayed(Dialog dialog) {
        Cursor played = new GameDBHelper(dialog.getContext()).getAllRecords();
        played.moveToFirst();
        return played.getString(played.getColumnIndex("title"));
    }

    @Test
    public void detailDialogShowsGameAndPlayStartsGameActivity() throws Exception {
        Dialog dialog = detail();
        assertEquals(ImageView.ScaleType.MATRIX, ((ImageView) dialog.findViewById(R.id.ivCoverImage)).getScaleType());
        assertEquals("Word Finder is a free HTML5 game: play it in the app or in your browser.\n\n",
                ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        dialog.findViewById(R.id.btnPlay).performClick();
        assertEquals("Word Finder", lastPlayed(dialog));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(System.getProperty(SITE) + "game/9.html", play.getStringExtra("GAMELINK"));
    }

    @Test
    public void longPressOnPlayOpensGameExternally() throws Exception {
        Dialog dialog = detail();
        assertTrue(dialog.findViewById(R.id.btnPlay).performLongClick());
        assertEquals("Word Finder", lastPlayed(dialog));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(System.getProperty(SITE) + "game/9.html", open.getDataString());
    }

    private static GameActivity game() {
        // Starts GameActivity on game 3's link.
        Intent intent = new Intent().putExtra("GAMELINK", System.getProperty(SITE) + "game/3.html");
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    @Test
    public void gameActivityLoadsTheGameWithProgress() {
        GameActivity screen = game();
        WebView web = screen.findViewById(R.id.webView);
        ProgressBar progress = screen.findViewById(R.id.progressBar);
        assertEquals(System.getProperty(SITE) + "game/3.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void loadErrorShowsErrorImageAndTapReloads() {
        GameActivity screen = game();
        WebView web = screen.findViewById(R.id.webView);
        View error = screen.findViewById(R.id.ivErroMsg);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no host", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        web.loadUrl("about:blank");
        error.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(System.getProperty(SITE) + "game/3.html", shadowOf(web).getLastLoadedUrl());
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs posted work such as the toast and finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsDialogWhoseButtonsGoBackExitAndReload() {
        GameActivity screen = game();
        WebView web = screen.findViewById(R.id.webView);
        // Lets the WebView report history, so going back has somewhere to go.
        shadowOf(web).setCanGoBack(true);

        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.exit_game_msg), shadowOf(dialog).getMessage().toString());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        screen.onBackPressed();
        web.loadUrl("about:blank");
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(System.getProperty(SITE) + "game/3.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Reloading...", ShadowToast.getTextOfLatestToast());

        screen.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
