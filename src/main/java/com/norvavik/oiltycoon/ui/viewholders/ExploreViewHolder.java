/*
 * Binds an explorable Valuable to a list row: its image loads through Glide, and its name and
 * duration are shown. The shown duration is divided by the explorer count passed in at
 * construction. Only the row at position 0 is enabled and clickable; every other row is disabled
 * and covered by an overlay.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;

/**
 * View Holder Class for RecyclerView Item - Exploration
 */
public class ExploreViewHolder extends BaseViewHolder<Valuable, OnRecyclerObjectClickListener<Valuable>> {

    private final View overlay;
    private ImageView image;
    private TextView name, duration;
    /**
     * Fixed per holder, so all rows made by one adapter divide durations by the same count.
     */
    private final int explorerCount;

    public ExploreViewHolder(View itemView, int explorerCount) {
        super(itemView);
        this.explorerCount = explorerCount;
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        duration = itemView.findViewById(R.id.duration);
        overlay = itemView.findViewById(R.id.overlay);
    }

    @Override
    public void onBind(final Valuable item, @Nullable final OnRecyclerObjectClickListener<Valuable> listener, Context context, final int position) {
        // A thumbnail at half resolution is shown while the full image loads.
        Glide.with(context)
                .load(item.getImageUrl())
                .thumbnail(0.5f)
                .into(image);

        name.setText(item.getName());
        // For example, a duration of 90 with 3 explorers shows 30.
        duration.setText(String.valueOf(item.getDuration()/explorerCount) );

        // Only the first item is clickable; the rest are covered by the overlay
        if (position == 0) {
            itemView.setEnabled(true);
            overlay.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClicked(item, position);
                    }
                }
            });
        } else {
            // Holders are recycled, so the enabled state, overlay and click listener are all reset
            // here; otherwise a row reused from position 0 would stay clickable.
            itemView.setEnabled(false);
            overlay.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
        }
    }
}
