/*
 * Contract for rows of GenericRecyclerAdapter. A holder finds its views once in its constructor,
 * and onBind fills them for each item, receiving the listener (possibly null), a context and the
 * position.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvavik.oiltycoon.ui.listeners.BaseRecyclerListener;

/**
 * Base ViewHolder for GenericRecyclerAdapter rows.
 */
public abstract class BaseViewHolder<T, L extends BaseRecyclerListener> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(T item, @Nullable L listener, Context context, int position);
}
