package dmv.ms.gamestore.assentials;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects Volley requests and sends them, on execute, through the one request queue that the
 * app shares.
 */
public class MyCommand<T> {

    private static RequestQueue requestQueue;

    private Context context;
    private List<Request<?>> requests = new ArrayList<>();

    public MyCommand(Context context) {
        this.context = context;
    }

    public void add(Request<?> request) {
        requests.add(request);
    }

    public void execute() {
        RequestQueue queue = getRequestQueue(context);
        for (Request<?> request : requests) {
            queue.add(request);
        }
        requests.clear();
    }

    /** Cancels the sent requests tagged with tag, so that none of them answers any more. */
    public void cancelAll(Object tag) {
        getRequestQueue(context).cancelAll(tag);
    }

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
