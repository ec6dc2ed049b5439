package dmv.ms.gamestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import dmv.ms.gamestore.services.MyNotificationService;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

/** The notification service as the app starts it; its round asks the stub server's App.php. */
@RunWith(RobolectricTestRunner.class)
public class MyNotificationServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final SharedPreferences seen = app.getSharedPreferences("note", Context.MODE_PRIVATE);
    private ServiceController<MyNotificationService> service;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void stop() {
        service.destroy();
    }

    private void start() {
        service = Robolectric.buildService(MyNotificationService.class, new Intent(app, MyNotificationService.class)).create().startCommand(0, 1);
    }

    private Notification note(String title) {
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) return notification;
        }
        return null;
    }

    private List<ShortcutInfo> shortcuts() {
        return app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
    }

    @Test
    public void startPostsForegroundNotificationOpeningMainWindow() {
        start();
        assertEquals(2, shadowOf(notifications).getNotificationChannels().size());
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.app_running_in_the_background), foreground.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainWindow.class.getName(), shadowOf(foreground.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void roundPublishesShortcutForNewAppAndPostsNewerNote() throws Exception {
        start();
        TestServer.waitFor(45, () -> shortcuts().size() == 1);
        Intent open = shortcuts().get(0).getIntent();
        assertEquals(SearchGames.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.racinglegends", open.getStringExtra("app_package"));
        assertEquals("Racing Legends Deluxe", open.getStringExtra("app_title"));
        assertEquals(2, open.getIntExtra("app_id", 0));
        assertEquals("Racing Le", shortcuts().get(0).getShortLabel().toString());

        // The note's id is the clock's parity plus one: on an even millisecond it takes id 1.
        ShadowSystemClock.advanceBy(SystemClock.uptimeMillis() % 2, TimeUnit.MILLISECONDS);
        TestServer.waitFor(45, () -> note("Start your engines") != null);
        assertNotNull(note(app.getString(R.string.app_running_in_the_background)));
        Notification note = note("Start your engines");
        assertEquals("Racing Legends now has night tracks.", note.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(System.getProperty("gamestore.site_url") + "game/15.html", shadowOf(note.contentIntent).getSavedIntent().getDataString());
        assertNotNull(note.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(4, seen.getInt("Id", 0));
        assertEquals(2, seen.getInt("app_id", 0));
    }

    @Test
    public void nothingNewerAnnouncesNothing() throws Exception {
        seen.edit().putInt("Id", 4).putInt("app_id", 2).commit();
        start();
        TestServer.idle(63);
        assertTrue(shortcuts().isEmpty());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void installedAppIsSkippedAndNoteWhoseImageFailsIsPostedWithoutIt() throws Exception {
        shadowOf(app.getPackageManager()).addPackage("com.example.racinglegends");
        start();
        Thread.sleep(63000);
        TestServer.cutOff();
        try {
            TestServer.waitFor(20, () -> note("Start your engines") != null);
        } finally {
            TestServer.reconnect();
        }
        assertTrue(shortcuts().isEmpty());
        assertEquals(2, seen.getInt("app_id", 0));
        Notification note = note("Start your engines");
        assertNull(note.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Racing Legends now has night tracks.", note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void withoutNetworkTheRoundAsksNothing() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        TestServer.idle(34);
        assertTrue(shortcuts().isEmpty());
        assertEquals(0, seen.getInt("app_id", 0));
    }
}
