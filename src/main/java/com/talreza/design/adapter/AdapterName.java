/*
 * Base RecyclerView adapter that shows each item of a list as the text of one row and passes row
 * clicks to a listener. Subclasses supply only name(). Rows come from the item_name layout, whose
 * root must be a TextView because binding casts to it. setItems swaps the list and redraws every
 * row; before it is called the list is empty.
 */
package com.talreza.design.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talreza.design.R;

import java.util.ArrayList;
import java.util.List;

// A list whose items each show a name and report their clicks.
public abstract class AdapterName<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context ctx;
    private List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T obj, int position);
    }

    public AdapterName(Context ctx) {
        this.ctx = ctx;
    }

    protected abstract String name(T obj);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself, so later edits to that list appear only after another
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.item_name, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T obj = items.get(position);
        ((TextView) holder.itemView).setText(name(obj));
        // The listener gets the clicked view, the bound item and the position it was bound at.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, obj, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
