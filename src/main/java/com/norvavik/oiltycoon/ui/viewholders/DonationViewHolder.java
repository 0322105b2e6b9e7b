/*
 * Binds a donation product to its list row, showing its gem count after a dollar sign, for example
 * "$5" for 5. The row forwards clicks to the listener together with the product and its position.
 * When the listener is null, no click handler is attached.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.InAppProduct;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.views.AddMessageDialog;

/**
 * ViewholderClass for RecyclerView Item - Donation
 */
public class DonationViewHolder extends BaseViewHolder<InAppProduct, OnRecyclerObjectClickListener<InAppProduct>> {

    private TextView price;
    private CardView cvDonationAmount;
    AddMessageDialog addMessageDialog;
    private Person person;

    public DonationViewHolder(View itemView) {
        super(itemView);
        price = itemView.findViewById(R.id.donation_amount);
        cvDonationAmount = itemView.findViewById(R.id.card_donation_amount);

    }

    @Override
    public void onBind(final InAppProduct item, @Nullable final OnRecyclerObjectClickListener<InAppProduct> listener, final Context context, final int position) {
        // The gem count is shown as the dollar amount, without any price formatting.
        price.setText("$" + String.valueOf(item.getGemsCount()));

        if (listener != null)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(item, position);
                }
            });
    }
}
