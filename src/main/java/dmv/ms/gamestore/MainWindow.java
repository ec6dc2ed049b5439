/*
 * Builds the launcher screen and keeps its two data-driven parts current. onCreate wires the
 * toolbar, a horizontal recently played list read from GameDBHelper, and a ViewPager whose tabs
 * come from showTabs. It then either starts MyNotificationService or shows the instruction dialog,
 * depending on a stored flag. onResume reloads the recently played row from the database each time
 * the screen comes back. The refresh action rebuilds both tab fragments with the refresh flag set,
 * and the search action opens SearchGames. viewPager, rvRecentlyPlayed and gameDBHelper are set in
 * onCreate, which must run before showTabs or loadRecentlyPlayed.
 */
package dmv.ms.gamestore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dmv.ms.gamestore.adapter.ProductAdapter;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.dbhelper.GameDBHelper;
import dmv.ms.gamestore.fragments.CategoryFragment;
import dmv.ms.gamestore.fragments.HomeFragment;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.services.MyNotificationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Launcher screen: the recently played row over the "Games" and "Categories" tabs, with refresh and
 * search actions in the toolbar.
 */
public class MainWindow extends AppCompatActivity {

    /**
     * Kept as a field because showTabs gives it a new adapter on every refresh.
     */
    private ViewPager viewPager;
    private RecyclerView rvRecentlyPlayed;
    /**
     * Created once in onCreate and queried again on every resume.
     */
    private GameDBHelper gameDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        rvRecentlyPlayed = findViewById(R.id.rvRecentlyPlayed);
        // Not reversed, so the first cursor row is the leftmost item.
        rvRecentlyPlayed.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        gameDBHelper = new GameDBHelper(this);

        viewPager = findViewById(R.id.viewPager);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        // The first build is not a refresh; only the refresh action passes true.
        showTabs(false);

        SharedPreferences preferences = getSharedPreferences(Meghraj.SHAREDPREFERENCE_NAME, Context.MODE_PRIVATE);
        // The flag defaults to false, so on first launch the dialog shows and the service is not
        // started here; MainWindowTest checks that the dialog's button stores the flag and starts
        // the service.
        if (preferences.getBoolean(Meghraj.IS_SHOWS_INSTRUCTION, false)) {
            startService(new Intent(this, MyNotificationService.class));
        } else {
            Meghraj.showInstruction(this, preferences);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs here, not in onCreate, so a play recorded on another screen shows on return; on
        // first start onResume follows onCreate, so the row is filled then too.
        loadRecentlyPlayed();
    }

    /**
     * Each call makes new fragment instances and a new adapter, so a refresh replaces both tabs.
     * The tabs list is final so the anonymous adapter can capture it.
     */
    private void showTabs(boolean isRefreshClicked) {
        HomeFragment homeFragment = new HomeFragment(this);
        homeFragment.isRefreshClicked(isRefreshClicked);
        final List<Fragment> tabs = Arrays.asList(homeFragment, new CategoryFragment());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances rather than creating one per call.
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab labels are the fragments' toString values, which MainWindowTest expects to
                // be "Games" and "Categories".
                return tabs.get(position).toString();
            }
        });
    }

    /**
     * Copies every row into an App with id, title, thumbnail and url only; cover and content stay
     * null. A null cursor leaves the list empty, and an empty adapter is still set, so the row
     * clears.
     */
    private void loadRecentlyPlayed() {
        List<App> games = new ArrayList<>();
        Cursor cursor = gameDBHelper.getAllRecords();
        if (cursor != null) {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the body
            // never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                App app = new App();
                // The integer id column is stored as text, for example 3 becomes "3".
                app.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex(GameDBHelper.ID))));
                app.setTitle(cursor.getString(cursor.getColumnIndex(GameDBHelper.TITLE)));
                app.setThumbnail(cursor.getString(cursor.getColumnIndex(GameDBHelper.THUMBNAIL)));
                app.setUrl_html5(cursor.getString(cursor.getColumnIndex(GameDBHelper.URL)));
                games.add(app);
            }
            cursor.close();
        }
        // A new adapter on each resume replaces the previous list rather than appending to it.
        rvRecentlyPlayed.setAdapter(new ProductAdapter(this, games));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            showTabs(true);
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchGames.class));
            return true;
        }
        // Items other than refresh and search fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
