/*
 * Binds a list of App games to cells that show a thumbnail and a title, and opens Meghraj's game
 * detail for the tapped cell. The list is held by reference, so a caller that changes it and
 * notifies this adapter sees the change. The slide direction of each bind depends on whether its
 * position is at or past the last bound one.
 */
package dmv.ms.gamestore.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dmv.ms.gamestore.R;
import dmv.ms.gamestore.assentials.Meghraj;
import dmv.ms.gamestore.gamesnap.App;
import dmv.ms.gamestore.util.AnimationUtil;

import java.util.List;

public class CategoryGamesAdapter extends RecyclerView.Adapter<CategoryGamesAdapter.ProductViewHolder> {
    /**
     * Last bound position, compared with the next one to pick the slide direction; for example, 5
     * after 4 slides one way and 3 after 4 the other.
     */
    private int prePosition = 0;

    private Context context;
    private List<App> games;

    public CategoryGamesAdapter(Context context, List<App> games) {
        this.context = context;
        this.games = games;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pager, parent, false);
        return new ProductViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        //getting the product of the specified position
        App app = games.get(position);

        // Glide shows a half-size preview first while the full thumbnail loads.
        Glide.with(context)
                .load(app.getThumbnail())
                .thumbnail(0.5f)
                .into(holder.imageView);

        //binding the data with the viewholder views
        holder.tvName.setText(app.getTitle());

        if (position >= prePosition) {
            AnimationUtil.animateSliding(holder, true);
        } else {
            AnimationUtil.animateSliding(holder, false);
        }
        prePosition = position;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView tvName;

        public ProductViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageView);
            tvName = view.findViewById(R.id.nameTextView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // If the row was removed before the click was handled, the position is -1 and
            // games.get throws; the catch below then shows the restart toast.
            OpenGameLink(getAdapterPosition());
        }
    }

    private void OpenGameLink(int position) {
        // Any failure while fetching or showing the game ends in a toast rather than a crash.
        try {
            final App app = games.get(position);
            Meghraj.showGameDetail(context, app);

        } catch (Exception e) {
            Meghraj.shortToastMsg(context, "Please Restart the App.");
        }
    }

}
