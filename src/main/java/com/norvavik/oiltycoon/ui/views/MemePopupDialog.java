/*
 * Offers four tappable text options, post, report, take out and cancel, each forwarding one click
 * to the matching listener method with no arguments. The dialog keeps no state of its own and
 * never dismisses itself, so closing it or opening any follow-up screen is up to the listener.
 */
package com.norvavik.oiltycoon.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;

public class MemePopupDialog extends Dialog {
    /**
     * Set once in the constructor and called by every handler without a null check, so a listener
     * must be supplied.
     */
    OnMemePopupDialogListener listener;

    private TextView postMemeText;
    private TextView reportMemeText;
    private TextView takeOutMemeText;
    private TextView cancelText;

    public MemePopupDialog(@NonNull Context context, OnMemePopupDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each view id must exist in dialog_meme_popup, since every found view gets a click
        // listener right away.
        setContentView(R.layout.dialog_meme_popup);
        postMemeText = findViewById(R.id.post_meme);
        reportMemeText = findViewById(R.id.report_meme);
        takeOutMemeText = findViewById(R.id.get_your_meme_taken_out);
        cancelText = findViewById(R.id.reject);

        postMemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPostMemeClick();
            }
        });

        reportMemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReportMemeClick();
            }
        });

        takeOutMemeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onTakeOutMemeClick();
            }
        });



        // The cancel option is bound to the view with id reject.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelClick();
            }
        });

    }

    public interface OnMemePopupDialogListener {
        void onPostMemeClick();
        void onReportMemeClick();
        void onTakeOutMemeClick();
        void onCancelClick();
    }
}
