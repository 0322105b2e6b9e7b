/*
 * Shows the player's profile header and an editable form for name, email, mobile and gender,
 * loading and saving the profile on worker threads. onCreate shows a blocking dialog and fetches
 * the profile off the main thread, then on the UI thread fills the views through loadDetails,
 * which attaches the edit listeners once. Each edit shows or hides the save button by comparing
 * the form with the loaded values. Tapping save runs validateInputs, which on success hands the
 * values to saveProfileData on another worker thread. Between onStart and onStop the screen
 * listens on the default event bus for milestone events and swaps the profile image.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.EventBusObject;
import com.norvavik.oiltycoon.bl.models.MileStone;
import com.norvavik.oiltycoon.bl.models.UserProfile;
import com.norvavik.oiltycoon.ui.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView tvName, tvValuable, tvCash, tvGems;
    private ImageView ivProfile;
    private EditText etEmail, etName, etMobile;
    private RadioGroup rgGender;
    private Person person;
    private FloatingActionButton buttonSave;
    private ProgressDialog progressDialog;
    /**
     * Hold the last loaded or last validated form values; changed() compares the live fields with
     * them, and saveProfileData builds the saved profile from them.
     */
    private String email, name, mobile, gender;
    /**
     * result carries the save outcome from the worker thread to the UI runnable; alreadyExecuted
     * stops initListeners from attaching a second set of watchers if loadDetails runs again.
     */
    private boolean result, alreadyExecuted;
    /**
     * Set only by the loading thread and read by loadDetails and changed(); its gender stays the
     * loaded one even after a save.
     */
    private UserProfile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initReferences();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        person = Person.getInstance();

        // Indeterminate and not cancelable, so the form can't be used before the profile arrives.
        progressDialog = ProgressDialog.show(ProfileActivity.this, getString(R.string.loading), getString(R.string.please_wait), true, false);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The fetch runs off the main thread, and the views are touched only after
                    // switching back through runOnUiThread.
                    profile = person.getProfile();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            loadDetails(person);
                        }
                    });
                } catch (Exception e) {
                    // On failure loadDetails never runs, so the form stays empty and no listeners
                    // are attached.
                    progressDialog.dismiss();
                }
            }
        });
        thread.start();
    }

    private void initReferences() {
        toolbar = findViewById(R.id.tool_bar);
        ivProfile = findViewById(R.id.profile);
        tvName = findViewById(R.id.name);
        tvValuable = findViewById(R.id.valuable);
        tvCash = findViewById(R.id.cash);
        tvGems = findViewById(R.id.tv_gems);
        rgGender = findViewById(R.id.rg_gender);
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etMobile = findViewById(R.id.et_mobile);
        buttonSave = findViewById(R.id.save_profile);
    }

    /**
     * The watchers compare against the last loaded or validated values in name, email, mobile and
     * gender, so those fields must be non-null before any edit.
     */
    private void initListeners() {
        // Any checked id other than rb_male counts as F.
        rgGender.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            gender = checkedId == R.id.rb_male ? "M" : "F";
            buttonSave.setVisibility(changed() ? View.VISIBLE : View.GONE);
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button shows only when this field is non-empty and some value differs;
                // clearing the name hides it even though that is a change.
                buttonSave.setVisibility(!editable.toString().isEmpty() && changed() ? View.VISIBLE : View.GONE);
            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                buttonSave.setVisibility(!editable.toString().isEmpty() && changed() ? View.VISIBLE : View.GONE);
            }
        });
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                buttonSave.setVisibility(!editable.toString().isEmpty() && changed() ? View.VISIBLE : View.GONE);
            }
        });
        buttonSave.setOnClickListener(view -> {
            validateInputs();
        });
    }

    /** Whether a field or the gender differs from its loaded or last validated value. */
    private boolean changed() {
        // Text is compared untrimmed, so a trailing space counts as a change. Gender is compared
        // with the loaded profile's value, not with the gender field that the radio listener
        // overwrites.
        return !name.equals(etName.getText().toString()) || !email.equals(etEmail.getText().toString())
                || !mobile.equals(etMobile.getText().toString()) || !profile.getGender().equals(gender);
    }

    private void validateInputs() {
        // Checks run in the order name, gender, email, mobile, and the first failure shows its
        // toast and stops. Each value is stored trimmed as it passes, so an early failure leaves
        // the later fields at their old values.
        name = etName.getText().toString().trim();
        if (!name.isEmpty()) {
            // Empty only when the loaded profile had no gender and no radio button has been picked
            // since.
            if (!gender.isEmpty()) {
                email = etEmail.getText().toString().trim();
                // The address must also match the platform's EMAIL_ADDRESS pattern.
                if (!email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    mobile = etMobile.getText().toString().trim();
                    if (!mobile.isEmpty()) {
                        saveProfileData();
                    } else
                        Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, "Please enter valid email", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, "Please select a gender", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(this, "Please enter valid name", Toast.LENGTH_SHORT).show();
    }

    private void saveProfileData() {
        // Replaces the dialog field, so the UI runnable below dismisses this saving dialog.
        progressDialog = ProgressDialog.show(ProfileActivity.this, getString(R.string.saving), getString(R.string.please_wait), true, false);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Built from the fields last set by validateInputs and read on the worker thread.
                UserProfile profileData = new UserProfile(name, gender, mobile, email);
                result = person.saveProfile(profileData);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(ProfileActivity.this, result ? getString(R.string.saved_successfully) : getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    private void loadDetails(Person person) {
        ivProfile.setImageResource(person.getMilestone().getImageId());
        tvName.setText(person.getUserName());
        tvValuable.setText(person.getValuable());
        // Cash is converted to a string and passed through Util.suffixConverter before display.
        tvCash.setText(Util.suffixConverter((person.getCash()).toString()));
        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
        name = profile.getName();
        etName.setText(name);
        email = profile.getEmail();
        etEmail.setText(email);
        // A stored mobile number of "0" means none was entered
        mobile = profile.getMobile().equals("0") ? "" : profile.getMobile();
        etMobile.setText(mobile);
        gender = profile.getGender();
        // An empty gender leaves both buttons unchecked; otherwise M checks the group's first
        // child and any other value checks the second.
        if (!gender.isEmpty())
            ((RadioButton) rgGender.getChildAt(gender.equals("M") ? 0 : 1)).setChecked(true);
        // Listeners are attached only after the fields are filled, so the setText calls above
        // don't fire the watchers on the first load, and changed() then sees non-null values.
        if (!alreadyExecuted) {
            alreadyExecuted = true;
            initListeners();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }

    // Called on the main thread when an event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusObject response) {
        if (response.getObject() instanceof MileStone) {
            ivProfile.setImageResource(((MileStone) response.getObject()).getImageId());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so milestone events posted while the
        // screen is stopped are missed here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
