/*
 * Gathers shared constants and static helpers: preference and intent keys, the database name and
 * schema version used by the four SQLite helpers, API URL builders, styled toasts, a connectivity
 * check, two dialogs and a click counter whose reply is ignored. The game detail dialog ties
 * several of these together. Its play button stores the game through GameDBHelper, then launches
 * it with its HTML5 URL passed under KEYGAMELINK. The instruction dialog sets IS_SHOWS_INSTRUCTION
 * in the given preferences when its button is pressed. All members are static.
 */
package dmv.ms.gamestore.assentials;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import dmv.ms.gamestore.GameActivity;
import dmv.ms.gamestore.R;
import dmv.ms.gamestore.dbhelper.GameDBHelper;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.services.MyNotificationService;
import dmv.ms.gamestore.util.AnimationUtil;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Meghraj {

    /**
     * Names and keys of stored preferences and extras; saved data is found only under the exact
     * string, so changing a value here leaves anything stored under the old string unread.
     */
    public static final String NOTES_PREF_NAME = "note";
    public static final String SHAREDPREFERENCE_NAME = "news";
    public static final String ID_KEY = "Id";
    public static final String NEW_APP_ID_KEY = "app_id";
    public static final String APP_PACKAGE_KEY = "app_package";
    public static final String APP_TITPLE_KEY = "app_title";
    public static final String APP_IMAGE_KEY = "app_image";
    public static final String KEY_CATEGORY_NAME = "category_name";
    public static final String KEY_CATEGORY_ID = "categiry_id";
    public static final String IS_SHARED = "isShared";
    public static final String IS_RATED = "isRated";
    public static final String KEYGAMELINK = "GAMELINK";
    public static final String IS_SHOWS_INSTRUCTION = "isShowsInstruction";

    public static final String PLAY_URL_LINK = "https://play.google.com/store/apps/details?id=dmv.ms.gamestore";
    /**
     * All four SQLite helpers open this one file at this VERSION. Raising VERSION makes whichever
     * helper opens the file first run its own onUpgrade, which drops and rebuilds only its own
     * table.
     */
    public static final String DATABASE_NAME = "MyDatabase.db";
    public static final int VERSION = 5;
    /**
     * Read once at class load from a system property, with the given default otherwise. The
     * builders below append the API path and query straight onto it, so it needs a trailing slash.
     */
    public static final String BASE_URL = System.getProperty("gamestore.base_url", "http://games-api.example/");
    public static final String getHome() {
        return BASE_URL + "api-new/?type=home";
    }

    public static final String getRandom() {
        return BASE_URL + "api-new/?type=random";
    }

    public static final String getCategories() {
        return BASE_URL + "api-new/?type=categories";
    }

    /**
     * Values are appended as given, without encoding. For example, categoryId "7" and pagination 2
     * give BASE_URL followed by api-new/?type=category&id=7&pagination=2.
     */
    public static final String getCategory(String categoryId, int pagination) {
        return BASE_URL + "api-new/?type=category&id=" + categoryId + "&pagination=" + pagination;
    }

    public static final String getGame(String game_id) {
        return BASE_URL + "api-new/?type=game&id=" + game_id;
    }

    private static String url = System.getProperty("gamestore.site_url", "http://developer-site.example/");   // must end with a slash
    /**
     * Fixed text, not read from the gamestore.site_url property the way url is.
     */
    public static final String DeveoperSite = "http://developer-site.example/";
    /**
     * Built from url once, when the class initialises, so a gamestore.site_url property set after
     * that does not change these three.
     */
    public static final String AppMainTask = url + "GamerSuit/AppMainTask.php";
    public static final String app = url + "GamerSuit/App.php";
    public static final String path = url + "fastnews/";



    /**
     * Shows a short toast restyled with the app's background drawable and white, centred 16sp
     * text. getView can return null, and then the platform's default look is kept.
     */
    public static void shortToastMsg(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.toast_back_shape);
            TextView text = view.findViewById(android.R.id.message);
            // Padding values are raw pixels, not dp.
            text.setPadding(12, 0, 12, 0);
            text.setGravity(Gravity.CENTER);
            // A zero radius removes the default text shadow.
            text.setShadowLayer(0, 0, 0, 0);
            text.setTextColor(Color.WHITE);
            text.setTextSize(16f);
        }
        toast.show();
    }

    /**
     * Same styling as shortToastMsg, but with the long display duration.
     */
    public static void longToastMsg(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        View view = toast.getView();
        if (view != null) {
            view.setBackgroundResource(R.drawable.toast_back_shape);
            TextView text = view.findViewById(android.R.id.message);
            text.setPadding(12, 0, 12, 0);
            text.setGravity(Gravity.CENTER);
            text.setShadowLayer(0, 0, 0, 0);
            text.setTextColor(Color.WHITE);
            text.setTextSize(16f);
        }
        toast.show();
    }

    /**
     * Only an active network that reports itself connected counts as online. Any exception during
     * the lookup, such as a null service, is reported as offline.
     */
    public static boolean isNetworkAvailable(final Context context) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch (Exception e){ return false;}
    }

    /**
     * Builds a dialog with the game's cover, description and a play button. The context must be an
     * Activity, because both button handlers cast it to set the transition animation.
     */
    public static void showGameDetail(final Context context, final App game) {

        final Dialog myDialog=new Dialog(context,R.style.PauseDialog);
        myDialog.setContentView(R.layout.game_detail_dialog);
        myDialog.setTitle(game.getTitle());
        ImageView ivCoverImage = myDialog.findViewById(R.id.ivCoverImage);
        TextView tvContent = myDialog.findViewById(R.id.tvContent);
        Button btnPlay = myDialog.findViewById(R.id.btnPlay);

        // thumbnail(0.5f) shows the cover at half size while the full image loads;
        // PhotoViewAttacher then makes the image zoomable.
        Glide.with(context).load(game.getCover()).thumbnail(0.5f).into(ivCoverImage);
        PhotoViewAttacher mAttacher = new PhotoViewAttacher(ivCoverImage);
        mAttacher.update();

        tvContent.setText(game.getContent()+"\n\n");
        AnimationUtil.bottomUp(btnPlay);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes and the game is written to the recent-games table before any
                // launch is tried, so it is recorded even when starting the game throws.
                myDialog.cancel();

                GameDBHelper helper = new GameDBHelper(context);
                helper.insertOrReplace(game.getId() ,game.getTitle(),game.getThumbnail(),game.getUrl_html5());


                // GameActivity receives the HTML5 URL under KEYGAMELINK. If starting it throws,
                // the same URL is offered through a chooser to any app that can view it.
                try {
                    Intent intent = new Intent(context, GameActivity.class);
                    intent.putExtra(Meghraj.KEYGAMELINK, game.getUrl_html5());
                    context.startActivity(intent);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl_html5()));
                    i = Intent.createChooser(i, "Launch Game with");
                    context.startActivity(i);
                }
                ((Activity)context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        // A long press skips GameActivity and opens the URL directly in an external viewer,
        // falling back to a chooser if that start throws.
        btnPlay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                myDialog.cancel();

                GameDBHelper helper = new GameDBHelper(context);
                helper.insertOrReplace(game.getId() ,game.getTitle(),game.getThumbnail(),game.getUrl_html5());

                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl_html5()));
                    context.startActivity(i);
                } catch (Exception e) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl_html5()));
                    i = Intent.createChooser(i, "Launch Game with");
                    context.startActivity(i);
                }
                ((Activity)context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                // Returning true consumes the long press, so the ordinary click handler does not
                // also fire.
                return true;
            }
        });

        myDialog.show();

    }

    /**
     * Reuses the game detail layout as a text-only instructions dialog. The whole build sits
     * inside a try, so any failure means no dialog is shown.
     */
    public static void showInstruction(final Context context, final SharedPreferences preferences) {
        try{
        final Dialog myDialog=new Dialog(context,R.style.PauseDialog);
        myDialog.setContentView(R.layout.game_detail_dialog);
        myDialog.setTitle("Instructions!");
        ImageView ivCoverImage = myDialog.findViewById(R.id.ivCoverImage);
        ImageView tvCBlink = myDialog.findViewById(R.id.tvCBlink);
        TextView tvContent = myDialog.findViewById(R.id.tvContent);
        final Button btnPlay = myDialog.findViewById(R.id.btnPlay);

        // Both image views are hidden, leaving only the instruction text and the button.
        ivCoverImage.setVisibility(View.GONE);
        tvCBlink.setVisibility(View.GONE);

        tvContent.setText(context.getResources().getString(R.string.game_open_instructions));
        btnPlay.setText(context.getResources().getString(R.string.game_open_button));

        AnimationUtil.bottomUp(btnPlay);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();

                // apply() writes the flag asynchronously, so the click handler does not wait on
                // disk.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(IS_SHOWS_INSTRUCTION, true);
                editor.apply();

                shortToastMsg(context, "Thanks!");

                // A failure to start the notification service is ignored; the flag is already
                // saved by then.
                try {
                    context.startService(new Intent(context, MyNotificationService.class));
                }catch (Exception e){

                }

            }
        });
        myDialog.show();
        }catch (Exception e){}
    }

    /**
     * Reports a home-screen app click as a POST with OP=HomeAppClick and the app id; appId 42
     * sends AppId=42. Both listeners are empty, so the reply and any error are ignored.
     */
    public static void increaseHomeShortClick(final Context context , final int appId) {
        MyCommand command = new MyCommand(context);

        try {

            // The request is handed to command.add before command.execute runs below. An exception
            // while building it is printed, and execute still runs.
            command.add(new StringRequest(Request.Method.POST, app,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {}
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("OP", "HomeAppClick");
                    params.put("AppId", String.valueOf(appId));
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        command.execute();
    }

}
