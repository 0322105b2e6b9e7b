/*
 * Lists a meme's comments. Each row takes the user name from getArr1 and the comment text from
 * getArr2, and gets an avatar that MilestoneManagerHallOfFame.getUserProfilePic picks from the
 * number in getArr8, all at the row's position. The size of getArr1 sets the row count, so getArr2
 * and getArr8 must be at least as long.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.masters.MilestoneManagerHallOfFame;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.MemesCommentActivity;

import java.math.BigInteger;

public class MemeCommentAdapter extends RecyclerView.Adapter<MemeCommentAdapter.ViewHolder> {

    private ArraysData arraysData;
    private MemesCommentActivity activity;

    public MemeCommentAdapter(ArraysData arraysData, MemesCommentActivity activity) {

        this.arraysData = arraysData;
        this.activity = activity;
    }

    private Person person;
    private CashManager cashManager;
    private MilestoneManagerHallOfFame milestoneManagerHallOfFame;
    BigInteger cash;
    /**
     * The preferences singleton is fetched once, when the adapter is constructed.
     */
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    @Override
    public MemeCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.memes_comment_row, parent, false);
        MemeCommentAdapter.ViewHolder viewHolder = new MemeCommentAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MemeCommentAdapter.ViewHolder holder, final int position) {

        holder.tvUserName.setText(arraysData.getArr1().get(position));
        holder.tvUserComment.setText(arraysData.getArr2().get(position));

        // Both singletons are looked up again on every bind.
        person = Person.getInstance();
        cashManager = CashManager.getInstance();
        // A fresh MilestoneManagerHallOfFame is made per row. The getArr8 entry is parsed by new
        // BigInteger, so it must be an integer string, or NumberFormatException is thrown.
        milestoneManagerHallOfFame = new MilestoneManagerHallOfFame();
        //setting the avatar to the users

        int pic = milestoneManagerHallOfFame.getUserProfilePic(new BigInteger(arraysData.getArr8().get(position)));

        // The avatar is set on every bind, so a recycled row never keeps the previous user's
        // picture.
        holder.ivProfile.setImageResource(pic);
    }

    @Override
    public int getItemCount() {
        return arraysData.getArr1().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        TextView tvUserComment;
        ImageView ivProfile;


        public ViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserComment = itemView.findViewById(R.id.tv_user_comment);
            ivProfile = itemView.findViewById(R.id.profile);
        }
    }


}
