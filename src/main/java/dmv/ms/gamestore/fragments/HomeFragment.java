/*
 * Builds the home screen: three banner ads, an auto-advancing page slider with dot indicators, two
 * vertical lists and a three-column grid of games. Three database helpers opened in onCreate act
 * as a store: for the slider, rvPopularGames and the grid, initializeRecyclerView either reads
 * stored rows or sends a POST to Meghraj.AppMainTask, whose handler writes the reply into the
 * matching helper through JsonParser and then reads it back. The section list in rvHomeSections is
 * fetched by GET every time the view is built. A Timer, started once slider pages exist and
 * cancelled in onStop, moves the slider every five seconds on the UI thread.
 */
package dmv.ms.gamestore.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmv.ms.gamestore.R;
import dmv.ms.gamestore.adapter.CategoryGamesAdapter;
import dmv.ms.gamestore.adapter.MainVPAdpter;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.assentials.MyCommand;
import dmv.ms.gamestore.dbhelper.MainVpDBHelper;
import dmv.ms.gamestore.dbhelper.RandonPopularDBHelper;
import dmv.ms.gamestore.dbhelper.SnapDBHelper;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    private AdView mAdView, adView2,adView3;

    private ViewPager vp;
    private LinearLayout slidDot;
    private RecyclerView rvHomeSections, rvPopularGames;
    private RecyclerView rvRandomGames;
    /**
     * One indicator per slider page; dots, dotCount and vp are shared by slideViewGames, the
     * page-change listener and MyTimerTask.
     */
    private ImageView[] dots;
    /**
     * Rebuilt from the slider helper's rows each time slideViewGames runs.
     */
    List<App> vpProductList;
    /**
     * Stays 0 until slideViewGames has shown at least one page; onResume uses that to decide
     * whether to start a timer.
     */
    private int dotCount;

    private MainVpDBHelper mainVpDBHelper;
    private SnapDBHelper snapDBHelper;
    private RandonPopularDBHelper randonPopularDBHelper;



    List<App> randomGameslist;
    /**
     * Set only by the one-argument constructor; MyTimerTask needs it to reach the UI thread, and
     * while it is null the slider never advances on its own.
     */
    Activity activity;
    /**
     * Read only in initializeRecyclerView, so it must be set before onCreateView to force the
     * network loads in place of stored rows.
     */
    boolean isRefreshClicked= false;

    public HomeFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so after such a
     * recreation activity is null.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers are created and opened before onCreateView, which queries them in
        // initializeRecyclerView. They are closed in onDestroy.
        mainVpDBHelper = new MainVpDBHelper(getContext());
        mainVpDBHelper.openDB();
        randonPopularDBHelper= new RandonPopularDBHelper(getContext());
        randonPopularDBHelper.openDB();
        snapDBHelper = new SnapDBHelper(getContext());
        snapDBHelper.openDB();
    }

    public void isRefreshClicked(boolean isRefreshClicked){
        this.isRefreshClicked = isRefreshClicked;
        Log.d(TAG, "isRefreshClicked: "+isRefreshClicked);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_home_fragment, container, false);
        initializeRecyclerView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Reads every stored slider row into vpProductList, builds a MainVPAdpter over them and one
     * dot per page, highlights the first dot and wires the listener that moves the highlight. A
     * failed query, a null cursor or zero rows return early, leaving the pager, the dots and
     * dotCount as they were.
     */
    private void slideViewGames() {
        vpProductList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mainVpDBHelper.getAllRecords();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (cursor == null)
            return;

        // On an empty cursor moveToFirst leaves the position after the last row, so the loop body
        // is skipped.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            App app = new App();
            app.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            app.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            app.setThumbnail(cursor.getString(cursor.getColumnIndex("image")));
            app.setUrl_html5(cursor.getString(cursor.getColumnIndex("url_html5")));
            vpProductList.add(app);

            cursor.moveToNext();

        }
        cursor.close();


        // The cursor is closed before this check, so it is released whether or not any rows were
        // read.
        if (vpProductList.size() <= 0)
            return;
        final MainVPAdpter adapter = new MainVPAdpter(getContext(), vpProductList);
        vp.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        slidDot.removeAllViews();
        // Taken from the adapter so the number of dots matches the number of pages it reports.
        dotCount = adapter.getCount();

        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_not_dot));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(4, 2, 4, 4);
            slidDot.addView(dots[i], param);

        }
        // Index 0 exists here because the zero-row case returned above.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
        // Only one timer runs at a time. onStop cancels it and nulls timer, so onResume or a later
        // call here starts it again. The first tick comes after 5 s, then every 5 s.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new MyTimerTask(vp), 5000, 5000);
        }

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot, then marks the selected one; with three pages, selecting page
                // 2 leaves dots 0 and 1 inactive and dot 2 active.
                for (int i = 0; i < dotCount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_not_dot));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shared by slideViewGames, onResume and onStop; null means no timer is running.
     */
    Timer timer;

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the slider after onStop cancelled it, but only when pages were built; a
        // dotCount of 0 means slideViewGames has not shown anything yet.
        if (timer == null && dotCount > 0) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new MyTimerTask(vp), 5000, 5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    // Advances the slider one page per tick, wrapping back to the first page.
    public class MyTimerTask extends TimerTask {

        private ViewPager vp;

        public MyTimerTask(ViewPager vp) {
            this.vp = vp;
        }

        /**
         * Runs on the Timer's background thread, so the page change is posted to the UI thread
         * through activity.
         */
        @Override
        public void run() {
            try {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // With dotCount 3: page 0 goes to 1, page 1 goes to 2, and page 2
                                // fails the test 2 < 2 and wraps to 0.
                                if (vp.getCurrentItem() >= 0 && (vp.getCurrentItem() < dotCount - 1)) {
                                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                                } else {
                                    vp.setCurrentItem(0);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onStop() {
        // Cancelling and nulling together lets onResume and slideViewGames see that no timer runs
        // and start a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies still on their way would reach closed helpers and a detached fragment.
        new MyCommand<String>(getContext()).cancelAll(this);
        if (mainVpDBHelper != null)
            mainVpDBHelper.closeDB();
        if (randonPopularDBHelper != null)
            randonPopularDBHelper.closeDB();
        if (snapDBHelper != null)
            snapDBHelper.closeDB();
    }

    /**
     * POSTs OP=GetTopGames; on success the reply is stored through mainVpDBHelper and
     * slideViewGames reads it back, and on error slideViewGames still runs, showing whatever rows
     * the helper already held.
     */
    private void loadVPGamesData() {
        MyCommand<String> loader = new MyCommand<String>(getContext());

        try {
            StringRequest request = new StringRequest(Request.Method.POST, Meghraj.AppMainTask, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("GamerSuitLogVP", response);
                    JsonParser.getHomeVPGameList(response, mainVpDBHelper);
                    slideViewGames();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("GamerSuitLogVP", "error" + error.getMessage());
                    slideViewGames();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("OP", "GetTopGames");
                    return params;
                }
            };
            // Tagged with the fragment so that cancelAll(this) in onDestroy can find it; the other
            // POST and GET requests here are tagged the same way.
            request.setTag(this);

            loader.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader.execute();
    }

    /**
     * POSTs OP=SnapGames and lets JsonParser build the adapter from the reply and snapDBHelper;
     * the error path makes the same call with the fixed string and false flag that
     * initializeRecyclerView uses when it skips the request.
     */
    private void loadSnapData() {
        MyCommand<String> loader = new MyCommand<String>(getContext());
        try {
            StringRequest request = new StringRequest(Request.Method.POST, Meghraj.AppMainTask, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Replies under five characters after trimming return without setting an
                        // adapter on rvPopularGames.
                        if (response.trim().length() < 5)
                            return;
                        rvPopularGames.setAdapter(JsonParser.getSnapGamesList(response, getContext(), true, snapDBHelper));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    rvPopularGames.setAdapter(JsonParser.getSnapGamesList("err", getContext(), false, snapDBHelper));
                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("OP", "SnapGames");
                    return params;
                }

            };
            request.setTag(this);

            loader.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader.execute();
    }


    /**
     * Has no stored path, so every new view sends this request; the parser turns the reply into
     * the adapter, and a failed request leaves rvHomeSections with no adapter.
     */
    private void loadHomeData() {
        MyCommand<String> loader = new MyCommand<String>(getContext());

        try {
            StringRequest request = new StringRequest(Request.Method.GET, Meghraj.getHome(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (response.trim().length() < 5)
                            return;
                        rvHomeSections.setAdapter(JsonParser.getHomeGamesList(response, getContext()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            request.setTag(this);
            loader.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader.execute();
    }

    @SuppressLint("MissingPermission")
    private void initializeRecyclerView(View view) {
        mAdView = view.findViewById(R.id.adView);
        adView2 = view.findViewById(R.id.adView2);
        adView3 = view.findViewById(R.id.adView3);
        mAdView.loadAd(new AdRequest.Builder().build());
        adView2.loadAd(new AdRequest.Builder().build());
        adView3.loadAd(new AdRequest.Builder().build());
        vp = view.findViewById(R.id.vpAboutUs);
        slidDot = view.findViewById(R.id.SliderDot);



     // Starts with a linear manager; loadPopularGames swaps in a three-column grid once rows
     // exist.
     rvRandomGames= view.findViewById(R.id.rvRandomGames);
        rvRandomGames.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRandomGames.setHasFixedSize(true);



        rvPopularGames = view.findViewById(R.id.snapRecyclerView2);
        rvPopularGames.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvPopularGames.setHasFixedSize(true);

        rvHomeSections = view.findViewById(R.id.snapRecyclerView);
        rvHomeSections.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvHomeSections.setHasFixedSize(true);
        // Stored rows are shown only when no refresh was requested and the helper's
        // getCountGamesToLoad returns true; otherwise the network load runs and fills the helper
        // first. The snap and random branches below follow the same rule with their own helpers.
        if (!isRefreshClicked && mainVpDBHelper.getCountGamesToLoad()) {
            Log.d(TAG, "MainVP: slideViews");
            slideViewGames();
        }else {
            Log.d(TAG, "MainVP: slideViewsCalled");
            loadVPGamesData();
        }



        if (!isRefreshClicked && snapDBHelper.getCountGamesToLoad()) {
            Log.d(TAG, "SnapAd: setAdapter with false");
            rvPopularGames.setAdapter(JsonParser.getSnapGamesList("err", getContext(), false, snapDBHelper));
        } else {
            Log.d(TAG, "SnapAd: loadSnapData");
            loadSnapData();
        }

        loadHomeData();
        if (!isRefreshClicked && randonPopularDBHelper.getCountGamesToLoad()) {
            Log.d(TAG, "PopularGm: loadPopularGames");
            loadPopularGames();


        } else {
            Log.d(TAG, "PopularGm: loadPopularGamesData");
            loadPopularGamesData();
        }
    }



    /**
     * POSTs OP=SearchRandomGames and stores the reply through randonPopularDBHelper before
     * loadPopularGames reads it back. Unlike the other handlers there is no length check, and a
     * parser exception skips the redraw. On error the rows already stored are shown.
     */
    private void loadPopularGamesData() {
        MyCommand<String> loader = new MyCommand<String>(getContext());

        try {
            StringRequest request = new StringRequest(Request.Method.POST, Meghraj.AppMainTask, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JsonParser.getPopularGames(response, randonPopularDBHelper);
                        loadPopularGames();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadPopularGames();
                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("OP", "SearchRandomGames");
                    return params;
                }

            };
            request.setTag(this);

            loader.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader.execute();
    }

    /**
     * Same cursor walk as slideViewGames, but it also copies cover and content and shows the rows
     * in a three-column grid; with seven rows that gives three grid rows, the last holding one
     * item. With no rows it returns and rvRandomGames keeps its linear manager and no adapter.
     */
    private void loadPopularGames() {
        randomGameslist = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = randonPopularDBHelper.getAllRecords();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (cursor == null)
            return;

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            App app = new App();
            app.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            app.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            app.setThumbnail(cursor.getString(cursor.getColumnIndex("image")));
            app.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            app.setUrl_html5(cursor.getString(cursor.getColumnIndex("url_html5")));
            app.setContent(cursor.getString(cursor.getColumnIndex("content")));
            randomGameslist.add(app);
            cursor.moveToNext();
        }
        cursor.close();

        if (randomGameslist.size() <= 0)
            return;
        CategoryGamesAdapter adapter = new CategoryGamesAdapter(getContext(), randomGameslist);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rvRandomGames.setLayoutManager(manager);
        rvRandomGames.setItemAnimator(new DefaultItemAnimator());
        rvRandomGames.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String toString() {
        return "Games";
    }


}
