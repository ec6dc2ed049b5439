/*
 * Shows a searchable grid of games fetched from a server, unless the screen is started with
 * extras; then it opens a store page for the given package and finishes. Both loadRandomGamesData
 * and searchGamesData clear the shared gameslist and POST to Meghraj.AppMainTask. On a usable
 * reply, JsonParser fills gameslist and loadRandomGames binds a fresh CategoryGamesAdapter over
 * that same list in a three-column grid. Every adapter wraps gameslist itself, so clearing the
 * list and notifying the current adapter empties the grid before each new request. Requests run at
 * start, on the refresh button and on submit of a non-empty query.
 */
package dmv.ms.gamestore;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmv.ms.gamestore.adapter.CategoryGamesAdapter;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.assentials.MyCommand;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchGames extends AppCompatActivity {

    List<App> gameslist;
    ImageView ivLoading, ivNoResult;
    FloatingActionButton fabRefresh;

    private RecyclerView rvCategoryGames;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, so an uncaught exception on any thread
        // without its own handler goes to MyExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        setContentView(R.layout.act_search_games);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Extras mean the screen was opened only to hand off. Each value falls back to its default
        // when its key is missing, then the store page opens, the click is counted for app_id and
        // finish() is requested. finish() does not end this method, so initializeRecyclerView
        // below still runs.
        try {
            Bundle bundle = getIntent().getExtras();
            String app_title = "Game Store";
            String app_package = "dmv.ms.gamestore";
            int app_id = 1;

            if (bundle != null) {
                app_title = bundle.getString("app_title", app_title);
                app_package = bundle.getString("app_package", app_package);
                app_id = bundle.getInt("app_id", app_id);

                launchPlayStore(this, app_package);
                Meghraj.increaseHomeShortClick(this, app_id);
                finish();
            }
        } catch (Exception e) {
            // Any exception in the hand-off, such as no app able to open the link, is reported
            // with a toast and the screen carries on.
            Meghraj.shortToastMsg(this, getString(R.string.something_wrong));
        }
        initializeRecyclerView();
    }

    // launch play store
    public void launchPlayStore(Context context, String app_package) {
        if (!app_package.contains("http")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + app_package));
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package)));
            }
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_package)));
        }
    }

    private void initializeRecyclerView() {

        searchView = findViewById(R.id.searchView);
        ivLoading = findViewById(R.id.ivLoading);
        ivNoResult = findViewById(R.id.ivNoResult);
        gameslist = new ArrayList<App>();
        rvCategoryGames = findViewById(R.id.rvCategoryGames);

        // A linear layout is used only until the first usable reply; loadRandomGames then switches
        // to a three-column grid.
        rvCategoryGames.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryGames.setHasFixedSize(true);

        // loadGamesData
        loadRandomGamesData();

        fabRefresh = findViewById(R.id.fab);
        // The toast appears at once, not when the new data has arrived.
        fabRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRandomGamesData();
                Meghraj.shortToastMsg(SearchGames.this, getString(R.string.refreshing));
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // The trailing space makes sure searchGamesData finds a space for its indexOf
                // calls. An empty query sends nothing and only rebinds the list already held.
                if (s.length() > 0) {
                    searchGamesData(s + " ");
                } else {
                    loadRandomGames();
                }
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing alone never searches; only submit does.
                return false;
            }
        });

    }

    /**
     * Clears the shared list and the grid that shows it, shows the loader and posts
     * OP=SearchRandomGames. The list is refilled from the response when it arrives.
     */
    private void loadRandomGamesData() {

        gameslist.clear();
        // There is no adapter before the first usable reply, so the null check skips the notify in
        // that case.
        if (rvCategoryGames.getAdapter() != null)
            rvCategoryGames.getAdapter().notifyDataSetChanged();

        ivLoading.setVisibility(View.VISIBLE);
        ivNoResult.setVisibility(View.GONE);

        // The request is added to this MyCommand first, and execute() is called on it only at the
        // end of the method.
        MyCommand command = new MyCommand(this);

        try {

            command.add(new StringRequest(Request.Method.POST, Meghraj.AppMainTask, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    ivLoading.setVisibility(View.GONE);

                    try {

                        // A trimmed reply shorter than five characters, such as "[]" (two), counts
                        // as no games, and gameslist stays empty.
                        if (response.trim().length() < 5) {
                            ivNoResult.setVisibility(View.VISIBLE);
                            Meghraj.shortToastMsg(SearchGames.this, getString(R.string.no_result));
                        } else {
                            JsonParser.getSearchGames(response, gameslist);

                            // Rebuilds the adapter and grid over the now filled gameslist.
                            loadRandomGames();
                        }
                    } catch (Exception e) {
                        // A parsing failure is only logged. The loader is already hidden, and
                        // neither the no-result image nor a toast is shown.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ivLoading.setVisibility(View.GONE);
                    ivNoResult.setVisibility(View.VISIBLE);
                    Meghraj.shortToastMsg(SearchGames.this, getString(R.string.connection_failed));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // No search keys are sent, only the operation name.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("OP", "SearchRandomGames");
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        command.execute();
    }

    private void loadRandomGames() {

        // Each call makes a new adapter and layout manager. The adapter reads gameslist directly,
        // so it shows whatever the list holds when it binds.
        CategoryGamesAdapter adapter = new CategoryGamesAdapter(this, gameslist);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rvCategoryGames.setLayoutManager(gridLayoutManager);
        rvCategoryGames.setItemAnimator(new DefaultItemAnimator());
        rvCategoryGames.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears gameslist, and the grid that shows it, before the request is sent. If the request
     * fails, the grid stays empty.
     */
    private void searchGamesData(final String search_text) {

        // Follows the same flow as loadRandomGamesData, but with OP=SearchGame and three keys.
        ivLoading.setVisibility(View.VISIBLE);
        ivNoResult.setVisibility(View.GONE);

        gameslist.clear();
        if (rvCategoryGames.getAdapter() != null)
            rvCategoryGames.getAdapter().notifyDataSetChanged();
        MyCommand command = new MyCommand(this);

        try {

            command.add(new StringRequest(Request.Method.POST, Meghraj.AppMainTask, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    ivLoading.setVisibility(View.GONE);

                    try {

                        if (response.trim().length() < 5) {
                            ivNoResult.setVisibility(View.VISIBLE);
                            Meghraj.shortToastMsg(SearchGames.this, getString(R.string.no_result));
                        } else {
                            JsonParser.getSearchGames(response, gameslist);

                            loadRandomGames();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ivLoading.setVisibility(View.GONE);
                    ivNoResult.setVisibility(View.VISIBLE);
                    // error.getMessage() may be null; string concatenation then appends the word
                    // "null".
                    Meghraj.shortToastMsg(SearchGames.this, getResources().getString(R.string.no_result) + "..." + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("OP", "SearchGame");
                    String k1, k2, k3;

                    // search_text always ends with a space, so indexOf(" ") is never -1. For
                    // "mario kart ", k1 is "mario kart", k2 is the text after the first space
                    // ("kart") and k3 the text before it ("mario"). For "chess ", k2 trims to ""
                    // and falls back to "chess", so all three keys are "chess".
                    k1 = search_text.trim();
                    k2 = search_text.substring(search_text.indexOf(" ")).trim();
                    k3 = search_text.substring(0, search_text.indexOf(" ")).trim();

                    k2 = (k2.length() > 0) ? k2 : k1;
                    k3 = (k3.length() > 0) ? k3 : k1;

                    params.put("Key1", k1);
                    params.put("Key2", k2);
                    params.put("Key3", k3);
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        command.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the enter and exit animations used when this screen is left.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
