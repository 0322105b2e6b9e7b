/*
 * Fills a RecyclerView with one card per position of parallel lists from ArraysData, and sends a
 * tap on a card to that app or to its store page. Each row reads the same position from every
 * list: getArr1 gives the package name and the row count, getArr2 the title, getArr7 the
 * description, getArr5 a color string and getArr6 what Glide loads as the icon. A tap calls
 * onLaunchAnotherApp, which starts the installed app or, when it cannot be launched, hands over to
 * onGoToAnotherInAppStore.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.ui.activities.MoreGamesActivity;

public class MoreGamesAdapter extends RecyclerView.Adapter<MoreGamesAdapter.ViewHolder>{
    ArraysData arraysData;
    /**
     * Used as the Glide owner for icon loads and as the context that resolves and starts the
     * outgoing intents.
     */
    MoreGamesActivity activity;

    public MoreGamesAdapter(ArraysData arraysData, MoreGamesActivity activity) {
        super();

        this.arraysData = arraysData;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflate the custom layout
        final View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.moregames_row, parent, false); // attachToRoot is false: the RecyclerView adds the row itself

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // set the contents
        holder.tvMoreGamesTitle.setText(arraysData.getArr2().get(position));
        holder.tvMoreGamesDesc.setText(arraysData.getArr7().get(position));

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        holder.cvOurGamesCard.setCardBackgroundColor(Color.parseColor(arraysData.getArr5().get(position)));

        Glide.with(activity).load(arraysData.getArr6().get(position)).into(holder.ivMoreGamesIcon);

        holder.cvOurGamesCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String appPackageName = arraysData.getArr1().get(position);
                onLaunchAnotherApp(appPackageName);
            }
        });

    }

    public void onLaunchAnotherApp(String appPackageName) {

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that null is what sends the user to the store instead.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (intent != null) {
            // We found the activity now start the activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);

        } else {
            onGoToAnotherInAppStore(intent, appPackageName);
        }

    }

    public void onGoToAnotherInAppStore(Intent intent, String appPackageName){

        // Open the store app, falling back to the store web page
        try {
            // The market scheme needs a store app to handle it; when no activity takes it,
            // startActivity throws ActivityNotFoundException and the catch opens the same package
            // id as a web page.
            intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is set on every outgoing intent in this class, so the other app starts in a
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {

            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            activity.startActivity(intent);
        }
    }



    @Override
    public int getItemCount() {
        return arraysData.getArr1().size();
    }

    /**
     * Looks the four views up once per inflated row, so each bind only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvMoreGamesTitle;
        TextView tvMoreGamesDesc;
        ImageView ivMoreGamesIcon;
        CardView cvOurGamesCard;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMoreGamesTitle = itemView.findViewById(R.id.our_game_title);
            tvMoreGamesDesc = itemView.findViewById(R.id.our_game_description);
            ivMoreGamesIcon = itemView.findViewById(R.id.our_game_icon);
            cvOurGamesCard = itemView.findViewById(R.id.our_games_cardview);
        }
    }
}
