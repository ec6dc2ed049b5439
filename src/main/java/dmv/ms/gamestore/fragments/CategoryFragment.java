/*
 * Shows a vertical list of categories fetched over the network, with a banner ad above it.
 * onCreateView inflates the layout, starts the ad, creates an empty list and calls
 * loadCategoryData, which sends a GET request through MyCommand. When a reply arrives, JsonParser
 * fills the shared categories list and loadCategories attaches a CategoryAdapter over it. The
 * lifecycle overrides only call through to the superclass.
 */
package dmv.ms.gamestore.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dmv.ms.gamestore.R;
import dmv.ms.gamestore.adapter.CategoryAdapter;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.assentials.MyCommand;
import dmv.ms.gamestore.models.Category;
import dmv.ms.gamestore.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    private static final String TAG = "CategoryFragment";

    /**
     * Created empty in onCreateView and handed both to the parser, which writes into it, and to
     * the adapter, which reads it; each onCreateView call replaces it with a new empty list.
     */
    List<Category> categories;
    private RecyclerView recyclerView;
    private AdView adView2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        View view = inflater.inflate(R.layout.fr_category_list_fragment, container, false);
        adView2 = view.findViewById(R.id.adView2);
        adView2.loadAd(new AdRequest.Builder().build());
        recyclerView = view.findViewById(R.id.rvCategories);
        categories = new ArrayList<>();
        loadCategoryData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated: ");
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadCategoryData() {
        MyCommand<String> loader = new MyCommand<String>(getContext());

        try {
            // The request is handed to the loader with add, and nothing goes out until execute is
            // called at the end of this method.
            StringRequest request = new StringRequest(Request.Method.GET, Meghraj.getCategories(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Replies whose trimmed text is shorter than five characters, such as "[]"
                        // (length two), are dropped, so no adapter is attached and the screen
                        // stays blank.
                        if (response.trim().length() < 5)
                            return;
                        JsonParser.getCategoryList(response, categories);
                        // Runs only after parsing, so the adapter is built over the filled list;
                        // if the parser throws, this call is skipped and no adapter is set.
                        loadCategories();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            loader.add(request);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when building the request threw, in which case nothing was added to the
        // loader.
        loader.execute();
    }

    /**
     * Builds a fresh adapter and layout manager on every call, so a repeat call replaces the
     * earlier adapter rather than adding to it.
     */
    private void loadCategories() {
        CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String toString() {
        return "Categories";
    }

}
