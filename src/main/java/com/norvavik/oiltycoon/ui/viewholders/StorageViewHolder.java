/*
 * Binds a Storage item to a list row: its type, level, price, capacity and image. Level text uses
 * a formatted string resource, and price and capacity go through Util.suffixConverter. Clicks are
 * forwarded to the listener with the item and its position.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.Storage;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.utils.Util;

/**
 * ViewHolderClass for RecyclerView Item - Storage
 */

public class StorageViewHolder extends BaseViewHolder<Storage, OnRecyclerObjectClickListener<Storage>> {
    private TextView type;
    private TextView level;
    private TextView previousLevel;
    private TextView price;
    private TextView capacity;
    private ImageView image;
    Person person;

    public StorageViewHolder(View itemView) {
        super(itemView);
        type = itemView.findViewById(R.id.type);
        level = itemView.findViewById(R.id.level);
        previousLevel = itemView.findViewById(R.id.previous_level);
        price = itemView.findViewById(R.id.cost);
        capacity = itemView.findViewById(R.id.capacity);
        image = itemView.findViewById(R.id.image);
    }

    @Override
    public void onBind(final Storage item, final @Nullable OnRecyclerObjectClickListener<Storage> listener, Context context, final int position) {
        type.setText(item.getType());
        person = Person.getInstance();

        // The level string resource formats the level; the row beside it shows the level one
        // below.
        level.setText(context.getString(R.string.level_formatted, item.getLevel()));
        // For example, level 4 shows 3 here; level 0 would show -1.
        previousLevel.setText(String.valueOf(item.getLevel() - 1));
        // Price is turned into a string, shortened by suffixConverter, and placed into the
        // price_formatted resource.
        price.setText(context.getString(R.string.price_formatted, Util.suffixConverter(item.getPrice().toString())));
        // Capacity is shortened the same way as the price but without a surrounding format string.
        capacity.setText(Util.suffixConverter(item.getCapacity().toString()));
        image.setImageResource(item.getImage());

        // Without a listener no click handler is set, and the row keeps whatever handler it
        // already had.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(item, position);
                }
            });
        }
    }
}
