/*
 * Runs a started Android service that polls a server for new promoted apps and news items, then
 * shows them as home-screen shortcuts and notifications. onCreate sets up the notification
 * channels and the foreground notification. The first start launches the Updater thread, which
 * calls getNewAppNotif and then getNote on the AielNote helper. Each poll posts the last id seen,
 * stores any newer entry in the "note" SharedPreferences and passes an image URL to Picasso; the
 * Picasso targets read the stored entry back to build the shortcut or notification. The isRunning
 * flag is shared between the service callbacks and the thread, and the thread's loop ends when it
 * is cleared.
 */
package dmv.ms.gamestore.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import dmv.ms.gamestore.MainWindow;
import dmv.ms.gamestore.R;
import dmv.ms.gamestore.SearchGames;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.assentials.MyCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyNotificationService extends Service {

    private static final String TAG = "MyAppService";
    /**
     * Set on the first start and cleared by onDestroy or by an interrupt; it is the Updater loop
     * condition, and it stops a second start from calling start() again on a Thread that has
     * already run.
     */
    private boolean isRunning = false;
    private Updater updater;
    private AielNote note;
    private NotificationManager notifyManager;
    /**
     * Only assigned on Android O and later, so it stays null on older devices.
     */
    private NotificationCompat.Builder foregroundNotify;
    public static final String FOREGROUND_NOTIFY_CHAN_ID = "dmv.ms.gamestore.FOREGROUND_NOTIFY_CHAN";
    public static final String DEFAULT_CHAN_ID = "dmv.ms.gamestore.DEFAULT_CHAN";
    /**
     * Kept apart from the ids 1 and 2 used for news notifications, so a news notification never
     * replaces the foreground one.
     */
    private static final int SERVICE_STARTED_NOTIFICATION_ID = 3;
    /**
     * Holds the "news" preferences, assigned in onCreate; inside AielNote the name resolves to
     * that class's own field on the "note" file instead.
     */
    static SharedPreferences spre;

    private void init() {
        notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channels must exist before makeForegroundNotify posts on FOREGROUND_NOTIFY_CHAN_ID,
        // so this call has to come first.
        makeNotifyChans(notifyManager);
        makeForegroundNotify();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        updater = new Updater();
        // AielNote's field initializers call getSharedPreferences, which needs the service's
        // context, so the helper is built here rather than as a field initializer.
        note = new AielNote();
        spre = getSharedPreferences("news", Context.MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only used in started mode; any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public synchronized void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Repeated start requests arrive here too, and only the first one starts the thread.
        if (!isRunning) {
            isRunning = true;
            updater.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default implementation calls onStart, which is how each start request reaches the
        // thread-start guard.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if (isRunning) {
            // The interrupt wakes the thread from Thread.sleep, and its InterruptedException
            // handler clears isRunning again.
            updater.interrupt();
            isRunning = false;
        }
        updater = null;
        stopForeground(true);
        stopSelf();
    }

    /**
     * Polling loop on a background thread; one cycle lasts 30 s + 30 s + 60 s = 120 s when the
     * network is up, and 30 s + 60 s = 90 s when it is not.
     */
    class Updater extends Thread {
        final static long DELAY = 30000;
        final static long LONGDELAY = 60000;

        public Updater() {
            super("Updater");
        }

        @Override
        public void run() {
            super.run();
            while (isRunning) {
                try {
                    Thread.sleep(DELAY);
                    // With no network both requests are skipped, and this cycle only waits.
                    if (Meghraj.isNetworkAvailable(MyNotificationService.this)) {
                        note.getNewAppNotif();
                        // Spaces the news request 30 s after the new-app request.
                        Thread.sleep(DELAY);
                        note.getNote();
                    }
                    Thread.sleep(LONGDELAY);
                    // Stops the service after each cycle; the system then calls onDestroy, which
                    // interrupts this thread during a later sleep and ends the loop.
                    stopForeground(true);
                    stopSelf();
                } catch (InterruptedException e1) {
                    isRunning = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when the package manager knows the package, and false when the lookup throws
     * NameNotFoundException.
     */
    private boolean isInstalled(String packagen) {
        try {
            getPackageManager().getApplicationInfo(packagen, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private int getNotificationIcon() {
        // API 21 and later get the drawable icon; older versions fall back to the launcher mipmap.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        if (useWhiteIcon)
            return R.drawable.ic_notification;
        else
            return R.mipmap.ic_launcher;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void makeNotifyChans(NotificationManager notifyManager) {
        // Channels only exist from Android O, so older versions return without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        List<NotificationChannel> notifyChanList = new ArrayList<>();
        NotificationChannel def_chan = new NotificationChannel(DEFAULT_CHAN_ID, getString(R.string.def), NotificationManager.IMPORTANCE_DEFAULT);
        // The default channel plays the system notification sound with notification audio
        // attributes, but has vibration and lights turned off.
        def_chan.setSound(Uri.parse(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString()), getNotifyAudioAttributes());
        def_chan.enableVibration(false);
        def_chan.enableLights(false);
        notifyChanList.add(def_chan);
        // Low importance lets the persistent foreground notification show without sound.
        notifyChanList.add(new NotificationChannel(FOREGROUND_NOTIFY_CHAN_ID, getString(R.string.foreground_notification), NotificationManager.IMPORTANCE_LOW));
        // This runs on every onCreate; creating channels again with the same ids does not add
        // duplicates.
        notifyManager.createNotificationChannels(notifyChanList);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private AudioAttributes getNotifyAudioAttributes() {
        // The only caller runs on O and later, so the null branch is never reached from there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        return new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
    }


    @RequiresApi(Build.VERSION_CODES.O)
    private void makeForegroundNotify() {
        // Below O no foreground notification is posted, and the service runs as a plain started
        // service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent resultIntent = new Intent(getApplicationContext(), MainWindow.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification brings MainWindow forward, reusing an existing instance on top
        // rather than stacking a new one.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        foregroundNotify = new NotificationCompat.Builder(getApplicationContext(), FOREGROUND_NOTIFY_CHAN_ID)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(resultPendingIntent)
                .setContentTitle(getString(R.string.app_running_in_the_background))
                .setTicker(getString(R.string.app_running_in_the_background))
                .setContentText(getString(R.string.app_name_menu))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) foregroundNotify.setCategory(Notification.CATEGORY_SERVICE);
        // Posts the ongoing notification with id 3 and moves the service to the foreground.
        startForeground(SERVICE_STARTED_NOTIFICATION_ID, foregroundNotify.build());
    }

    /**
     * Holds the last seen news id and app id, fetches newer entries and turns them into a
     * notification or a launcher shortcut; its fields are shared between the request callbacks and
     * the Picasso targets.
     */
    private class AielNote {
        private SharedPreferences spre = getSharedPreferences("note", Context.MODE_PRIVATE);
        /**
         * Starts at 1 when nothing is stored, so only news ids of 2 or more count as new.
         */
        private int curNoteId = spre.getInt("Id", 1);
        private int newNoteId, newAppId;
        private String image, link, title, content, ticker, date, iconImage, appTitle, packageName;
        /**
         * Starts at 0 when nothing is stored, so any app id of 1 or more counts as new.
         */
        private int curAppId = spre.getInt("app_id", 0);

        /**
         * Kept in a field because Picasso holds targets only weakly; a local target could be
         * garbage-collected before the image arrives.
         */
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    // Reads the entry back from preferences rather than trusting the fields, so it
                    // shows what getNote last saved.
                    image = spre.getString("Image", "image");
                    link = spre.getString("Link", "Link");
                    title = spre.getString("Title", "Title");
                    content = spre.getString("Content", "Content");
                    ticker = spre.getString("Ticker", "Ticker");
                    date = spre.getString("Date", "date");

                    // The mask keeps the value non-negative, so the result is always 1 or 2; for
                    // example, a low part of 1001 gives 1001 % 2 + 1 = 2.
                    int notifyId = ((int) (System.currentTimeMillis() & 0xfffffff)) % 2 + 1;
                    Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // With FLAG_UPDATE_CURRENT and a request code of only 1 or 2, a new
                    // notification's link replaces the intent data of an older one that has the
                    // same code.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(MyNotificationService.this, notifyId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // The builder keeps one style, so the big-picture style set last wins and
                    // shows the bitmap with content as its summary.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), MyNotificationService.DEFAULT_CHAN_ID)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setTicker(ticker)
                            .setContentIntent(resultPendingIntent)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(BitmapFactory.decodeResource(MyNotificationService.this.getResources(), R.mipmap.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(content))
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mBuilder.setCategory(Notification.CATEGORY_ERROR);
                    // Reusing id 1 or 2 replaces any earlier news notification that has the same
                    // id.
                    notifyManager.notify(notifyId, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                try {
                    image = spre.getString("Image", "image");
                    link = spre.getString("Link", "Link");
                    title = spre.getString("Title", "Title");
                    content = spre.getString("Content", "Content");
                    ticker = spre.getString("Ticker", "Ticker");
                    date = spre.getString("Date", "date");

                    // Here the request code is the full masked time, for example 1001, while the
                    // notification id is still 1001 % 2 + 1 = 2.
                    int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
                    int notifyId = requestCode % 2 + 1;
                    Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    PendingIntent resultPendingIntent = PendingIntent.getActivity(MyNotificationService.this, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Shows the content as expanded text in place of a picture.
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), MyNotificationService.DEFAULT_CHAN_ID)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setTicker(ticker)
                            .setContentIntent(resultPendingIntent)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(BitmapFactory.decodeResource(MyNotificationService.this.getResources(), R.mipmap.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mBuilder.setCategory(Notification.CATEGORY_ERROR);
                    notifyManager.notify(notifyId, mBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        Target target2 = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try {
                    // Scales the downloaded icon to 128×128 before it is used as the shortcut
                    // icon.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 128, 128, true);
                    // These values come from what getNewAppNotif saved, with fallbacks when a key
                    // is missing.
                    iconImage = spre.getString("app_image", null);
                    packageName = spre.getString("app_package", "dmv.ms.gamestore");
                    appTitle = spre.getString("app_title", "Game Store");
                    curAppId = spre.getInt("app_id", 1);
                    // The shortcut opens SearchGames and passes the app's title, package and id as
                    // extras.
                    Intent intent = new Intent(MyNotificationService.this, SearchGames.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("app_title", appTitle);
                    intent.putExtra("app_package", packageName);
                    intent.putExtra("app_id", curAppId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // ShortcutManager exists from API 25 (N_MR1); older launchers get the legacy
                    // install broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        // A 30-character title gives a 9-character short label and a 24-character
                        // long label; a title of exactly 25 characters is used whole for the long
                        // label.
                        String shortLabel = (appTitle.length() > 9) ? appTitle.substring(0, 9) : appTitle;
                        String longLabel = (appTitle.length() > 25) ? appTitle.substring(0, 24) : appTitle;
                        // setDynamicShortcuts replaces the whole dynamic set, so only the newest
                        // promoted app remains; the id comes from the package name's length, for
                        // example "id16" for a 16-character name.
                        getSystemService(ShortcutManager.class).setDynamicShortcuts(Arrays.asList(new ShortcutInfo.Builder(MyNotificationService.this, "id" + packageName.length())
                                .setShortLabel(shortLabel)
                                .setLongLabel(longLabel)
                                .setIcon(Icon.createWithBitmap(bitmap))
                                .setIntent(intent)
                                .build()));
                    } else {
                        // Pre-25 route: the shortcut's intent, name and bitmap icon travel as
                        // extras in the legacy install-shortcut broadcast.
                        Intent shortcutIntent = new Intent();
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appTitle);
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        sendBroadcast(shortcutIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                try {
                    // Same shortcut as on a successful load, but with the launcher icon resource
                    // in place of the downloaded bitmap.
                    iconImage = spre.getString("app_image", null);
                    packageName = spre.getString("app_package", "dmv.ms.gamestore");
                    appTitle = spre.getString("app_title", "Game Store");
                    curAppId = spre.getInt("app_id", 1);
                    Intent intent = new Intent(MyNotificationService.this, SearchGames.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("app_title", appTitle);
                    intent.putExtra("app_package", packageName);
                    intent.putExtra("app_id", curAppId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        String shortLabel = (appTitle.length() > 9) ? appTitle.substring(0, 9) : appTitle;
                        String longLabel = (appTitle.length() > 25) ? appTitle.substring(0, 24) : appTitle;
                        getSystemService(ShortcutManager.class).setDynamicShortcuts(Arrays.asList(new ShortcutInfo.Builder(MyNotificationService.this, "id" + packageName.length())
                                .setShortLabel(shortLabel)
                                .setLongLabel(longLabel)
                                .setIcon(Icon.createWithResource(MyNotificationService.this,R.mipmap.ic_launcher))
                                .setIntent(intent)
                                .build()));
                    } else {
                        Intent shortcutIntent = new Intent();
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appTitle);
                        // Without a bitmap, the legacy broadcast points at an icon resource chosen
                        // by getNotificationIcon.
                        shortcutIntent.putExtra(
                            Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(MyNotificationService.this,getNotificationIcon()));
                        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        sendBroadcast(shortcutIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        /**
         * Posts OP=Notify with the last seen note id and handles the reply on Volley's response
         * listener.
         */
        private void getNote() {
            MyCommand<StringRequest> command = new MyCommand<>(MyNotificationService.this);
            try {
                StringRequest postReq = new StringRequest(Request.Method.POST,
                    Meghraj.app,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Replies shorter than 15 characters after trimming, such as "[]",
                                // are taken to mean there is nothing new.
                                if (response.trim().length() < 15) return;
                                JSONArray jArray = new JSONArray(response);
                                // Each qualifying entry overwrites the stored one, so preferences
                                // end up with the last qualifying entry in array order; for
                                // example, with curNoteId 4 and ids 5 and 7, id 7's fields remain.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);

                                    // A missing key makes getInt or getString throw, which
                                    // abandons the rest of the array; entries saved before that
                                    // stay saved.
                                    newNoteId = object.getInt("id");
                                    image = object.getString("image");
                                    link = object.getString("link");
                                    title = object.getString("title");
                                    content = object.getString("content");
                                    ticker = object.getString("ticker");
                                    date = object.getString("date");
                                    if (newNoteId > curNoteId && link.length() > 0) {
                                        SharedPreferences.Editor ed = spre.edit();
                                        ed.putInt("Id", newNoteId);
                                        ed.putString("Image", image);
                                        ed.putString("Link", link);
                                        ed.putString("Title", title);
                                        ed.putString("Content", content);
                                        ed.putString("Ticker", ticker);
                                        ed.putString("Date", date);
                                        ed.apply();
                                    }
                                }
                                // newNoteId and image now hold the array's last element; if its id
                                // is newer, it becomes the current id and its image is loaded,
                                // which in turn posts the notification.
                                if (newNoteId > 0 && newNoteId > curNoteId) {
                                    curNoteId = newNoteId;
                                    SharedPreferences.Editor ed = spre.edit();
                                    ed.putInt("Id", newNoteId);
                                    ed.apply();
                                    Picasso.with(MyNotificationService.this).load(image).into(target);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failed requests are ignored; the next cycle retries with the same
                            // stored id.
                            return;
                        }
                    }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("OP", "Notify");
                        // getParams is evaluated when the request is sent, so it carries curNoteId
                        // as it stands at that moment.
                        params.put("NoteId", String.valueOf(curNoteId));
                        return params;
                    }
                };
                command.add(postReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if building the request threw; in that case nothing was added.
            command.execute();
        }

        /**
         * Posts OP=NewAppNotify with the last seen app id and may turn the newest entry into a
         * launcher shortcut.
         */
        private void getNewAppNotif() {
            MyCommand<StringRequest> command = new MyCommand<>(MyNotificationService.this);
            try {
                StringRequest postReq = new StringRequest(Request.Method.POST,
                    Meghraj.app,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                if (response.trim().length() < 15) return;
                                JSONArray jArray = new JSONArray(response);
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject object = jArray.getJSONObject(i);

                                    newAppId = object.getInt("id");
                                    appTitle = object.getString("title");
                                    packageName = object.getString("package");
                                    iconImage = object.getString("image");
                                    // Entries with a newer id and a non-empty package are saved,
                                    // and later ones overwrite earlier ones, as in getNote.
                                    if (newAppId > curAppId && packageName.length() > 0) {
                                        SharedPreferences.Editor ed = spre.edit();
                                        ed.putInt("app_id", newAppId);
                                        ed.putString("app_title", appTitle);
                                        ed.putString("app_package", packageName);
                                        ed.putString("app_image", iconImage);
                                        ed.apply();
                                    }
                                }
                                // The in-memory id moves forward even when the app is already
                                // installed, so the same app is not offered again during this
                                // service's lifetime.
                                if (newAppId > 0 && newAppId > curAppId) {
                                    curAppId = newAppId;

                                    // The shortcut is offered only for a package that is not
                                    // installed on the device.
                                    if (!isInstalled(packageName)) {
                                        SharedPreferences.Editor ed = spre.edit();
                                        ed.putInt("app_id", newAppId);
                                        ed.apply();

                                        // target2 reads the saved entry back and builds the
                                        // shortcut whether or not the icon loads.
                                        Picasso.with(MyNotificationService.this).load(iconImage).into(target2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            return;
                        }
                    }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("OP", "NewAppNotify");
                        // Evaluated at send time, so it carries the current curAppId.
                        params.put("AppId", String.valueOf(curAppId));
                        return params;
                    }
                };
                command.add(postReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            command.execute();
        }
    }
}
