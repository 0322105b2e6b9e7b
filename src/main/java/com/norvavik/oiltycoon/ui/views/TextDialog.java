/*
 * Shows a message rendered from HTML with an accept and a reject button whose labels are fixed at
 * construction. The short constructor uses ok and cancel as labels, and the long one takes custom
 * labels. Each button passes the dialog itself to the listener, so one listener can serve several
 * dialogs and dismiss the one that was clicked.
 */
package com.norvavik.oiltycoon.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norvavik.oiltycoon.R;

public class TextDialog extends Dialog {

    /**
     * Rendered through Html.fromHtml, so HTML tags in it become styling rather than literal text.
     */
    private final String title;

    private final String negativeText;
    private final String positiveText;

    private OnTextDialogListener listener;

    public TextDialog(@NonNull Context context, String title, OnTextDialogListener listener) {
        super(context);
        this.listener = listener;
        this.title = title;

        this.positiveText = "ok";
        this.negativeText = "cancel";
    }

    public TextDialog(@NonNull Context context, String title, String positiveText, String negativeText, OnTextDialogListener listener) {
        super(context);
        this.listener = listener;
        this.title = title;

        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);

        TextView tvText = findViewById(R.id.text);
        TextView buttonAccept = findViewById(R.id.accept);
        TextView buttonReject = findViewById(R.id.reject);

        buttonAccept.setText(positiveText);
        buttonReject.setText(negativeText);

        tvText.setText(Html.fromHtml(title));

        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAccept(TextDialog.this);
            }
        });
        buttonReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onReject(TextDialog.this);
            }
        });

        // An empty negativeText hides the reject button entirely, leaving only the accept button;
        // because this runs after the labels are set, an empty label is never shown.
        if (negativeText.equals("")) {
            buttonReject.setVisibility(View.GONE);
        }
    }

    public interface OnTextDialogListener {
        void onAccept(TextDialog textDialog);
        void onReject(TextDialog textDialog);
    }

}
