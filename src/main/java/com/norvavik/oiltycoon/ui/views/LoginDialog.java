/*
 * Collects a user name and password, optionally with a confirmation field, and passes them to the
 * listener only after local checks pass. onCreate binds the views and installs the click handlers,
 * so setUserName, setUsernameEnabled, showCancelButton and showConfirmPassword must be called
 * after the dialog has been created. Whether the confirmation is checked depends on
 * showConfirmPassword. Failed checks show a toast and leave the dialog open.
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
 * LoginDialog
 */

public class LoginDialog extends Dialog {


    private EditText etUsername;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private TextView buttonLogin;
    private TextView buttonCancel;


    /**
     * Trimmed values from the last login click; password is only refreshed when the user name
     * passes its check.
     */
    private String userName;
    private String password;

    private OnLoginDialogListener listener;

    public interface OnLoginDialogListener {
        void onLoginClick(String userName,String password);
        void onCancelClick();
    }

    public LoginDialog(@NonNull Context context, OnLoginDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * An empty name leaves the field's current text untouched, which matters because
     * RegistrationDialog's login button can forward an empty string.
     */
    public void setUserName(String userName) {
        if(!userName.isEmpty()) {
            etUsername.setText(userName);
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        etUsername = findViewById(R.id.user_name);
        etPassword = findViewById(R.id.password);
        etConfirmPassword = findViewById(R.id.confirm_password);
        buttonLogin = findViewById(R.id.login);
        buttonCancel = findViewById(R.id.cancel);

        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order user name, password, then confirmation, and the first
                // failure shows its toast and stops; for example a blank name with a filled
                // password reports only the user name.
                userName = etUsername.getText().toString().trim();
                if(!userName.isEmpty()) {
                    password = etPassword.getText().toString().trim();
                    if(!password.isEmpty()) {
                        // The confirmation is compared only while its field is visible; with it
                        // hidden, any non-empty password goes straight to the listener.
                        if (etConfirmPassword.getVisibility() == View.VISIBLE) {
                            // Both sides are trimmed before comparing, so "abc " and "abc" match.
                            if (etConfirmPassword.getText().toString().trim().equals(password)) {
                                listener.onLoginClick(userName,password);
                            }
                            else{
                                Toast.makeText(getContext(),"Passwords do not match",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            listener.onLoginClick(userName,password);
                        }
                    }
                    else {
                        Toast.makeText(getContext(),"Please enter valid password",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(getContext(),"Please enter valid user name",Toast.LENGTH_SHORT).show();
                }
            }
        });



        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelClick();
            }
        });

    }


    /**
     * A disabled field cannot be edited, but its text, for example one set by setUserName, is
     * still read on a login click.
     */
    public void setUsernameEnabled(boolean enable){
        etUsername.setEnabled(enable);
    }

    public void showCancelButton(boolean show){
        buttonCancel.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showConfirmPassword(boolean show){
        etConfirmPassword.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
