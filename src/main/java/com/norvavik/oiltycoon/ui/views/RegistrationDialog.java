/*
 * Asks for a user name and offers three choices: set the name, go to login, or skip. Set requires
 * a non-empty trimmed name and otherwise shows a toast and stays open; login forwards whatever
 * trimmed name is present, even none; skip forwards nothing. The dialog does not close itself, and
 * all handling of the choices lives in the listener passed to the constructor.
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
import android.widget.Toast;

import com.norvavik.oiltycoon.R;

/**
 * RegistrationDialog
 */

public class RegistrationDialog extends Dialog {


    private EditText etUsername;
    private TextView buttonSet;
    private TextView buttonLogin;
    private TextView buttonSkip;

    OnRegistrationDialogListener listener;

    public interface OnRegistrationDialogListener {
        void onSetClick(String userName);

        void onLoginClick(String userName);

        void onSkipClick();
    }

    public RegistrationDialog(@NonNull Context context, OnRegistrationDialogListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_registration);
        etUsername = findViewById(R.id.user_name);
        buttonSet = findViewById(R.id.set);
        buttonLogin = findViewById(R.id.login);
        buttonSkip = findViewById(R.id.skip);

        buttonSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read and trimmed twice, once to check and once to pass, so "  bob "
                // is sent as "bob".
                if(!etUsername.getText().toString().trim().isEmpty()) {
                    listener.onSetClick(etUsername.getText().toString().trim());
                }
                else {
                    Toast.makeText(getContext(),"Please enter valid user name",Toast.LENGTH_SHORT).show();
                }
            }
        });



        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the trimmed text is empty the ternary yields an empty string, so the
                // listener always gets a non-null trimmed value, which LoginDialog.setUserName
                // skips when empty.
                listener.onLoginClick(etUsername.getText().toString().trim().isEmpty() ? "" :etUsername.getText().toString().trim());
            }
        });


        buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSkipClick();
            }
        });

    }


}
