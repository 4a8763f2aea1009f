/*
 * Fills a RecyclerView with one ImageView per drawable resource id in the given array, and passes
 * each tap to the caller's listener together with that row's position.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The background thumbnails; a tap reports its position. */
public class BackgroundColorAdapter extends RecyclerView.Adapter<BackgroundColorAdapter.ViewHolder> {
    private final Context context;
    /**
     * Drawable resource ids, one per row; the array's length is the item count.
     */
    private final int[] backgrounds;
    private final ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public BackgroundColorAdapter(Context context, int[] backgrounds, ItemClickListener itemClickListener) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.background_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.imgBackItem.setImageResource(backgrounds[position]);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position.
        holder.imgBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so a row that
                // moved reports where it is now; during a pending update it can be
                // RecyclerView.NO_POSITION, which is -1.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBackItem;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be an ImageView, or this cast throws.
            imgBackItem = (ImageView) itemView;
        }
    }
}
