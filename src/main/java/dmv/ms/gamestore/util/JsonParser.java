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
     * Appends to categoriesList without clearing it. On a parse error, entries added before the
     * failure stay in the list.
     */
    public static void getCategoryList(String json, List<Category> categoriesList) {
        Category category;
        try {
            String id, catId, title;
            JSONObject mainObject = new JSONObject(json);
            JSONArray uniArray = mainObject.getJSONArray("response");

            for (int i = 0; i < uniArray.length(); i++) {
                JSONObject jsonObject = uniArray.getJSONObject(i);

                catId = jsonObject.getString("cat_ID");
                id = jsonObject.getString("category_count");
                title = jsonObject.getString("cat_name");

                // The second argument comes from "category_count", not from an id key.
                category = new Category(catId, id, title);
                categoriesList.add(category);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Appends to gameList. On a parse error, games added before the failure are kept.
     */
    public static void getCategoryGamesList(String json, List<App> gameList) {

        App apps;
        try {
            String id, title, thumbNail, cover, url_html5, content;
            JSONObject mainObject = new JSONObject(json);
            JSONArray uniArray = mainObject.getJSONArray("response");

            for (int i = 0; i < uniArray.length(); i++) {
                JSONObject jsonObject = uniArray.getJSONObject(i);
                content = jsonObject.getString("ID");
                id = jsonObject.getString("title");
                title = jsonObject.getString("thumbnail");
                thumbNail = jsonObject.getString("cover");
                cover = jsonObject.getString("url_html5");
                url_html5 = jsonObject.getString("content");

                // App receives the values in the key order ID, title, thumbnail, cover, url_html5,
                // content. The local variable names do not follow their keys.
                apps = new App(content, id, title, thumbNail, cover, url_html5);

                gameList.add(apps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Snap per "response" entry, each holding that entry's "games". Any parse error
     * discards all rows and returns null, never a partial adapter.
     */
    public static SnapAdapter getHomeGamesList(String json, Context context) {
        SnapAdapter snapAdapter;
        try {
            String id, title, thumbNail, cover, url_html5, content;
            snapAdapter = new SnapAdapter(context);
            JSONObject mainObject = new JSONObject(json);
            JSONArray uniArray = mainObject.getJSONArray("response");

            for (int i = 0; i < uniArray.length(); i++) {
                JSONObject jsonObject = uniArray.getJSONObject(i);

                String labelTitle = jsonObject.getString("title");
                String category = jsonObject.getString("id");

                JSONArray games = jsonObject.getJSONArray("games");
                List<App> gamesList = new ArrayList<>();
                gamesList.clear();
                for (int j = 0; j < games.length(); j++) {
                    App apps;
                    JSONObject jsonObject1 = games.getJSONObject(j);

                    content = jsonObject1.getString("ID");
                    id = jsonObject1.getString("title");
                    title = jsonObject1.getString("thumbnail");
                    thumbNail = jsonObject1.getString("cover");
                    cover = jsonObject1.getString("url_html5");
                    url_html5 = jsonObject1.getString("content");

                    apps = new App(content, id, title, thumbNail, cover, url_html5);
                    gamesList.add(apps);
                }

                // The snap takes this row's label from "title" and its category from "id".
                snapAdapter.addSnap(new Snap(1, labelTitle, category, gamesList));
            }
            return snapAdapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void getRandomGamesList(String json, List<App> gamesList) {
        App apps;
        try {
            String id, title, thumbNail, cover, url_html5, content;
            JSONObject mainObject = new JSONObject(json);
            JSONArray uniArray = mainObject.getJSONArray("response");

            for (int i = 0; i < uniArray.length(); i++) {
                JSONObject jsonObject1 = uniArray.getJSONObject(i);
                content = jsonObject1.getString("ID");
                id = jsonObject1.getString("title");
                title = jsonObject1.getString("thumbnail");
                thumbNail = jsonObject1.getString("cover");
                cover = jsonObject1.getString("url_html5");
                url_html5 = jsonObject1.getString("content");
                apps = new App(content, id, title, thumbNail, cover, url_html5);

                gamesList.add(apps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the stored view-pager rows with the given top-level JSON array.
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
                // The table is cleared once, at the first record with a non-empty title. An empty
                // array clears nothing. If every title is empty, new rows are added to the old
                // ones. An error after the clear leaves only the rows inserted so far.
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
     * Refreshes the snap table from json when connected, then always builds the adapter from the
     * stored rows. Offline calls show the last cached data.
     */
    public static SnapAdapter getSnapGamesList(String json, Context context, boolean isConnected, SnapDBHelper snapDBHelper) {

        SnapAdapter snapAdapter = new SnapAdapter(context);

        if (isConnected) {

            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(json);
                boolean isClear = false;
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                    // The same clear-once rule applies: the table is emptied only at the first
                    // record with a non-empty ID. A parse error midway still falls through to
                    // reading whatever rows are stored.
                    if (jsonObject1.getString("ID").length() > 0 && !isClear) {
                        snapDBHelper.deleteAllRecords();
                        isClear = true;
                    }

                    snapDBHelper.insert(jsonObject1.getString("ID"),
                            jsonObject1.getString("title"),
                            jsonObject1.getString("thumbnail"),
                            jsonObject1.getString("cover"),
                            jsonObject1.getString("url_html5"),
                            jsonObject1.getString("content"),
                            jsonObject1.getString("no_of_play"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            Cursor c = null;
            List<App> gamesList = new ArrayList<>();
            gamesList.clear();
            try {
                c = snapDBHelper.getAllRecords();
                Log.d("SnapGames", "getAllRecords is called");
            } catch (Exception e) {
                e.printStackTrace();

            }
            // The cursor is null only if getAllRecords threw. The caller then gets an empty
            // adapter rather than null.
            if (c == null) {
                return snapAdapter;
            }
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                App apps1 = new App();
                // The id column is read as an int and converted to text.
                apps1.setId(String.valueOf(c.getInt(c.getColumnIndex("id"))));
                apps1.setTitle(c.getString(c.getColumnIndex("title")));
                apps1.setThumbnail(c.getString(c.getColumnIndex("image")));
                apps1.setCover(c.getString(c.getColumnIndex("cover")));
                apps1.setUrl_html5(c.getString(c.getColumnIndex("url_html5")));
                apps1.setContent(c.getString(c.getColumnIndex("content")));
                gamesList.add(apps1);
            }
            c.close();
            // A snap is added only when rows exist, so an empty table gives an adapter with no
            // snaps.
            if (gamesList.size() > 0) {
                snapAdapter.addSnap(new Snap(1, "Popular Games", context.getResources().getString(R.string.app_name), gamesList));
            }
            return snapAdapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building from the cursor throws.
        return null;
    }

    /**
     * Replaces the popular-games table using the same clear-once rule: the clear happens at the
     * first record with a non-empty ID, and nothing is cleared for an empty array.
     */
    public static void getPopularGames(String json, RandonPopularDBHelper popularDBHelper) {
        try {
            JSONArray mainObject = new JSONArray(json);
            boolean isClear = false;
            for (int i = 0; i < mainObject.length(); i++) {
                JSONObject jsonObject = mainObject.getJSONObject(i);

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
     * Expects a top-level JSON array rather than a "response" wrapper. Appends to searchCatList
     * and keeps earlier entries if a later one fails.
     */
    public static void getSearchGames(String s, List<App> searchCatList) {
        try {
            JSONArray uniArray = new JSONArray(s);

            for (int i = 0; i < uniArray.length(); i++) {
                JSONObject jsonObject = uniArray.getJSONObject(i);

                String id = jsonObject.getString("ID");
                String title = jsonObject.getString("title");
                // The condition compares two literals and is always false, so this always reads
                // "thumbnail".
                String thumbNail = jsonObject.getString("cover".equals("") ? "" : "thumbnail");
                String cover = jsonObject.getString("cover");
                String url_html5 = jsonObject.getString("url_html5");
                String content = jsonObject.getString("content");
                App apps = new App(id, title, thumbNail, cover, url_html5, content);
                searchCatList.add(apps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
