/*
 * Row of the research list. onBind loads the item's image with Glide, showing a half-size
 * thumbnail first. It then sets the name and cost, and when a listener is set it wires a click
 * that reports the item and its position.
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
 * View Holder Class for RecyclerView Item - Research
 */
public class ResearchViewHolder extends BaseViewHolder<Valuable, OnRecyclerObjectClickListener<Valuable>> {

    private ImageView image;
    private TextView name, cost;

    public ResearchViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        cost = itemView.findViewById(R.id.cost);
    }

    @Override
    public void onBind(final Valuable item, @Nullable final OnRecyclerObjectClickListener<Valuable> listener, Context context, final int position) {
        // The image URL already holds the server's images path (see ValuableManager)
        Glide.with(context)
                .load(item.getImageUrl())
                .thumbnail(0.5f)
                .into(image);

        name.setText(item.getName());
        // The cost goes into price_formatted as text, so the string resource decides the sign and
        // the layout around the number.
        cost.setText(context.getString(R.string.price_formatted, String.valueOf(item.getCost())));

        // Item and position are captured in the handler at bind time.
        if (listener != null)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(item, position);
                }
            });
    }
}
