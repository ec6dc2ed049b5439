/*
 * Turns the game store's JSON responses into Category and App objects, into SnapAdapter rows, or
 * into database rows. Two input shapes appear: an object wrapping a "response" array, and a bare
 * top-level array. List methods append to the caller's list. Database methods clear their table
 * once and then insert each element. getSnapGamesList then reads its table back to build the
 * adapter. Every method catches all exceptions and prints them, so a bad element stops parsing but
 * keeps whatever was already added or inserted.
 */
package dmv.ms.gamestore.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import dmv.ms.gamestore.R;
import dmv.ms.gamestore.dbhelper.MainVpDBHelper;
import dmv.ms.gamestore.dbhelper.RandonPopularDBHelper;
import dmv.ms.gamestore.dbhelper.SnapDBHelper;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.gamesnap.Snap;
import dmv.ms.gamestore.gamesnap.SnapAdapter;
import dmv.ms.gamestore.models.Category;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Appends one Category per element of "response". A missing key or malformed JSON ends the
     * loop at that element, and earlier categories stay in the list.
     */
    public static void getCategoryList(String json, List<Category> categoriesList) {
        try {
            String count, catId, title;
            JSONObject mainObject = new JSONObject(json);
            JSONArray jsonArray = mainObject.getJSONArray("response");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                catId = jsonObject.getString("cat_ID");
                count = jsonObject.getString("category_count");
                title = jsonObject.getString("cat_name");

                // The constructor takes id, count, title, which is not the order the keys are read
                // from the JSON.
                categoriesList.add(new Category(catId, count, title));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Appends one App per "response" element, built from six string fields. The same
     * partial-result behaviour on failure applies as in getCategoryList.
     */
    public static void getCategoryGamesList(String json, List<App> gameList) {

        try {
            String id, title, thumbNail, cover, url_html5, content;
            JSONObject mainObject = new JSONObject(json);
            JSONArray jsonArray = mainObject.getJSONArray("response");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                id = jsonObject.getString("ID");
                title = jsonObject.getString("title");
                thumbNail = jsonObject.getString("thumbnail");
                cover = jsonObject.getString("cover");
                url_html5 = jsonObject.getString("url_html5");
                content = jsonObject.getString("content");

                gameList.add(new App(id, title, thumbNail, cover, url_html5, content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Snap per "response" element, each carrying its nested "games" array as a list of
     * App. Any parse failure returns null instead of a partly filled adapter, because the return
     * inside try is reached only after the whole loop completes.
     */
    public static SnapAdapter getHomeGamesList(String json, Context context) {
        SnapAdapter snapAdapter;
        try {
            String id, title, thumbNail, cover, url_html5, content;
            snapAdapter = new SnapAdapter(context);
            JSONObject mainObject = new JSONObject(json);
            JSONArray jsonArray = mainObject.getJSONArray("response");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String labelTitle = jsonObject.getString("title");
                // The row's "id" key fills the Snap's category argument, not a game id.
                String category = jsonObject.getString("id");

                JSONArray games = jsonObject.getJSONArray("games");
                List<App> gamesList = new ArrayList<>();
                for (int j = 0; j < games.length(); j++) {
                    JSONObject gameObject = games.getJSONObject(j);

                    id = gameObject.getString("ID");
                    title = gameObject.getString("title");
                    thumbNail = gameObject.getString("thumbnail");
                    cover = gameObject.getString("cover");
                    url_html5 = gameObject.getString("url_html5");
                    content = gameObject.getString("content");

                    gamesList.add(new App(id, title, thumbNail, cover, url_html5, content));
                }

                snapAdapter.addSnap(new Snap(1, labelTitle, category, gamesList));
            }
            return snapAdapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the same six App fields from "response" and appends them to gamesList, keeping any
     * earlier entries.
     */
    public static void getRandomGamesList(String json, List<App> gamesList) {
        try {
            String id, title, thumbNail, cover, url_html5, content;
            JSONObject mainObject = new JSONObject(json);
            JSONArray jsonArray = mainObject.getJSONArray("response");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                id = jsonObject.getString("ID");
                title = jsonObject.getString("title");
                thumbNail = jsonObject.getString("thumbnail");
                cover = jsonObject.getString("cover");
                url_html5 = jsonObject.getString("url_html5");
                content = jsonObject.getString("content");

                gamesList.add(new App(id, title, thumbNail, cover, url_html5, content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the stored slider rows with the array's contents. The table is cleared once, just
     * before the first row whose title is non-empty is inserted. An empty array, or a parse
     * failure before that point, leaves the old rows in place. A failure later leaves the table
     * partly refilled.
     */
    public static void getHomeVPGameList(String json, MainVpDBHelper mVPdbHelper) {
        String title, image, link;
        String id;
        try {
            JSONArray jsonArray = new JSONArray(json);
            boolean isClear = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Log.d("GamerSuitLogVP", "loop+" + i);
                title = object.getString("title");
                // isClear makes sure deleteAllRecords runs at most once per call, so rows inserted
                // earlier in this loop are not wiped again.
                if (title.length() > 0 && !isClear) {
                    Log.d("GamerSuitLogVP", " loopvp " + i);
                    mVPdbHelper.deleteAllRecords();
                    isClear = true;
                }

                id = object.getString("id");
                image = object.getString("image");
                link = object.getString("link");
                mVPdbHelper.insert(id, title, image, link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When connected, refreshes the snap table from the JSON, including the play count. Whether
     * connected or not, it then rebuilds the adapter from the database, so an offline call still
     * shows the last stored rows.
     */
    public static SnapAdapter getSnapGamesList(String json, Context context, boolean isConnected, SnapDBHelper snapDBHelper) {

        SnapAdapter snapAdapter = new SnapAdapter(context);

        if (isConnected) {

            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(json);
                boolean isClear = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);

                    // The clear is delayed until an element with a non-empty ID is seen. A
                    // response that fails to parse therefore keeps the previous cache.
                    if (jsonObject.getString("ID").length() > 0 && !isClear) {
                        snapDBHelper.deleteAllRecords();
                        isClear = true;
                    }

                    snapDBHelper.insert(jsonObject.getString("ID"),
                            jsonObject.getString("title"),
                            jsonObject.getString("thumbnail"),
                            jsonObject.getString("cover"),
                            jsonObject.getString("url_html5"),
                            jsonObject.getString("content"),
                            jsonObject.getString("no_of_play"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Cursor c = null;
            List<App> gamesList = new ArrayList<>();
            try {
                // A failure here is caught locally, so c stays null and the caller gets an empty
                // adapter rather than null.
                c = snapDBHelper.getAllRecords();
                Log.d("SnapGames", "getAllRecords is called");
            } catch (Exception e) {
                e.printStackTrace();

            }
            if (c == null) {
                return snapAdapter;
            }
            // Each row becomes an App. The integer id column is converted to a String, and the
            // thumbnail comes from the "image" column. The stored play count is not read back.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                App app = new App();
                app.setId(String.valueOf(c.getInt(c.getColumnIndex("id"))));
                app.setTitle(c.getString(c.getColumnIndex("title")));
                app.setThumbnail(c.getString(c.getColumnIndex("image")));
                app.setCover(c.getString(c.getColumnIndex("cover")));
                app.setUrl_html5(c.getString(c.getColumnIndex("url_html5")));
                app.setContent(c.getString(c.getColumnIndex("content")));
                gamesList.add(app);
            }
            c.close();
            // The single "Popular Games" snap is added only when at least one row exists. An empty
            // table yields an adapter with no snaps, and the app name is passed as its category.
            if (gamesList.size() > 0) {
                snapAdapter.addSnap(new Snap(1, "Popular Games", context.getResources().getString(R.string.app_name), gamesList));
            }
            return snapAdapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This point is reached only when reading the cursor rows or building the snap throws.
        return null;
    }

    /**
     * Refreshes the popular table the same way as the snap table: clear once on the first
     * non-empty ID, then insert six fields per element, without a play count.
     */
    public static void getPopularGames(String json, RandonPopularDBHelper popularDBHelper) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            boolean isClear = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject.getString("ID").length() > 0 && !isClear) {
                    popularDBHelper.deleteAllRecords();
                    isClear = true;
                }

                popularDBHelper.insert(jsonObject.getString("ID"),
                        jsonObject.getString("title"),
                        jsonObject.getString("thumbnail"),
                        jsonObject.getString("cover"),
                        jsonObject.getString("url_html5"),
                        jsonObject.getString("content"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a top-level JSON array rather than a "response" wrapper. Appends to gameList
     * and keeps earlier entries if a later one fails.
     */
    public static void getSearchGames(String json, List<App> gameList) {
        try {
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.getString("ID");
                String title = jsonObject.getString("title");
                String thumbNail = jsonObject.getString("thumbnail");
                String cover = jsonObject.getString("cover");
                String url_html5 = jsonObject.getString("url_html5");
                String content = jsonObject.getString("content");
                gameList.add(new App(id, title, thumbNail, cover, url_html5, content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
