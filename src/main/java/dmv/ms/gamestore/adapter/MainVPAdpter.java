/*
 * Supplies ViewPager pages, one per game, each showing the game's title and thumbnail. A tap opens
 * the game's HTML5 link in GameActivity, and a long press opens it with any app that views URLs.
 * Both first save the game through GameDBHelper.insertOrReplace and then play a transition, so the
 * context must be an Activity. Each page view is also its own key, and isViewFromObject and
 * destroyItem rely on that.
 */
package dmv.ms.gamestore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import dmv.ms.gamestore.GameActivity;
import dmv.ms.gamestore.R;
import dmv.ms.gamestore.dbhelper.GameDBHelper;
import dmv.ms.gamestore.gamesnap.App;

import java.util.List;

public class MainVPAdpter extends PagerAdapter {

    //Context
    private Context c;

    //LayoutInflater
    private LayoutInflater inflater;

    //Array list of products
    private List<App> productList;

    public MainVPAdpter(Context c, List<App> products) {
        this.c = c;
        this.productList = products;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == o;
    }

    //this method will inflate the custom layout and gives the reference of the views used in the layout
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        //getting layout inflater
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //inflating the custom layout to get view
        View view = inflater.inflate(R.layout.vp_model, null);

        //getting the views from the view
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textViewTitle = view.findViewById(R.id.textViewTitle);

        //getting the product of the specified position
        final App product = productList.get(position);

        //binding the data with the views
        textViewTitle.setText(product.getTitle());
        Glide.with(c)
                .load(product.getThumbnail())
                .thumbnail(0.5f)
                .into(imageView);
        //adding the view to the container
        container.addView(view, 0);

        // product is final, so each listener captures the game of its own page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenGameLink(product);
            }
        });

        // Returning true consumes the long press, so the tap handler does not also fire.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                OpenGameLinkInBrowser(product);
                return true;
            }
        });

        //returning the view
        return view;
    }

    //this method will remove the view from the container of the given position
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because the key object is the view added in instantiateItem.
        container.removeView((View) object);
    }

    /**
     * The game is stored before any launch, so it is saved even when the launch fails. If
     * GameActivity cannot be started, the exception leads to a chooser listing apps that can view
     * the link.
     */
    private void OpenGameLink(App app) {
        new GameDBHelper(c).insertOrReplace(
                app.getId(),
                app.getTitle(),
                app.getThumbnail(),
                app.getUrl_html5());

        try {
            Intent i = new Intent(c, GameActivity.class);
            i.putExtra("GAMELINK", app.getUrl_html5());
            c.startActivity(i);
        } catch (Exception e) {
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl_html5())), "Launch Game with");
            c.startActivity(intent);
        }
        ((Activity) c).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    /**
     * Unlike a tap, this skips GameActivity and asks the system for any app that views the link.
     * If that start fails, a chooser for the same link is tried.
     */
    private void OpenGameLinkInBrowser(App app) {
        new GameDBHelper(c).insertOrReplace(
                app.getId(),
                app.getTitle(),
                app.getThumbnail(),
                app.getUrl_html5());

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl_html5()));
            c.startActivity(intent);
        } catch (Exception e) {
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl_html5())), "Launch Game with");
            c.startActivity(intent);
        }
        ((Activity) c).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

}
