/*
 * Row of the milestone list. The constructor finds the card, the image and two labels, and onBind
 * fills them from a MileStone, taking the image and the colour from resource ids the model holds.
 * The listener is accepted but not used, so rows do not react to taps.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.MileStone;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.utils.Util;

/**
 * ViewHolderClass for RecyclerView Item - Milestone
 */
public class MilestoneViewHolder extends BaseViewHolder<MileStone, OnRecyclerObjectClickListener<MileStone>> {

    private CardView card;
    private ImageView image;
    private TextView name, cash;

    public MilestoneViewHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.card_milestone);
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
        cash = itemView.findViewById(R.id.cash);
    }

    @Override
    public void onBind(MileStone item, @Nullable OnRecyclerObjectClickListener<MileStone> listener, Context context, int position) {
        image.setImageResource(item.getImageId());
        name.setText(item.getName());
        // For 25000000: group = (8-1)/3 = 2, the whole part is "25", and the next digit is '0', so
        // no decimal is added and the label reads 25M.
        cash.setText(Util.suffixConverter(item.getCash().toString()));
        // getColorId is a resource id and has to be resolved through the context before it is used
        // as a colour.
        card.setCardBackgroundColor(ContextCompat.getColor(context, item.getColorId()));
    }
}
