/*
 * Shows a feed of memes from a list of MemesData and wires up each row's actions. Binding fills
 * the id, caption, picture, user name, like and comment counts, and picks an avatar from the user
 * name's first letter. Tapping the comment area or the picture opens MemesCommentActivity with the
 * meme id. Tapping like posts it on a background thread and updates the row back on the UI thread,
 * and share sends a text intent carrying a link built from the meme's id and picture. add and
 * addAll append to the same list the adapter displays.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.interfaces.IPerson;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.MemesData;
import com.norvavik.oiltycoon.ui.activities.MemesActivity;
import com.norvavik.oiltycoon.ui.activities.MemesCommentActivity;

import java.util.ArrayList;
import java.util.List;

public class MemesAdapter extends RecyclerView.Adapter<MemesAdapter.ViewHolder> {

    /**
     * Held by reference from the constructor, so add() changes the caller's list too.
     */
    ArrayList<MemesData> memesData;
    MemesActivity activity;

    public MemesAdapter(ArrayList<MemesData> memesData, MemesActivity activity) {

        this.memesData = memesData;
        this.activity = activity;
    }

    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    @Override
    public MemesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.memes_row, parent, false);
        MemesAdapter.ViewHolder viewHolder = new MemesAdapter.ViewHolder(view);

        return viewHolder;
    }

    /**
     * These are shared by all rows and overwritten on each bind; person is reassigned on every
     * like tap.
     */
    char userFirstLetter;
    private int profilePic;
    private Person person;

    @Override
    public void onBindViewHolder(final MemesAdapter.ViewHolder holder, final int position) {

        // The id is shown with a hash prefix, so id "42" displays as "#42".
        holder.tvMemeID.setText("#" + memesData.get(position).getId());
        holder.tvCaption.setText(memesData.get(position).getCaption());

        // Glide ties the load to the activity's lifecycle; thumbnail(0.5f) first shows a half-size
        // version while the full image loads.
        Glide.with(activity).load(memesData.get(position).getPic()).thumbnail(0.5f).into(holder.ivMemesPic);
        holder.tvUserName.setText(memesData.get(position).getUserName());
        holder.tvLike.setText(memesData.get(position).getLikes());
        holder.tvComment.setText(memesData.get(position).getComments());

        // On every bind, the id of the list's last item is stored as an int under "Total Meme
        // Count"; a last id of "57" stores 57. An id that is not an integer makes parseInt throw
        // NumberFormatException.
        sharedPrefService.setInt("Total Meme Count", Integer.parseInt(memesData.get(memesData.size() - 1).getId()));

        // An empty user name makes charAt(0) throw StringIndexOutOfBoundsException.
        userFirstLetter = memesData.get(position).getUserName().charAt(0);
        // The avatar comes from the milestone manager reached through the IPerson interface, keyed
        // by that first letter.
        profilePic = IPerson.milestoneManager.getUserProfilePic(userFirstLetter);
        holder.ivProfile.setImageResource(profilePic);

        holder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The meme id travels to the comments screen under the extra key "MemeID".
                Intent i = new Intent(activity, MemesCommentActivity.class);
                i.putExtra("MemeID", memesData.get(position).getId());
                activity.startActivity(i);

            }
        });

        holder.ivMemesPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the picture opens the same comments screen as the comment area.
                Intent i = new Intent(activity, MemesCommentActivity.class);
                i.putExtra("MemeID", memesData.get(position).getId());
                activity.startActivity(i);

            }
        });

        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                person = Person.getInstance();
                // The id is read on the UI thread before the worker starts, so the worker posts
                // the like for the meme as it was at the moment of the tap.
                final String memeId = memesData.get(position).getId();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Runs off the main thread; on success, the first entry of getArr1 in the
                        // result is the new like count.
                        final ArraysData likesData = person.postMemeLike(memeId);

                        // Views are updated only on the UI thread, as Android requires for view
                        // changes.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A failed like answers without likes, so the list is empty.
                                if (likesData.getArr1().isEmpty()) {
                                    Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The returned like count replaces the displayed one, and the
                                    // like icon switches to its liked image.
                                    holder.tvLike.setText(likesData.getArr1().get(0));
                                    holder.ivLike.setImageResource(R.drawable.likee);

                                    // The key and value come from the meme id: id "7" gives key
                                    // "one710" with value "710". The loop runs as many times as
                                    // the stored "Total Meme Count".
                                    for (int i = 0; i < sharedPrefService.getInt("Total Meme Count"); i++) {
                                        sharedPrefService.setString("one" + memesData.get(position).getId() + "10", memesData.get(position).getId() + "10");
                                    }
                                    // The like area stays unclickable after a success, until the
                                    // row is bound again and its click listener set anew.
                                    holder.llLike.setClickable(false);
                                }
                            }
                        });
                    }
                });
                // The thread is started without being kept, so nothing waits for it or cancels it.
                thread.start();
            }
        });

        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DeepLink Creation
                String appPackageName = "com.norvavik.oiltycoon";

                // The link's query parameters carry the meme id, the app package name, a title, a
                // description, the meme picture and a source tag.
                String inviteLink = "https://links.example/?link=https://studio.example/?id=" + memesData.get(position).getId()
                        + "&page=home&apn=" + appPackageName +
                        "&st=Memes" +
                        "&sd='Comedy,TimePass....'" +
                        "&si=" + memesData.get(position).getPic() + "&utm_source=AndroidApp";

                // ACTION_SEND with text/plain lets the user pick any app that accepts shared text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Firebase Deep Link");
                // The shared text is the caption, two recommendation lines and then the invite
                // link.
                intent.putExtra(Intent.EXTRA_TEXT
                        , memesData.get(position).getCaption() + " " +
                                "\r\nI recommend OilTycoon app If not yet Downloaded .\r\n" +
                                "Download it for free! \n " + inviteLink);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return memesData.size();
    }

    /**
     * Appends one item and notifies its index.
     */
    public void add(MemesData md) {
        memesData.add(md);

        // Both branches notify the new last index: with one item that index is 0, which equals
        // size - 1. For example, adding to a list of four items notifies index 4.
        if (memesData.size() == 1) {
            notifyItemInserted(0);
        } else
            notifyItemInserted(memesData.size() - 1);

    }

    /**
     * Appends each item through add(), which notifies it once.
     */
    public void addAll(List<MemesData> mdList) {
        // Each item is appended and notified on its own, so a list of N items sends N insertion
        // notifications.
        for (MemesData md : mdList) {
            add(md);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCaption;
        TextView tvMemeID;
        ImageView ivMemesPic;
        TextView tvUserName;
        TextView tvLike;
        ImageView ivLike;
        LinearLayout llLike;
        TextView tvComment;
        ImageView ivComment;
        LinearLayout llComment;
        TextView tvShare;
        ImageView ivShare;
        LinearLayout llShare;
        ImageView ivProfile;

        /**
         * All fourteen views are looked up once, when the holder is created, and reused each time
         * the row is rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            tvCaption = itemView.findViewById(R.id.tv_caption);
            ivMemesPic = itemView.findViewById(R.id.iv_memes_pic);
            tvMemeID = itemView.findViewById(R.id.tv_meme_id);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            ivProfile = itemView.findViewById(R.id.profile);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivLike = itemView.findViewById(R.id.iv_like);
            llLike = itemView.findViewById(R.id.ll_like);
            tvComment = itemView.findViewById(R.id.tv_comment);
            ivComment = itemView.findViewById(R.id.iv_comment);
            llComment = itemView.findViewById(R.id.ll_comment);
            tvShare = itemView.findViewById(R.id.tv_share);
            ivShare = itemView.findViewById(R.id.iv_share);
            llShare = itemView.findViewById(R.id.ll_share);


        }
    }


}
