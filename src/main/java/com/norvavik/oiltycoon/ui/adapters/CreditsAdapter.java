/*
 * Lists names in rows; tapping a row's message icon opens an AddMessageDialog that shows the
 * matching entry of a second list as text. getItemCount uses the size of getArr1, and the click
 * reads getArr2 at the same position, so the two lists run in parallel. Each dialog is built on
 * the CreditsActivity passed to the constructor.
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
import com.norvavik.oiltycoon.ui.activities.CreditsActivity;
import com.norvavik.oiltycoon.ui.views.AddMessageDialog;

public class CreditsAdapter extends RecyclerView.Adapter<CreditsAdapter.ViewHolder> {

    ArraysData arraysData;
    CreditsActivity activity;

    public CreditsAdapter(ArraysData arraysData, CreditsActivity activity) {

        this.arraysData = arraysData;
        this.activity = activity;

    }

    /**
     * Holds the dialog opened most recently; the cancel callback dismisses through this field, so
     * it closes whichever dialog was opened last.
     */
    AddMessageDialog addMessageDialog;

    @Override
    public CreditsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.credits_row, parent, false);
        CreditsAdapter.ViewHolder viewHolder = new CreditsAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CreditsAdapter.ViewHolder holder, final int position) {

        holder.tvUserName.setText(arraysData.getArr1().get(position));

        holder.ivUserMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap; its submit callback does nothing.
                addMessageDialog = new AddMessageDialog(activity, new AddMessageDialog.OnAddMessageDialogListener() {
                    @Override
                    public void onSubmitClick(String message) {

                    }

                    @Override
                    public void onCancelClick() {
                        addMessageDialog.dismiss();
                    }
                });
                // With cancelable false, the back key and outside touches do not close it; only
                // the cancel callback does.
                addMessageDialog.setCancelable(false);
                addMessageDialog.show();
                // These setup calls are made after show(), on the dialog as it is displayed.
                addMessageDialog.removeEditText();
                // The row's position is captured as final, so the shown text is getArr2 at the
                // index this row was bound for.
                addMessageDialog.setTextView(arraysData.getArr2().get(position));
                addMessageDialog.setCancelButtonVisibility();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes from the names list only.
        return arraysData.getArr1().size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName;
        ImageView ivUserMessage;

        public ViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tv_user_name);
            ivUserMessage = itemView.findViewById(R.id.iv_user_message);
        }
    }


}
