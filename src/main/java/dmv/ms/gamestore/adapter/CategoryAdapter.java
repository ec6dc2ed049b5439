/*
 * Binds a list of Category items to rows that show a name and a count, and opens CategoryGames for
 * the tapped row. Each bind slides the row in one of two directions, chosen by comparing its
 * position with the previously bound one. A tap passes the category's name and id as extras and
 * then plays a transition, so the context must be an Activity.
 */
package dmv.ms.gamestore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import dmv.ms.gamestore.CategoryGames;
import dmv.ms.gamestore.R;
import dmv.ms.gamestore.models.Category;
import dmv.ms.gamestore.util.AnimationUtil;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ProductViewHolder> {
    private Context context;
    private List<Category> categories;
    /**
     * Position of the last bound row. It starts at 0, so the first rows count as moving forward.
     */
    private int prePosition = 0;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fr_model_category, parent, false);
        return new ProductViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        //getting the product of the specified position
        Category category = categories.get(position);

        //binding the data with the viewholder views
        holder.tvName.setText(category.getName());
        holder.tvCount.setText(category.getCount());

        // Binding row 5 after row 4 passes true, and binding row 3 after row 4 passes false, so
        // the slide follows the scroll direction.
        if (position >= prePosition) {
            AnimationUtil.animateSliding(holder, true);
        } else {
            AnimationUtil.animateSliding(holder, false);
        }
        prePosition = position;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }


    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvName;
        TextView tvCount;

        public ProductViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvCount = view.findViewById(R.id.tvCount);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 if the row was removed before the click was handled;
            // such a click is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                OpenGameLink(getAdapterPosition());
        }
    }

    /**
     * The extras are keyed "category_name" and "categiry_id", and a reader must use these exact
     * strings. The cast below throws ClassCastException unless context is an Activity.
     */
    private void OpenGameLink(int position) {
        final Category category = categories.get(position);
        Intent i = new Intent(context, CategoryGames.class);
        i.putExtra("category_name", category.getName());
        i.putExtra("categiry_id", category.getId());
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

}
