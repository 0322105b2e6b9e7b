/*
 * Shows in-app products in donation_iap_row rows through GenericRecyclerAdapter, which receives
 * the context and item list. This subclass only creates the holders, each a DonationViewHolder
 * wrapped around a freshly inflated row.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.InAppProduct;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.DonationViewHolder;

import java.util.ArrayList;

public class DonationAdapter extends GenericRecyclerAdapter<InAppProduct, OnRecyclerObjectClickListener<InAppProduct>, DonationViewHolder> {

    public DonationAdapter(Context context, ArrayList<InAppProduct> items) {
        super(context, items);
    }

    @Override
    public DonationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate is the base class helper that takes a layout and the parent.
        return new DonationViewHolder(inflate(R.layout.donation_iap_row, parent));
    }
}
