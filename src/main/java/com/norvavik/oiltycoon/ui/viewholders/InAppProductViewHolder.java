/*
 * Row of the gem store grid. The constructor finds the gem-count label. onBind writes the pack's
 * count and, when a listener is given, sets a click handler that reports the pack and its
 * position.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.InAppProduct;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;

/**
 * ViewholderClass for RecyclerView Item - In-app gems pack
 */
public class InAppProductViewHolder extends BaseViewHolder<InAppProduct, OnRecyclerObjectClickListener<InAppProduct>> {

    private TextView gems;

    public InAppProductViewHolder(View itemView) {
        super(itemView);
        gems = itemView.findViewById(R.id.gems_count);
    }

    @Override
    public void onBind(final InAppProduct item, @Nullable final OnRecyclerObjectClickListener<InAppProduct> listener, Context context, final int position) {
        gems.setText(String.valueOf(item.getGemsCount()));

        // The item and position are captured at bind time, which is why a removal has to rebind
        // the rows after it.
        if (listener != null)
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(item, position);
                }
            });
    }
}
