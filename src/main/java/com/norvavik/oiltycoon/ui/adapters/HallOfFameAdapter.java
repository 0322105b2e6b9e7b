/*
 * Shows the leaderboard: each row takes a name, cash and rank from getArr1, getArr2 and getArr3 of
 * one ArraysData at the same position. The cash is shown shortened through Util.suffixConverter,
 * the rank number sets the rank card's colour, and the same cash value chooses the avatar through
 * MilestoneManagerHallOfFame.getUserProfilePic. The row count follows getArr1, so the other two
 * lists must be at least as long.
 */
package com.norvavik.oiltycoon.ui.adapters;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.masters.MilestoneManager;
import com.norvavik.oiltycoon.bl.masters.MilestoneManagerHallOfFame;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.HallOfFameActivity;
import com.norvavik.oiltycoon.ui.utils.Util;

import java.math.BigInteger;

public class HallOfFameAdapter extends RecyclerView.Adapter<HallOfFameAdapter.ViewHolder> {

    ArraysData arraysData;
    HallOfFameActivity activity;

    public HallOfFameAdapter(ArraysData arraysData, HallOfFameActivity activity) {

        this.arraysData = arraysData;
        this.activity = activity;
    }


    @Override
    public HallOfFameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hall_of_fame_row, parent, false);
        HallOfFameAdapter.ViewHolder viewHolder = new HallOfFameAdapter.ViewHolder(view);

        return viewHolder;
    }

    /**
     * These fields are reassigned on every bind rather than once per adapter.
     */
    private Person person;
    private CashManager cashManager;
    private MilestoneManager milestoneManager;
    private MilestoneManagerHallOfFame milestoneManagerHallOfFame;

    @Override
    public void onBindViewHolder(HallOfFameAdapter.ViewHolder holder, final int position) {

        holder.tvName.setText(arraysData.getArr1().get(position));

        // The cash entry is converted to a string and then shortened for display, while the avatar
        // lookup below parses the same entry as a number.
        holder.tvCash.setText(Util.suffixConverter(arraysData.getArr2().get(position).toString()));

        // The rank text must be a whole number, since the switch below parses it with
        // Integer.parseInt; any other text throws NumberFormatException.
        holder.tvRank.setText(arraysData.getArr3().get(position));

        //COLORS FOR DIFFERENT RANKING CARDS
        switch (Integer.parseInt(arraysData.getArr3().get(position))) {

            // Ranks 1 to 3 take their colour; the rest the card's plain white, also when a recycled
            // top-three card is reused for a lower rank.
            case 1:
                holder.cvRank.setCardBackgroundColor(0xffffd700);
                break;

            case 2:
                holder.cvRank.setCardBackgroundColor(0xffc0c0c0);
                break;

            case 3:
                holder.cvRank.setCardBackgroundColor(0xffcd7f32);
                break;

            default:
                holder.cvRank.setCardBackgroundColor(0xffffffff);
        }


        // Singletons are fetched anew on each bind.
        person = Person.getInstance();
        cashManager = CashManager.getInstance();
        // A new MilestoneManagerHallOfFame is built for each bound row. The cash string is then
        // parsed with new BigInteger, so it must be plain digits with an optional sign; an already
        // shortened form such as "1.5K" would throw NumberFormatException.
        milestoneManagerHallOfFame = new MilestoneManagerHallOfFame();
        //setting the avatar to the users
        int pic = milestoneManagerHallOfFame.getUserProfilePic(new BigInteger(arraysData.getArr2().get(position)));

        // The returned value is used as a drawable resource id.
        holder.ivAvatar.setImageResource(pic);

    }

    @Override
    public int getItemCount() {
        return arraysData.getArr1().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvCash;
        TextView tvRank;
        CardView cvRank;
        ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tv_halloffame_name);
            tvCash = itemView.findViewById(R.id.tv_halloffame_cash);
            tvRank = itemView.findViewById(R.id.tv_halloffame_rank);
            // cvRank is the CardView whose background the rank switch sets.
            cvRank = itemView.findViewById(R.id.rank_card);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);

        }
    }
}
