package dmv.ms.gamestore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test (the default run leaves it out): starts the stub server, runs the
 * app from its launcher activity in Robolectric and prints what the main window shows.
 *   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestServer.start();
        System.out.println("Stub server: " + System.getProperty("gamestore.base_url"));
        MainWindow window = Robolectric.buildActivity(MainWindow.class).setup().get();
        final View home = window.findViewById(R.id.vpAboutUs).getRootView();
        TestServer.waitFor(20, () -> ((RecyclerView) home.findViewById(R.id.rvRandomGames)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.snapRecyclerView)).getAdapter() != null
                && ((ViewPager) home.findViewById(R.id.vpAboutUs)).getAdapter() != null);
        View root = window.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-window.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the window: target/main-window.png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println(indent + name + ": " + ((ViewPager) view).getAdapter().getCount() + " pages");
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + name + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
