/*
 * Lists wallpapers by name in rows whose item width is fixed in density-independent pixels, wide
 * or narrow as chosen at construction.
 */
package com.talreza.design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talreza.design.model.Wallpaper;

public class AdapterFeaturedWallpaper extends AdapterName<Wallpaper> {

    // The featured row shows wide items, the other rows small ones.
    private boolean small;

    public AdapterFeaturedWallpaper(Context ctx, boolean small) {
        super(ctx);
        this.small = small;
    }

    @Override
    protected String name(Wallpaper obj) {
        return obj.name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Converts dp to pixels: at density 2.0 a wide item gets round(240 × 2.0) = 480 px and a
        // small one 240 px. Inflating against the parent gives the row the layout params changed
        // here.
        holder.itemView.getLayoutParams().width = Math.round((small ? 120 : 240) * ctx.getResources().getDisplayMetrics().density);
        return holder;
    }
}
