/*
 * Binds a Tool to a list row, showing its type, level, price and image. The price goes through
 * Util.suffixConverter and a formatted string resource. Clicks are forwarded to the listener with
 * the tool and its position.
 */
package com.norvavik.oiltycoon.ui.viewholders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Tool;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.utils.Util;

/**
 * ViewHolderClass for RecyclerViewItem - Tool(s)
 */
public class ToolViewHolder extends BaseViewHolder<Tool, OnRecyclerObjectClickListener<Tool>> {

    private TextView type;
    private TextView price;
    private TextView level;
    private TextView previousLevel;
    private ImageView image;

    public ToolViewHolder(View itemView) {
        super(itemView);
        type = itemView.findViewById(R.id.type);
        price = itemView.findViewById(R.id.cost);
        level = itemView.findViewById(R.id.level);
        previousLevel = itemView.findViewById(R.id.previous_level);
        image = itemView.findViewById(R.id.image);
    }

    @Override
    public void onBind(final Tool item, @Nullable final OnRecyclerObjectClickListener<Tool> listener, Context context, final int position) {
        type.setText(item.getType());

        level.setText(context.getString(R.string.level_formatted, item.getLevel()));
        // Shows the level one below the current one, for example 2 when the tool is at level 3.
        previousLevel.setText(String.valueOf(item.getLevel() - 1));
        // Price is converted to text, shortened by suffixConverter, then wrapped in the
        // price_formatted resource.
        price.setText(context.getString(R.string.price_formatted, Util.suffixConverter(item.getPrice().toString())));
        image.setImageResource(item.getImage());

        // A click handler is attached only when a listener is supplied.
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
