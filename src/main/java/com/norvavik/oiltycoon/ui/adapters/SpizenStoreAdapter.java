/*
 * Shows InAppProduct items as store rows; the product list, context and click listener type are
 * handled by GenericRecyclerAdapter, and this class only supplies the row view.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.InAppProduct;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.viewholders.InAppProductViewHolder;

import java.util.ArrayList;

public class SpizenStoreAdapter extends GenericRecyclerAdapter<InAppProduct, OnRecyclerObjectClickListener<InAppProduct>, InAppProductViewHolder> {

    public SpizenStoreAdapter(Context context, ArrayList<InAppProduct> products) {
        super(context, products);
    }

    @Override
    public InAppProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses in_app_product_row wrapped in an
        // InAppProductViewHolder.
        return new InAppProductViewHolder(inflate(R.layout.in_app_product_row, parent));

    }

}
