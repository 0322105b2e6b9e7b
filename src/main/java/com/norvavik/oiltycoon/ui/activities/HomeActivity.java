/*
 * Runs the game's main screen: it decides at startup whether the player must update, restore an
 * earlier account, register or log in, and only then builds the tabbed UI. Startup is a chain:
 * onCreate asks for storage permissions, the permission result calls registrationCheck, and every
 * successful account path ends in initializeApp. Server calls on Person run on plain worker
 * threads and post their outcome back with runOnUiThread, and they share the progressDialog and
 * textDialog fields. After setup, the pager and bottom navigation track each other, and the
 * OnAdsListener callbacks turn finished ads into in-game rewards.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.masters.RandomStringManager;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.ui.activities.casino.CasinoActivity;
import com.norvavik.oiltycoon.ui.adapters.ViewPagerAdapter;
import com.norvavik.oiltycoon.ui.fragments.HomeFragment;
import com.norvavik.oiltycoon.ui.listeners.OnAdsListener;
import com.norvavik.oiltycoon.ui.receivers.ConnectivityReceiver;
import com.norvavik.oiltycoon.ui.services.BillingManager;
import com.norvavik.oiltycoon.ui.utils.Util;
import com.norvavik.oiltycoon.ui.views.LoginDialog;
import com.norvavik.oiltycoon.ui.views.RegistrationDialog;
import com.norvavik.oiltycoon.ui.views.TextDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class HomeActivity extends AppCompatActivity implements OnAdsListener{
    /**
     * Matched against requestCode in onRequestPermissionsResult; the value only has to agree
     * between the request and that switch.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private ViewPager viewPager;

    private BottomNavigationView bottomNavigationView;
    private MenuItem prevMenuItem;

    private ViewPagerAdapter adapter;
    private ConnectivityReceiver mReceiver;
    /**
     * Holds the finished flag from the latest rewarded-video close; a reward is given only when it
     * is true.
     */
    private boolean watchedFullVideo;

    private RegistrationDialog registrationDialog;
    /**
     * Singleton store read and written under the keys "User ID", "User Name", "Is User registered"
     * and "afw".
     */
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();
    private LoginDialog loginDialog;

    /**
     * One field is shared by every blocking operation, so each ProgressDialog.show replaces the
     * reference and the worker's UI callback dismisses whichever dialog was shown last.
     */
    private ProgressDialog progressDialog;
    private TextDialog textDialog;

    private ImageView buttonProfile;
    private ImageView buttonSave;
    private ImageView buttonRemoveAds;
    private ImageView buttonCredits;
    private InterstitialAd mInterstitialAd; //Google Ad
    private RewardedVideoAd mRewardedVideoAd; //Google Video


    private BillingManager billingManager;

    /**
     * Set in registrationCheck; all account, save and reward code reads it, so none of it may run
     * before the permission result has started startup.
     */
    private Person person;
    public HomeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The answer arrives asynchronously in onRequestPermissionsResult, and that callback is
        // what starts the rest of startup, so nothing else happens until the user responds.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        // Each ad type is initialized by its own call with the same app id; showVideoAds and
        // showInterstitial rely on both.
        Appodeal.initialize(this,getString(R.string.APPODEAL_APP_ID), Appodeal.REWARDED_VIDEO);
        Appodeal.initialize(this,getString(R.string.APPODEAL_APP_ID), Appodeal.INTERSTITIAL);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches call registrationCheck, so startup continues whether or not storage access
        // was granted.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registrationCheck();
                } else {
                    registrationCheck();
                }
                break;
        }
    }
    /**
     * Shows a progress dialog the user cannot dismiss and asks Person off the UI thread whether an
     * update is required. Back on the UI thread, a required update shows only the update dialog.
     * Otherwise a logged-in player goes straight to initializeApp, and anyone else is restored
     * from the credentials file or sent to registration.
     */
    private void registrationCheck() {
        person = Person.getInstance();
        progressDialog = ProgressDialog.show(HomeActivity.this,
                getString(R.string.loading), getString(R.string.please_wait),true,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The argument 3 is passed to Person unchanged; its meaning lies inside
                // Person.shouldUpdate.
                final boolean shouldUpdate = person.shouldUpdate(3);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The update path skips ads, intent handling and initialization, because
                        // the update dialog finishes the activity on either button.
                        if (shouldUpdate) {
                            showUpdateDialog();
                        } else {
                            setUpAds();
                            parseIntentIfAny();
                            // Only a player who is not logged in looks for the credentials file; a
                            // missing file leads to the registration dialog instead.
                            if (!person.isLoggedIn()){
                            File root = Environment.getExternalStorageDirectory();
                            File dir = new File(root.getAbsolutePath() + "/MyTycoonAppFile");
                            File file = new File(dir, "tycoonCredentials.txt");
                            FileInputStream fis;
                            try {
                                fis = new FileInputStream(file);
                                InputStreamReader inputStreamReader =
                                        new InputStreamReader(fis);
                                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                                // Lines are joined with no separator, so a file holding "<id>
                                // <name>" on one line, as showUpdateDialog and registerUser write
                                // it with no newline, comes back unchanged.
                                StringBuffer stringBuffer = new StringBuffer();
                                String message = null;
                                while ((message = bufferedReader.readLine()) != null) {
                                    stringBuffer.append(message );
                                }
                                bufferedReader.close();
                                // File content is "<user id> <user name>"
                                stringBuffer.substring(0, stringBuffer.indexOf(" "));
                                // The name is everything after the first space; for "42 Driller",
                                // indexOf(" ") is 2 and substring(3) gives "Driller". Only the
                                // name is passed on, and the id sent with it comes from the
                                // mypref2 preferences.
                                String textUserName = stringBuffer.substring(stringBuffer.indexOf(" ")+ 1);
                                registerPreviousUser(textUserName);
                            }

                            catch (FileNotFoundException e) {

                                // No file means no earlier account on this device, so the player
                                // starts a fresh registration.
                                showRegistrationDialog();

                            }catch (IOException ioe) {
                                // A read error is handled like a missing file and falls back to
                                // fresh registration.
                                showRegistrationDialog();

                        }}
                            else {
                                // Already logged in, so the UI is built without any dialog.
                                initializeApp();
                            }

                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the player to update. On accept it opens the store page and writes the current id and
     * name to the credentials file, so a later start that is not logged in can find the name and
     * call registerPreviousUser. Both buttons then finish the activity.
     */
    private void showUpdateDialog() {
        textDialog = new TextDialog(HomeActivity.this, getString(R.string.please_update), new TextDialog.OnTextDialogListener() {
            @Override
            public void onAccept(TextDialog dialog) {
                Util.openPlayStorePage(HomeActivity.this, "com.norvavik.oiltycoon");
                String textUserID = String.valueOf(sharedPrefService.getInt("User ID"));
                String textUserName = sharedPrefService.getString("User Name");
                // The trailing space separates id from name, giving for example "42 Driller", the
                // shape registrationCheck splits on its first space.
                textUserID = textUserID + " ";
                String state = Environment.getExternalStorageState();
                // The file is written only when external storage is mounted; otherwise the player
                // sees a toast and no file is written.
                if(Environment.MEDIA_MOUNTED.equals(state)) {
                    File root = Environment.getExternalStorageDirectory();
                    File dir = new File(root.getAbsolutePath()+"/MyTycoonAppFile");
                    if(!dir.exists()) {
                        // mkdir creates only the last directory, which is enough because the
                        // storage root already exists.
                        dir.mkdir();
                    }
                    File file =  new File(dir,"tycoonCredentials.txt");
                    FileOutputStream fos;
                    try {
                        // A non-append stream, so each write replaces the previous credentials
                        // rather than adding to them.
                        fos = new FileOutputStream(file);
                        fos.write(textUserID.getBytes());
                        fos.write(textUserName.getBytes());
                        fos.close();
                        Toast.makeText(HomeActivity.this, "Message saved", Toast.LENGTH_SHORT).show();
                    }catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                else {
                    Toast.makeText(HomeActivity.this, "SD card not found", Toast.LENGTH_SHORT).show();
                }
                // The activity closes after accept as well as reject, so an outdated build cannot
                // reach the game.
                finish();
            }

            @Override
            public void onReject(TextDialog dialog) {
                finish();
            }
        });
        // Not cancelable, so Back cannot bypass the update choice.
        textDialog.setCancelable(false);
        textDialog.show();
    }

    /**
     * Handles two optional extras on the launching intent. A Valuable parcel is marked explored on
     * a worker thread and its result is then shown. A "cashWin" amount is credited at once and its
     * "winDisp" text is shown.
     */
    private void parseIntentIfAny() {
        if (getIntent().getParcelableExtra(Valuable.class.getSimpleName()) != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Valuable valuable = getIntent().getParcelableExtra(Valuable.class.getSimpleName());

                    // Runs on the worker thread, and the result dialog is posted only after it
                    // returns.
                    person.explored(valuable.getId());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showResult(getString(R.string.exploration_finished_formatted,
                                valuable.getName(),valuable.getConstant()));
                        }
                    });
                }
            }).start();
        }
        if (getIntent().hasExtra("cashWin")) {
            // A missing amount defaults to 0, so a bare "cashWin" key credits nothing.
            person.increase_cash(getIntent().getIntExtra("cashWin", 0));
            // Removing the key keeps the same intent from crediting the win again if it is parsed
            // a second time.
            getIntent().removeExtra("cashWin");
            showResult(getIntent().getStringExtra("winDisp"));
        }
    }

    /** Shows the result an opened notification brings, with an OK button. */
    private void showResult(String text) {
        // The reject label is empty and both buttons only dismiss, so the dialog acts as a
        // one-button notice.
        textDialog = new TextDialog(HomeActivity.this, text, getString(R.string.ok), "", new TextDialog.OnTextDialogListener() {
            @Override
            public void onAccept(TextDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onReject(TextDialog dialog) {
                dialog.dismiss();
            }
        });
        textDialog.show();
    }

    /**
     * Offers three ways in: register a chosen name, switch to login with the typed name, or skip
     * with a random name. The dialog is not cancelable, so one of these must be chosen.
     */
    private void showRegistrationDialog() {
        registrationDialog = new RegistrationDialog(HomeActivity.this,
                new RegistrationDialog.OnRegistrationDialogListener() {
                    @Override
                    public void onSetClick(String userName) {
                        registerUser(userName);
                        // Set on the UI thread right after the worker starts, so it is already
                        // true before the server has answered.
                        sharedPrefService.setBoolean("Is User registered", true);

                    }

                    @Override
                    public void onLoginClick(String userName) {
                        // The dialog is only dismissed here; onCancelClick in the login dialog
                        // shows this same instance again.
                        registrationDialog.dismiss();
                        showLoginDialog(userName);
                    }

                    @Override
                    public void onSkipClick() {
                        // A random 10-character name gives the player an anonymous account;
                        // registerSkippedUser draws a new one if the name is taken.
                        String alphanumeric =  RandomStringManager.getRandomString(10);

                        registerSkippedUser(alphanumeric);
                        sharedPrefService.setBoolean("Is User registered", false);

                    }
                });
        registrationDialog.setCancelable(false);
        registrationDialog.show();
    }


    /**
     * Builds the main UI once an account is ready, and every successful path calls it: logged-in
     * start, registerUser, registerPreviousUser, registerSkippedUser and loginUser. initReferences
     * must run first because the pager, navigation, button and listener steps all use the views it
     * looks up.
     */
    private void initializeApp() {
        initReferences();
        setupPagerAdapter();
        setupBottomNavigationView();
        setupBillingManager();
        updateButtonStates();
        initListeners();
        person.initializePerson();
    }

    /**
     * Every later setup step uses these views, so calling any of them before this would
     * dereference null fields.
     */
    public void initReferences() {
        viewPager = findViewById(R.id.view_pager);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        buttonSave = findViewById(R.id.save);
        buttonProfile = findViewById(R.id.profile);
        buttonRemoveAds = findViewById(R.id.remove_ads);
        buttonCredits = findViewById(R.id.credits);
    }


    private void setupPagerAdapter() {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
    }

    /**
     * Menu ids map to pager pages 0 to 3, so this order must match the page order of
     * ViewPagerAdapter. Returning true lets the tapped item show as selected.
     */
    private void setupBottomNavigationView() {
        // Called before the listener is attached, so selecting home here does not trigger a page
        // change.
        bottomNavigationView.setSelectedItemId(R.id.menu_home);
        bottomNavigationView.setOnNavigationItemSelectedListener(
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                    switch (item.getItemId()) {
                    case R.id.menu_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.menu_upgrade:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.menu_settings:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.menu_gems:
                        viewPager.setCurrentItem(3);
                        break;
            }
            return true;

                }
            });
    }

    /**
     * Queries in-app purchases and consumes each one. Only a purchase whose consume reports OK is
     * saved to Person, so a purchase the app has not yet consumed is credited on this run. A
     * non-OK query or a null list does nothing.
     */
    private void setupBillingManager() {
        billingManager = new BillingManager(this);
        billingManager.queryPurchases("inapp",
            new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(int responseCode,
                    List<Purchase> purchasesList) {
                    if (responseCode == BillingResponse.OK) {
                        if (purchasesList != null) {
                            for (Purchase purchase : purchasesList) {
                                // Each purchase gets its own consume request, and their callbacks
                                // arrive independently of one another.
                                billingManager.consumeProduct(purchase,
                                        new BillingManager.CustomizedConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(int responseCode,
                                                Purchase purchase) {
                                                if (responseCode == BillingResponse.OK) {
                                                    person.savePurchase(purchase);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            });
    }

    /**
     * Save appears only once a password exists; remove-ads appears only while ads are still on. It
     * runs again after a remove-ads purchase so that button disappears.
     */
    private void updateButtonStates() {
        buttonSave.setVisibility(person.hasPasswordAdded() ? View.VISIBLE : View.GONE);
        buttonRemoveAds.setVisibility(!(person.isAdsRemoved()) ? View.VISIBLE : View.GONE);
    }

    private void initListeners() {
        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, ProfileActivity.class));
            }
        });
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProgress();
            }
        });
        buttonRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAdsDialog();
            }
        });
        buttonCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, CreditsActivity.class));
            }
        });
        // Keeps the bottom navigation in step with swipes. This assumes a menu item's index equals
        // its page position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the first swipe no previous item is stored, so the initially selected home
                // item at index 0 is unchecked. For example, swiping from page 0 to 2 unchecks
                // item 0, checks item 2 and remembers item 2.
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                prevMenuItem = bottomNavigationView.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setUpAds() {
    }

    private void loadRewardVideo() {
        mRewardedVideoAd.loadAd(getString(R.string.MOBILE_ADS_REWARD_VIDEO_ID),
            new AdRequest.Builder()
                 .addTestDevice("B3E40CEE20DDE5C946FE633DDE4E3724")
                .build());
    }

    private void loadInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * On yes it starts the purchase flow for "remove.ads". When the purchase callback fires,
     * Person records the removal and the buttons are refreshed, which hides this option.
     */
    private void showRemoveAdsDialog() {
        textDialog = new TextDialog(HomeActivity.this,
            getString(R.string.dialog_remove_ads_text), getString(R.string.yes),
                getString(R.string.no), new TextDialog.OnTextDialogListener() {
               @Override
               public void onAccept(TextDialog dialog) {
                    dialog.dismiss();
                    billingManager.startPurchaseFlow("remove.ads",
                        new BillingManager.CustomizedPurchaseResponseListener() {
                            @Override
                            public void onPurchaseResponse(Purchase purchase) {
                                person.removeAdsFromIAP();
                                updateButtonStates();
                            }
                        });
                }

                @Override
                public void onReject(TextDialog dialog) {
                        dialog.dismiss();
                }
               });
        textDialog.show();
    }

    /**
     * Public so other screens can trigger a save; the save button is forced visible first. The
     * cloud save runs off the UI thread and its boolean result selects the toast.
     */
    public void saveProgress() {
        buttonSave.setVisibility(View.VISIBLE);
        progressDialog = ProgressDialog.show(HomeActivity.this,
                getString(R.string.saving), getString(R.string.please_wait),true,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = person.saveProgressToCloud();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(HomeActivity.this, result ? getString(R.string.saved_successfully) :
                                getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Registers a chosen name with the mypref2 "userid" value, or "" when none is stored. A result
     * of -1 means the name is taken and -2 means the request failed; in both cases the
     * registration dialog stays open for another try. Any other value dismisses the dialog, writes
     * the credentials file from the stored id and name, and initializes the app.
     */
    private void registerUser(final String userName) {
        progressDialog = ProgressDialog.show(HomeActivity.this,
            getString(R.string.registering), getString(R.string.please_wait),true,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("mypref2", Context.MODE_PRIVATE);
                // Read on the worker thread together with the server call, so the UI thread never
                // waits on preferences.
                String id = preferences.getString("userid", "");
                final int userId = person.register(userName, id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (userId == -1) {
                            Toast.makeText(HomeActivity.this,
                                    R.string.username_exists, Toast.LENGTH_SHORT).show();
                        } else if (userId == -2) {
                            Toast.makeText(HomeActivity.this,
                                    R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HomeActivity.this,R.string.welcome_message,Toast.LENGTH_SHORT).show();
                            registrationDialog.dismiss();
                            // Read back from SharedPrefService after a successful register to
                            // build the "<id> <name>" file content.
                            String textUserID = String.valueOf(sharedPrefService.getInt("User ID"));
                            String textUserName = sharedPrefService.getString("User Name");
                            textUserID = textUserID + " ";
                            String state = Environment.getExternalStorageState();
                            if(Environment.MEDIA_MOUNTED.equals(state)) {
                                File root = Environment.getExternalStorageDirectory();
                                File dir = new File(root.getAbsolutePath()+"/MyTycoonAppFile");
                                if(!dir.exists()) {
                                    dir.mkdir();
                                }
                                File file =  new File(dir,"tycoonCredentials.txt");
                                FileOutputStream fos;
                                try {
                                    fos = new FileOutputStream(file);
                                    fos.write(textUserID.getBytes());
                                    fos.write(textUserName.getBytes());
                                    fos.close();
                                    Toast.makeText(HomeActivity.this, "Message saved", Toast.LENGTH_SHORT).show();
                                }catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }catch (IOException ioe) {
                                    ioe.printStackTrace();
                                }
                            }
                            else {
                                Toast.makeText(HomeActivity.this, "SD card not found", Toast.LENGTH_SHORT).show();
                            }
                            // Initialization proceeds even when the file could not be written.
                            initializeApp();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Re-registers the name recovered from the credentials file. It uses the same result codes as
     * registerUser, but on -1 or -2 it opens the registration dialog, since none is showing on
     * this path. Success needs no dialog dismissal and goes straight to initializeApp.
     */
    private void registerPreviousUser(final String userName) {
        progressDialog = ProgressDialog.show(HomeActivity.this,
                getString(R.string.registering), getString(R.string.please_wait),true,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("mypref2", Context.MODE_PRIVATE);
                String id = preferences.getString("userid", "");
                final int userId = person.registerPreviousUser(userName, id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (userId == -1) {
                            Toast.makeText(HomeActivity.this,
                                    R.string.username_exists, Toast.LENGTH_SHORT).show();
                            showRegistrationDialog();
                        } else if (userId == -2) {
                            Toast.makeText(HomeActivity.this,
                                    R.string.please_try_again, Toast.LENGTH_SHORT).show();
                            showRegistrationDialog();
                        } else {
                            Toast.makeText(HomeActivity.this,R.string.welcome_message,Toast.LENGTH_SHORT).show();
                            initializeApp();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Registers the random name from onSkipClick. A -1 result draws a fresh random name and calls
     * itself again, so repeated collisions keep retrying, each with a new progress dialog. A -2
     * result leaves the registration dialog open; success dismisses it and initializes the app.
     */
    private void registerSkippedUser(final String userName) {
        progressDialog = ProgressDialog.show(HomeActivity.this,
                getString(R.string.loading), getString(R.string.please_wait),true,false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("mypref2", Context.MODE_PRIVATE);
                String id = preferences.getString("userid", "");
                final int userId = person.register(userName, id);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (userId == -1) {
                            String alphanumeric =  RandomStringManager.getRandomString(10);
                            registerSkippedUser(alphanumeric);
                        } else if (userId == -2) {
                            Toast.makeText(HomeActivity.this,
                                    R.string.please_try_again, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HomeActivity.this,R.string.welcome_message,Toast.LENGTH_SHORT).show();
                            registrationDialog.dismiss();
                            initializeApp();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The login dialog is prefilled with the name typed in registration. Cancel returns to that
     * same registration dialog rather than building a new one.
     */
    private void showLoginDialog(String userName) {
        loginDialog = new LoginDialog(HomeActivity.this,
                new LoginDialog.OnLoginDialogListener() {
                    @Override
                    public void onLoginClick(String userName, String password) {
                        loginUser(userName, password);
                    }

                    @Override
                    public void onCancelClick() {
                        loginDialog.dismiss();
                        registrationDialog.show();
                    }
                });
        loginDialog.show();
        loginDialog.setUserName(userName);
        loginDialog.setCancelable(false);
    }

    /**
     * Checks the name and password off the UI thread. Success closes the login dialog and
     * initializes the app; failure only shows a toast, so the dialog stays open for another try.
     */
    private void loginUser(final String userName, final String password) {
        progressDialog = ProgressDialog.show(HomeActivity.this,
                getString(R.string.logging), getString(R.string.please_wait),true,false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean result = person.loginUser(userName, password);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (result) {
                            loginDialog.dismiss();
                            Toast.makeText(HomeActivity.this, R.string.welcome_back,
                                    Toast.LENGTH_SHORT).show();
                            initializeApp();
                        } else {
                            Toast.makeText(HomeActivity.this, R.string.invalid_username_password,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Maps a card label to its screen. Upgrade cards pass "Upgrade Type", and research or explore
     * open the same activity with "valuable tab" set to 0 or 1. A label not listed does nothing.
     */
    public void onCardClick(String cardName) {
        switch (cardName) {
            case "Tools":
                Intent upgradeToolsIntent = new Intent(HomeActivity.this, UpgradeActivity.class);
                upgradeToolsIntent.putExtra("Upgrade Type", "Tools");
                startActivity(upgradeToolsIntent);
                break;
            case "Storage":
                Intent upgradeStorageIntent = new Intent(HomeActivity.this, UpgradeActivity.class);
                upgradeStorageIntent.putExtra("Upgrade Type", "Storage");
                startActivity(upgradeStorageIntent);
                break;
            case "Research":
                Intent researchIntent = new Intent(HomeActivity.this, ValuableActivity.class);
                researchIntent.putExtra("valuable tab", 0);
                startActivity(researchIntent);
                break;
            case "Explore":
                Intent exploreIntent = new Intent(HomeActivity.this, ValuableActivity.class);
                exploreIntent.putExtra("valuable tab", 1);
                startActivity(exploreIntent);
                break;
       case "Casino":
           Intent casinoIntent = new Intent(HomeActivity.this, CasinoActivity.class);
           startActivity(casinoIntent);
               break;
        }
    }
    @Override
    public void showVideoAds() {

        // The callbacks are registered after the show call, and each call replaces the set of
        // callbacks from the previous one.
        Appodeal.show(this, Appodeal.REWARDED_VIDEO);
        Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {
            @Override
            public void onRewardedVideoLoaded(boolean precache) {
                // The field may still be null if no blocking operation has run, so both checks are
                // needed before dismissing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onRewardedVideoFailedToLoad() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Toast.makeText(HomeActivity.this,R.string.cannot_load_ad,
                            Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onRewardedVideoShown() {
                Toast.makeText(HomeActivity.this, R.string.watch_full_video,
                        Toast.LENGTH_LONG).show();
            }

             @Override
             public void onRewardedVideoFinished(double amount, String name) {
                 //amount - reward amount, name - reward name
             }

            @Override
            public void onRewardedVideoClosed(boolean finished) {
                // Only a video watched to the end pays out; closing early leaves no reward.
                watchedFullVideo = finished;
                if (watchedFullVideo) {
                    // On the home page the reward is that fragment's timer. On any other page cash
                    // grows by the "afw" percent, where a stored 0 means 15 is used; for example,
                    // a stored 20 adds 20 percent.
                    if (adapter.getCurrentFragment(viewPager.getCurrentItem()) instanceof HomeFragment) {
                        ((HomeFragment) adapter.getCurrentFragment(viewPager.getCurrentItem())).startXTimer();
                        Toast.makeText(HomeActivity.this, R.string.watch_video_x_times_reward, Toast.LENGTH_LONG).show();
                    } else {
                        person.increaseCashByPercent(sharedPrefService.getInt("afw")==0?15:sharedPrefService.getInt("afw"));
                        Toast.makeText(HomeActivity.this, (sharedPrefService.getInt("afw")==0?15:sharedPrefService.getInt("afw")) + "% percent cash rewarded", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Registers the banner view id, shows an interstitial and attaches callbacks. Any exception
     * from this is printed and swallowed, so a failing ad never interrupts the game.
     */
    @Override
    public void showInterstitial() {
        try {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.show(this, Appodeal.INTERSTITIAL);
            Appodeal.isLoaded(Appodeal.INTERSTITIAL);
            Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
                @Override
                public void onInterstitialLoaded(boolean isPrecache) {
                    Log.d("Appodeal", "onInterstitialLoaded");
                }

                @Override
                public void onInterstitialFailedToLoad() {
                    Log.d("Appodeal", "onInterstitialFailedToLoad");

                }

                @Override
                public void onInterstitialShown() {
                    Log.d("Appodeal", "onInterstitialShown");
                }

                @Override
                public void onInterstitialClicked() {
                    Log.d("Appodeal", "onInterstitialClicked");
                }

                @Override
                public void onInterstitialClosed() {
                    Log.d("Appodeal", "onInterstitialClosed");
                    // The count is persisted on every close, and the remove-ads offer appears only
                    // when it reaches exactly 5. For example, a stored 4 becomes 5 and shows the
                    // dialog, while a stored 5 becomes 6 and does not.
                    long impressions = person.getInterstitialImpression() + 1;
                    person.increaseInterstitialImpression(impressions);
                    if (impressions == 5) {
                        showRemoveAdsDialog();
                    }
                }
            });

        }catch(Exception e){
            e.printStackTrace();
       }}

    public void moreGames(View view) {
        Intent intent = new Intent(HomeActivity.this,MoreGamesActivity.class);
        startActivity(intent);
    }

    /**
     * Uses bottomNavigationView, so it may only be called after initializeApp has looked up the
     * views.
     */
    public void highlightUpgradeView(){
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(bottomNavigationView.findViewById(R.id.menu_upgrade))
                .setPrimaryText("Upgrade")
                .setSecondaryText("Tap to upgrade")
                .setAutoDismiss(false)
                .setPromptFocal(new RectanglePromptFocal())
                .setPromptBackground(new RectanglePromptBackground())
                .show();
    }

    /**
     * Chartboost receives each lifecycle event from onStart through onDestroy so its state follows
     * this activity.
     */
    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);
    }

    /**
     * A new connectivity receiver is registered on every resume and unregistered in onPause, so
     * registrations stay paired one to one.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new ConnectivityReceiver();
        registerReceiver(mReceiver, filter);
        // The null check skips the rewarded-ad lifecycle calls when no such ad object has been
        // set.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
        Chartboost.onResume(this);
    }

    @Override
    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
        // Unregisters the receiver created in the matching onResume; mReceiver always holds the
        // latest one.
        unregisterReceiver(mReceiver);
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);

    }

    @Override
    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
        Chartboost.onDestroy(this);

    }
    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it. Otherwise, continue.
        if (!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
