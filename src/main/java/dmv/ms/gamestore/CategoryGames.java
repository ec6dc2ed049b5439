/*
 * Shows the games of one category as a grid. onCreate reads the category name and id from the
 * launching intent, sets the title, then sets up the list and fires one POST request through
 * MyCommand. When the response has usable text, JsonParser is given the shared gameslist and
 * loadCategoryGames attaches a three-column grid adapter over it. The floating button calls
 * loadCategoryGames again over whatever the list holds now, without fetching anything.
 */
package dmv.ms.gamestore;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dmv.ms.gamestore.adapter.CategoryGamesAdapter;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.assentials.MyCommand;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class CategoryGames extends AppCompatActivity {
    /**
     * These defaults stay only when the intent has no extras; if extras exist but lack a key,
     * Bundle.getString yields null and replaces the default.
     */
    private String categoryId = "1";
    private String categoryName = "Games List";
    /**
     * Filled by the network callback and read by every adapter built in loadCategoryGames, so all
     * of them share this one list.
     */
    List<App> gameslist;
    private RecyclerView rvCategoryGames;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_categoy_games);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Installs the handler for uncaught exceptions on every thread of the process, not just
        // this screen.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.categoryName = extras.getString("category_name");
            this.categoryId = extras.getString("categiry_id");
        }
        setTitle(this.categoryName);
        initializeRecyclerView();
    }

    private void initializeRecyclerView() {
        this.gameslist = new ArrayList<>();
        this.rvCategoryGames = findViewById(R.id.rvCategoryGames);
        // This linear manager is only a placeholder; loadCategoryGames swaps in a grid once data
        // arrives.
        this.rvCategoryGames.setLayoutManager(new LinearLayoutManager(this));
        this.rvCategoryGames.setHasFixedSize(true);
        loadCategoryGamesData();
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CategoryGames.this.loadCategoryGames();
            }
        });
    }

    private void loadCategoryGamesData() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading Please wait..");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        MyCommand command = new MyCommand<>(this);
        try {
            command.add(new StringRequest(Request.Method.POST, Meghraj.getCategory(this.categoryId, 1), new Response.Listener<String>() {
                public void onResponse(String response) {
                    pd.dismiss();
                    Log.d("GameCategory", response);
                    try {
                        // A trimmed reply under five characters, such as "[]" (length 2), counts
                        // as empty: the list stays empty and no adapter is attached.
                        if (response.trim().length() < 5) {
                            return;
                        }
                        JsonParser.getCategoryGamesList(response, CategoryGames.this.gameslist);
                        CategoryGames.this.loadCategoryGames();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // On failure the dialog is closed and the error logged; the list stays empty and
                // the screen shows nothing.
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.d("GamerSuitLog", "error" + error.getMessage());
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after add, even when add threw and was caught above.
        command.execute();
    }

    /**
     * Each call builds a new adapter and a new three-column grid manager, replacing the previous
     * ones.
     */
    private void loadCategoryGames() {
        CategoryGamesAdapter mAdapter = new CategoryGamesAdapter(this, this.gameslist);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        this.rvCategoryGames.setLayoutManager(gridLayoutManager);
        this.rvCategoryGames.setItemAnimator(new DefaultItemAnimator());
        this.rvCategoryGames.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    protected void onPause() {
        super.onPause();
        // Sets the transition animation used as this activity leaves the foreground.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }
}
