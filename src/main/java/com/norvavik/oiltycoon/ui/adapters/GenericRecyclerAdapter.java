/*
 * Shared base for list adapters. Subclasses create the holders, while this class stores the
 * context, the item list and one listener, and on each bind passes the item at that position,
 * together with them, to the holder's onBind. The list is kept as the caller passed it, so changes
 * the caller makes show only after a notify call.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.ui.listeners.BaseRecyclerListener;
import com.norvavik.oiltycoon.ui.viewholders.BaseViewHolder;

import java.util.ArrayList;

/**
 * Base adapter: holds the items and the listener, and binds each row through its holder.
 */
public abstract class GenericRecyclerAdapter<T, L extends BaseRecyclerListener, VH extends BaseViewHolder<T, L>> extends RecyclerView.Adapter<VH> {

    private Context context;
    private ArrayList<T> items;
    /**
     * Null until setListener is called. Each holder gets whatever is set at bind time, so setting
     * it before setAdapter means every row receives it.
     */
    private L listener;

    public GenericRecyclerAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.onBind(items.get(position), listener, context, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * After the removal is animated, the rows from this position on are refreshed, because holders
     * capture their bound position in their click handlers.
     */
    public void remove(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * The item is found with equals. An item that is not in the list is ignored.
     */
    public void remove(T item) {
        int position = items.indexOf(item);
        if (position != -1)
            remove(position);
    }

    protected View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
