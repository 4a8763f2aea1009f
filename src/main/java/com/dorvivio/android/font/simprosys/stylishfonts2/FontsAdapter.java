/*
 * Builds the font list from entries that mix font asset file names with nulls. The entry decides
 * the view type, and the view type decides both how a row is created and whether binding does
 * anything. A name becomes a row showing the name without its extension, drawn in the typeface
 * loaded from the assets fonts folder. A tap on a font row reaches the listener, if one has been
 * set, with the row's current position.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Font rows show each font's name in its own typeface; a null entry is an ad row, which does not
 * click.
 */
public class FontsAdapter extends RecyclerView.Adapter<FontsAdapter.ViewHolder> {
    private static final int TYPE_FONT = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    /**
     * Strings are font file names under the assets fonts folder, and null entries are ad slots.
     */
    private final List<Object> fontNames;
    private OnFontClickListener onFontClickListener;

    public interface OnFontClickListener {
        void onFontClick(int position);
    }

    public FontsAdapter(Context context, List<Object> fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public void setOnFontClickListener(OnFontClickListener onFontClickListener) {
        this.onFontClickListener = onFontClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return fontNames.get(position) == null ? TYPE_AD : TYPE_FONT;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.font_list_item, parent, false);
        // The ad text and grey background are set once, when the row is created; holders are
        // pooled by view type, so an ad holder is never rebound as a font row.
        if (viewType == TYPE_AD) {
            view.setText("Ad");
            view.setBackgroundColor(Color.LTGRAY);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Ad rows get no text change, typeface or click listener.
        if (getItemViewType(position) == TYPE_AD) {
            return;
        }
        String fontName = (String) fontNames.get(position);
        // Strips the last dot and everything after it, so "Serif.ttf" becomes "Serif" and
        // "a.b.ttf" becomes "a.b"; a name without a dot stays unchanged.
        holder.txtFontName.setText(fontName.replaceFirst("\\.[^.]*$", ""));
        // A fresh Typeface is loaded from the asset on every bind.
        holder.txtFontName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
        holder.txtFontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onFontClickListener != null) {
                    onFontClickListener.onFontClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFontName;

        ViewHolder(View itemView) {
            super(itemView);
            txtFontName = (TextView) itemView;
        }
    }
}
