/*
 * Shows a chat list where each row is laid out by its type, MINE or OTHERS. Four parallel lists
 * given to the constructor hold, for each position, the row type, an image resource id, a username
 * and a message. getItemCount and getItemViewType read only the type list, so the other three must
 * be at least as long. RecyclerView calls getItemViewType first, hands that type to
 * onCreateViewHolder to choose the layout and holder subclass, then onBindViewHolder casts by the
 * same type and fills the three views.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;

import java.util.ArrayList;

public class ChatAdapter extends  RecyclerView.Adapter<ChatAdapter.ViewHolder>  {
    /**
     * The empty lists made here are replaced by the constructor's arguments before any use.
     */
    private ArrayList<String> usernames = new ArrayList<>();
    private ArrayList<String> messages = new ArrayList<>();
    private ArrayList<Integer> profile = new ArrayList<>();
    private ArrayList<Integer> mDataSetTypes = new ArrayList<>();
    /**
     * These are the only values getItemViewType may return that lead to a holder.
     */
    public static final int MINE = 0;
    public static final int OTHERS = 1;
    private static final String TAG = "CustomAdapter";

    /**
     * Initialize the dataset of the Adapter.
     */

    public ChatAdapter(ArrayList<Integer> mDataSetTypes, ArrayList<Integer> profile, ArrayList<String> usernames, ArrayList<String> messages) {
        // The caller's lists are held by reference, so changes the caller makes appear once
        // RecyclerView is notified.
        this.mDataSetTypes = mDataSetTypes;
        this.usernames = usernames;
        this.messages = messages;
        this.profile = profile;

    }

    @Override
    public ChatAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        ViewHolder holder = null;

        // Create a new view, which defines the UI of the list item
        if (viewType == MINE) {
            // Passing false for attachToRoot lets RecyclerView attach the view itself, while the
            // parent still supplies the layout params.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_chat_mine, viewGroup, false);
            holder = new MineViewHolder(v);

        } else if (viewType == OTHERS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_chat_other, viewGroup, false);
            holder = new OthersViewHolder(v);
        }

        // A type other than MINE or OTHERS reaches this line with holder still null.
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatAdapter.ViewHolder viewHolder, final int position) {

        // The type is read back from the holder, which matches the type onCreateViewHolder built
        // it for, so the cast picks the right subclass. For example, type 1 at position 2 gives an
        // OthersViewHolder over card_chat_other.
        if (viewHolder.getItemViewType() == MINE) {
            MineViewHolder holder = (MineViewHolder) viewHolder;
            holder.username.setText(usernames.get(position));
            holder.message.setText(messages.get(position));
            holder.image.setImageResource(profile.get(position));

        } else if (viewHolder.getItemViewType() == OTHERS) {
            OthersViewHolder holder = (OthersViewHolder) viewHolder;
            holder.username.setText(usernames.get(position));
            holder.message.setText(messages.get(position));
            holder.image.setImageResource(profile.get(position));
        }
    }


    /**
     * Holder for MINE rows, looking up the same three view ids in card_chat_mine.
     */
    public class MineViewHolder extends ViewHolder {

        TextView username;
        TextView message;
        ImageView image;

        public MineViewHolder(View v) {
            super(v);
            this.username = v.findViewById(R.id.$username);
            this.message = v.findViewById(R.id.$message);
            this.image = v.findViewById(R.id.$image);

        }

    }

    /**
     * Receiver ViewHolder
     */
    public class OthersViewHolder extends ViewHolder {
        TextView username;
        TextView message;
        ImageView image;

        /**
         * The other layout uses the same ids, so both bind branches differ only in their cast.
         */
        public OthersViewHolder(View v) {
            super(v);
            this.username = v.findViewById(R.id.$username);
            this.message = v.findViewById(R.id.$message);
            this.image = v.findViewById(R.id.$image);

        }

    }

    /**
     * Common base that lets the adapter be typed over one holder class; it keeps no views of its
     * own.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataSetTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored Integer is unboxed and returned unchanged as the view type.
        return mDataSetTypes.get(position);
    }
}
