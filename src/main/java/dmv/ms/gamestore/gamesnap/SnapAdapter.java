/*
 * Backs an outer vertical list in which each row shows a snap's text above its own horizontal
 * RecyclerView. onBindViewHolder gives the nested list a new layout manager and a
 * CategoryGamesAdapter over that snap's games. Rows come only from addSnap, in the order they were
 * added.
 */
package dmv.ms.gamestore.gamesnap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dmv.ms.gamestore.R;
import dmv.ms.gamestore.adapter.CategoryGamesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per snap: its text as the title over a horizontal list of its games.
 */
public class SnapAdapter extends RecyclerView.Adapter<SnapAdapter.SnapViewHolder> {

    private Context context;
    private List<Snap> snaps = new ArrayList<>();

    public SnapAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sends no change notification, so snaps must be added before the adapter is attached or the
     * caller must notify it.
     */
    public void addSnap(Snap snap) {
        snaps.add(snap);
    }

    @NonNull
    @Override
    public SnapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
        return new SnapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SnapViewHolder holder, int position) {
        Snap snap = snaps.get(position);
        holder.snapTextView.setText(snap.getText());
        // A new layout manager and adapter on each bind, so a recycled holder shows its new snap's
        // games and not those it showed before.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.recyclerView.setAdapter(new CategoryGamesAdapter(context, snap.getApps()));
    }

    @Override
    public int getItemCount() {
        return snaps.size();
    }

    /**
     * Looks up the title view and the nested list once per holder, so binds reuse them.
     */
    class SnapViewHolder extends RecyclerView.ViewHolder {

        TextView snapTextView;
        RecyclerView recyclerView;

        public SnapViewHolder(View view) {
            super(view);
            snapTextView = view.findViewById(R.id.snapTextView);
            recyclerView = view.findViewById(R.id.recyclerView);
        }
    }
}
