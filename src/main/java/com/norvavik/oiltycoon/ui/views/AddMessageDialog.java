/*
 * Shows a dialog with a prompt label, a text field and submit and cancel buttons, and hands the
 * typed message or a cancel to the listener given at construction. onCreate inflates the layout
 * and binds every view, so the public methods that change the label or visibility only work once
 * the dialog has been created, for example after show(). The dialog never dismisses itself, so
 * closing it is left to the listener.
 */
package com.norvavik.oiltycoon.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavik.oiltycoon.R;

public class AddMessageDialog extends Dialog {
    private EditText etMessage;
    private Button btSubmit;
    private Button btCancel;
    private TextView tvMessage;
    /**
     * Holds the text of the last submit click and is overwritten on each one.
     */
    private String donationMessage;

    OnAddMessageDialogListener listener;

    public AddMessageDialog(@NonNull Context context, OnAddMessageDialogListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_addmessage);
        tvMessage = findViewById(R.id.tv_message_popup);
        etMessage = findViewById(R.id.et_message);
        btSubmit = findViewById(R.id.bt_submit);
        btCancel = findViewById(R.id.bt_cancel);

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                donationMessage = etMessage.getText().toString();
                // The text is not trimmed, so an entry of only spaces counts as non-empty and
                // reaches the listener.
                if (donationMessage.isEmpty()) {
                    Toast.makeText(getContext(),"No message have been entered",Toast.LENGTH_SHORT).show();
                } else {
                    listener.onSubmitClick(donationMessage);
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelClick();
            }
        });


    }

    /**
     * GONE also removes the field from the layout, so it takes no space; a later submit still
     * reads whatever text was left in it.
     */
    public void removeEditText(){
        etMessage.setVisibility(View.GONE);
    }

    public void setTextView(String message){
        tvMessage.setText(message);
    }

    public void setSubmitButtonVisibility(){
        btSubmit.setVisibility(View.VISIBLE);
    }

    public void setCancelButtonVisibility(){
        btCancel.setVisibility(View.VISIBLE);
    }


    public interface OnAddMessageDialogListener {
        void onSubmitClick(String donationMessage);
        void onCancelClick();
    }

}
