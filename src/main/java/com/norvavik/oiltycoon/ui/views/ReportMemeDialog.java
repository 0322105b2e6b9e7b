/*
 * Gathers a meme id and a message for a report and signals each user action to the listener: taps
 * on either field, send, and cancel. The dialog does no validation and its interface passes no
 * values, so send carries no data of its own. After send both fields are emptied, so the next
 * showing of the same instance starts blank, while cancel leaves the entered text in place.
 */
package com.norvavik.oiltycoon.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;

public class ReportMemeDialog extends Dialog {
    OnReportMemeDialogListener listener;

    private EditText etMemeId;
    private EditText etMessage;
    private TextView tvSend;
    private TextView tvCancel;

    public ReportMemeDialog(@NonNull Context context, OnReportMemeDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report_meme);
        etMemeId = findViewById(R.id.meme_id);
        etMessage = findViewById(R.id.message);
        tvSend = findViewById(R.id.send);
        tvCancel = findViewById(R.id.cancel);

        // These click listeners fire on taps of the input fields themselves, separate from the
        // text the user enters.
        etMemeId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemeidClick();
            }
        });

        etMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageClick();
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are cleared after the listener has read them in onSendClick.
                listener.onSendClick();
                etMemeId.setText("");
                etMessage.setText("");
            }
        });

        // Unlike send, cancel does not clear the fields, so their text stays for the next showing
        // of this instance.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });


    }

    public interface OnReportMemeDialogListener {
        void onSendClick();
        void onCancelClick();
        void onMemeidClick();
        void onMessageClick();
    }
}
