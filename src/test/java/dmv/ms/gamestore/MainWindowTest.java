/*
 * Checks MainWindow from launch: the two tab titles, the first-launch instruction dialog against
 * the stored flag that skips it, and when MyNotificationService starts. It also checks the
 * recently played row after plays are stored, including its play, long-press and share actions.
 * The last two tests cover GameDBHelper recording a play in a database one version older, and the
 * default crash handler restarting at MainWindow.
 */
package dmv.ms.gamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.dbhelper.GameDBHelper;
import dmv.ms.gamestore.services.MyNotificationService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** MainWindow as the launcher starts it: tabs, instructions, service start, recently played, crash restart. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server once for the class.
        TestServer.start();
    }

    @Test
    public void startShowsGamesAndCategoriesTabs() {
        MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
        TabLayout tabs = window.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Games", tabs.getTabAt(0).getText().toString());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void firstLaunchShowsInstructionsWhoseButtonStoresFlagAndStartsService() {
        MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(window.getString(R.string.game_open_instructions), ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        assertNull(shadowOf(window).getNextStartedService());

        Button button = dialog.findViewById(R.id.btnPlay);
        assertEquals(window.getString(R.string.game_open_button), button.getText().toString());
        button.performClick();
        assertTrue(window.getSharedPreferences(Meghraj.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(Meghraj.IS_SHOWS_INSTRUCTION, false));
        assertEquals(MyNotificationService.class.getName(), shadowOf(window).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void laterLaunchStartsServiceWithoutInstructions() {
        // commit writes the flag before the activity is built, so onCreate reads true.
        RuntimeEnvironment.getApplication().getSharedPreferences(Meghraj.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(Meghraj.IS_SHOWS_INSTRUCTION, true).commit();
        MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MyNotificationService.class.getName(), shadowOf(window).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void recentlyPlayedShowsPlaysNewestFirstAndPlaysOpensAndShares() throws Exception {
        ActivityController<MainWindow> controller = Robolectric.buildActivity(MainWindow.class).setup();
        MainWindow window = controller.get();
        RecyclerView recent = window.findViewById(R.id.rvRecentlyPlayed);
        assertEquals(0, recent.getAdapter().getItemCount());

        GameDBHelper played = new GameDBHelper(window);
        played.insertOrReplace("3", "Castle Defender", "thumb", "http://127.0.0.1/game/3.html");
        Thread.sleep(1100);
        played.insertOrReplace("8", "Block Puzzle", "thumb", "http://127.0.0.1/game/8.html");
        controller.pause().resume();
        TestServer.waitFor(5, () -> recent.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, recent.getAdapter().getItemCount());
        assertEquals("Block Puzzle", TestServer.text(recent, 0, R.id.nameTextView));

        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(window).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/game/3.html", play.getStringExtra("GAMELINK"));

        assertTrue(recent.findViewHolderForAdapterPosition(1).itemView.performLongClick());
        assertEquals("http://127.0.0.1/game/3.html", shadowOf(window).getNextStartedActivity().getDataString());

        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnShare).performClick();
        // The started intent wraps the ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent share = shadowOf(window).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=dmv.ms.gamestore\n\nhttp://127.0.0.1/game/8.html",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void playIsRecordedAfterAnUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = app.openOrCreateDatabase(Meghraj.DATABASE_NAME, Context.MODE_PRIVATE, null);
        old.setVersion(Meghraj.VERSION - 1);
        old.close();
        assertEquals(1, new GameDBHelper(app).insertOrReplace("3", "Castle Defender", "thumb", "http://127.0.0.1/game/3.html"));
    }

    @Test
    public void crashRestartsAtMainWindowAndEndsTheProcess() {
        SearchGames screen = Robolectric.buildActivity(SearchGames.class).setup().get();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainWindow.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
