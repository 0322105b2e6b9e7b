package com.norvavik.oiltycoon.ui.listeners;

/**
 * Listener for object adapter.
 */
public interface OnRecyclerObjectClickListener<T> extends BaseRecyclerListener {
    /**
     * Receives the bound item and the adapter position captured when the view was bound.
     */
    void onItemClicked(T data, int position);
}
