/*
 * Binds games to gallery thumbnails, each with a title and a share button. A tap on the cell opens
 * the game's HTML5 link in GameActivity, and a long press opens it with any app that views URLs.
 * The share button sends a text with a fixed store link and the game's link. Opening either way
 * first records the game through GameDBHelper.insertOrReplace and then plays a transition, so the
 * context must be an Activity. The bind animation direction comes from comparing each position
 * with the last bound one.
 */
package dmv.ms.gamestore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dmv.ms.gamestore.GameActivity;
import dmv.ms.gamestore.R;
import dmv.ms.gamestore.dbhelper.GameDBHelper;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.util.AnimationUtil;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private Context context;
    private List<App> recentlyPlayedGames;
    /**
     * Last bound position. It starts at 0, so the first rows count as moving forward.
     */
    private int prePosition = 0;

    public ProductAdapter(Context context, List<App> recentlyPlayedGames) {
        this.context = context;
        this.recentlyPlayedGames = recentlyPlayedGames;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        return new ProductViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        //getting the product of the specified position
        App app = recentlyPlayedGames.get(position);

        //binding the data with the viewholder views
        Glide.with(context)
                .load(app.getThumbnail())
                .thumbnail(0.5f)
                .into(holder.thumbnail);


        holder.title.setText(app.getTitle());

        // Uses AnimationUtil.animate rather than the sliding animation of the other adapters. The
        // flag is true for rows at or after the last bound one (5 after 4) and false otherwise (3
        // after 4).
        if (position >= prePosition) {
            AnimationUtil.animate(holder, true);
        } else {
            AnimationUtil.animate(holder, false);
        }
        prePosition = position;
    }

    @Override
    public int getItemCount() {
        return recentlyPlayedGames.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView title;
        ImageView thumbnail;
        ImageButton btnShare;

        public ProductViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.nameTextView);
            thumbnail = view.findViewById(R.id.imageView);
            btnShare = view.findViewById(R.id.btnShare);

            // One listener serves both the cell and its share button, and onClick tells them apart
            // by view identity. The long press is registered on the cell only.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            btnShare.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == itemView) {
                // getAdapterPosition is -1 if the row was removed before the click was handled.
                // The open and share methods need a valid index, because get(-1) throws.
                OpenGameLink(getAdapterPosition());
            } else if (view == btnShare) {
                shareGame(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (view == itemView) {
                OpenGameLinkInBrowser(getAdapterPosition());
            }
            // true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * The text is the store link, a blank line, then the game's link. The chooser title adds the
     * game's title after "Share Game: ".
     */
    private void shareGame(int position) {

        App app = recentlyPlayedGames.get(position);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, app.getTitle());
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dmv.ms.gamestore\n\n" + app.getUrl_html5());
        context.startActivity(Intent.createChooser(intent, "Share Game: " + app.getTitle()));
    }

    /**
     * Records the game before launching, so it is saved even when GameActivity cannot start and
     * the chooser for the link is used instead.
     */
    private void OpenGameLink(int position) {
        App app = recentlyPlayedGames.get(position);
        new GameDBHelper(context).insertOrReplace(
                app.getId(),
                app.getTitle(),
                app.getThumbnail(),
                app.getUrl_html5());

        try {
            Intent i = new Intent(context, GameActivity.class);
            i.putExtra("GAMELINK", app.getUrl_html5());
            context.startActivity(i);
        } catch (Exception e) {
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl_html5())), "Launch Game with");
            context.startActivity(intent);
        }
        ((Activity) context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    /**
     * Skips GameActivity and asks the system for an app that views the link; if that start fails,
     * a chooser for the same link is tried. The game is recorded first either way.
     */
    private void OpenGameLinkInBrowser(int position) {
        App app = recentlyPlayedGames.get(position);
        new GameDBHelper(context).insertOrReplace(
                app.getId(),
                app.getTitle(),
                app.getThumbnail(),
                app.getUrl_html5());

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl_html5()));
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl_html5())), "Launch Game with");
            context.startActivity(intent);
        }
        ((Activity) context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }
}
