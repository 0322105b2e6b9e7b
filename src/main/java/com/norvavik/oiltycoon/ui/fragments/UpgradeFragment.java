/*
 * Shows the upgrade menu: five cards that pass a fixed label to HomeActivity.onCardClick, and an
 * optional add-password row. The password row opens a LoginDialog. On confirm, the account work
 * runs on a new thread, and the views are updated afterwards through runOnUiThread. When the
 * fragment becomes visible, setUserVisibleHint reads the person's current tutorial step, shows or
 * hides the password row, and may highlight a card. onStop closes the highlight and clears that
 * tutorial step. The host activity must be a HomeActivity, because every card handler and every
 * successful save casts getActivity to it.
 */
package com.norvavik.oiltycoon.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.views.LoginDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must be a {@link HomeActivity}.
 * Use the {@link UpgradeFragment#getInstance} factory method to
 * obtain the instance of this fragment.
 */
public class UpgradeFragment extends Fragment {
    /**
     * Kept as a field so the background thread's UI callbacks can dismiss the dialog after a
     * successful save.
     */
    private LoginDialog loginDialog;
    private CardView cvTools, cvStorage, cvResearch, cvExplore, cvCasino;
    /**
     * Holds the last tap-target prompt created by highlight, so that onStop can dismiss it.
     */
    private MaterialTapTargetPrompt prompt;
    /**
     * Captured from the person each time the fragment becomes visible. When it is non-null, onStop
     * clears the person's tutorial step.
     */
    private String ongoingTutorial;
    private static UpgradeFragment upgradeFragment;
    /**
     * Shown while the account request runs, and dismissed on the UI thread at the start of each
     * result branch.
     */
    private ProgressDialog progressDialog;
    private SharedPrefService sharedPrefService= SharedPrefService.getInstance();
    private CardView cvAddPassword;
    /**
     * Row that holds the add-password card. Its visibility follows the int preference "Is Password
     * Saved": -1 shows it, and any other value hides it.
     */
    private LinearLayout lvAddPassword;
    /**
     * Assigned in onCreateView from Person.getInstance and used by the dialog thread,
     * setUserVisibleHint and onStop.
     */
    Person person;
    public UpgradeFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the shared instance of this fragment, creating it on first use.
     *
     * @return The UpgradeFragment instance.
     */
    public static UpgradeFragment getInstance() {
        if(upgradeFragment==null){
            upgradeFragment=new UpgradeFragment();
            return upgradeFragment;
        }
        else{
            return upgradeFragment;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upgrade, container,false);
         // Taken before any listener is set, because the password flow and setUserVisibleHint read
         // it.
         person=Person.getInstance();
        cvTools = view.findViewById(R.id.tools);
        cvStorage = view.findViewById(R.id.storage);
        cvResearch = view.findViewById(R.id.research);
        cvExplore = view.findViewById(R.id.explore);
        cvCasino  = view.findViewById(R.id.casino);
        cvAddPassword =  view.findViewById(R.id.addPassword);
        lvAddPassword= view.findViewById(R.id.passwordLinearLayout);



        // Each upgrade card does no work itself and only forwards its label, such as "Tools", to
        // the host's onCardClick.
        cvTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onCardClick("Tools");
            }
        });

        cvStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onCardClick("Storage");
            }
        });



        cvResearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onCardClick("Research");
            }
        });

        cvExplore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onCardClick("Explore");
            }
        });

        cvCasino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).onCardClick("Casino");
            }
        });

        cvAddPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Opens the credential dialog; the account work happens only after the user
               // confirms it.
               showAddPasswordDialog();
            }
        });

        return view;

    }

    /**
     * Builds and shows the LoginDialog, then sets its fields to match the registration state. On
     * confirm there are three outcomes. A registered user always just adds a password. An
     * unregistered user who keeps the stored "User Name" also just adds a password. An
     * unregistered user who types a different name is registered under that name through
     * registerSkippedUser.
     */
    private void showAddPasswordDialog() {
        loginDialog = new LoginDialog(getContext(), new LoginDialog.OnLoginDialogListener() {

            @Override
            public void onLoginClick(final  String userName,final String password) {
                // The trailing true, false make the progress dialog indeterminate and not
                // cancelable, so the user can't dismiss it while the thread runs.
                progressDialog = ProgressDialog.show(getContext(), "Adding", getString(R.string.please_wait), true, false);
                // person.addPassword and registerSkippedUser run on this new thread. Every view,
                // toast and preference update that follows is posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The branch is chosen by the boolean preference "Is User registered", the
                        // same flag that decides below whether the name field is editable.
                        if(!sharedPrefService.getBoolean("Is User registered")) {

                            // The name is unchanged, so only a password is attached to the
                            // existing account.
                            if (userName.equals(sharedPrefService.getString("User Name"))) {
                                final boolean result = person.addPassword( password);
                                // If the fragment has been detached in the meantime, getActivity
                                // returns null and the result is not delivered to the screen.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            // On failure the login dialog stays open, so the user
                                            // can try again with the same input.
                                            if (result) {
                                                loginDialog.dismiss();
                                                Toast.makeText(getContext(), R.string.success, Toast.LENGTH_SHORT).show();
                                                ((HomeActivity) getActivity()).saveProgress();
                                                lvAddPassword.setVisibility(View.GONE);
                                                // Storing 1 keeps the row hidden on later visits,
                                                // because setUserVisibleHint shows it only for -1.
                                                sharedPrefService.setInt("Is Password Saved",1);

                                            } else {
                                                Toast.makeText(getContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }

                            } else {
                                // A different name registers the skipped user under that name. A
                                // false return is reported to the user as the name already being
                                // taken.
                                final boolean status = person.registerSkippedUser(userName,password);
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (!status) {
                                                Toast.makeText(getContext(), R.string.username_exists, Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(getContext(), "registered success", Toast.LENGTH_SHORT).show();
                                                loginDialog.dismiss();
                                                lvAddPassword.setVisibility(View.GONE);
                                                sharedPrefService.setInt("Is Password Saved",1);
                                                ((HomeActivity) getActivity()).saveProgress();

                                                // The new name replaces the stored one and is then
                                                // read back for the text that follows.
                                                sharedPrefService.setString("User Name",userName);
                                                String userID      =String.valueOf(sharedPrefService.getInt("User ID"));
                                                String userNAME    =sharedPrefService.getString("User Name");
                                                // The trailing space separates the id from the name
                                                // when both are written one after the other. For
                                                // example, id 42 and name player1 become "42
                                                // player1".
                                                userID         =userID+" ";

                                                String state = Environment.getExternalStorageState();
                                                if (Environment.MEDIA_MOUNTED.equals(state)) {

                                                    File root = Environment.getExternalStorageDirectory();
                                                    File dir = new File(root.getAbsolutePath() + "/MyTycoonAppFile");
                                                    if (!dir.exists()) {
                                                        dir.mkdir();
                                                    }
                                                    File file = new File(dir, "tycoonCredentials.txt");

                                                    try {
                                                        FileOutputStream fos = new FileOutputStream(file);
                                                        byte[] data = userID.getBytes();
                                                        fos.write(data);
                                                        data = userNAME.getBytes();
                                                        fos.write(data);
                                                        fos.close();
                                                        Toast.makeText(getContext(), "Message saved", Toast.LENGTH_SHORT).show();
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                }

                                                else{
                                                    Toast.makeText(getContext(), "SD card not found", Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                        }
                                    });
                                }
                            }

                        }else{
                            // A registered user's name field is disabled, so only the password is
                            // added here. The success path matches the one for an unregistered
                            // user who keeps the same name.
                            final boolean result = person.addPassword(password);
                            if(getActivity()!=null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (result) {
                                            loginDialog.dismiss();
                                            Toast.makeText(getContext(), R.string.success, Toast.LENGTH_SHORT).show();
                                            ((HomeActivity) getActivity()).saveProgress();
                                            lvAddPassword.setVisibility(View.GONE);
                                            sharedPrefService.setInt("Is Password Saved",1);

                                        } else {
                                            Toast.makeText(getContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onCancelClick() {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();
        // The name field is editable only for users who aren't registered yet, which matches the
        // registration branch taken on confirm.
        if (!sharedPrefService.getBoolean("Is User registered")) {

            loginDialog.setUsernameEnabled(true);
        }
        else {
            loginDialog.setUsernameEnabled(false);
        }
        // Prefills the person's current name, so an unregistered user who leaves it as is takes
        // the add-password branch.
        loginDialog.setUserName(person.getUserName());
        loginDialog.showCancelButton(true);
        loginDialog.showConfirmPassword(true);
        // The dialog isn't closed by back or by an outside touch, so only the cancel button or a
        // successful save closes it.
        loginDialog.setCancelable(false);


    }
    /**
     * Auto-dismiss is off, so the prompt stays on screen until it is dismissed explicitly, for
     * example in onStop.
     */
    private void highlight(View target,String primaryText,String secondaryText){
        prompt = new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(target)
                .setPrimaryText(primaryText)
                .setPromptFocal(new RectanglePromptFocal())
                .setPromptBackground(new RectanglePromptBackground())
                .setAutoDismiss(false)
                .setSecondaryText(secondaryText)
                .show();

    }
    @Override
    public void onStop() {
        // The prompt is dismissed here only when it is in STATE_NON_FOCAL_PRESSED; in any other
        // state this call leaves it alone.
        if(prompt!=null&&prompt.getState()== MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED){
            prompt.dismiss();
        }

        // Leaving the screen ends the tutorial step that was active when it became visible, so it
        // doesn't carry over to another screen.
        if(ongoingTutorial!=null){
            person.setOngoingTutorial(null);
        }
        super.onStop();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint may run before onCreateView, when person and lvAddPassword are still
        // null; the row and tutorial then wait for the next visit.
        if (isVisibleToUser && lvAddPassword != null){
            ongoingTutorial= person.getOngoingTutorial();
            // Only the stored value -1 shows the row. Once a save writes 1, the row stays hidden.
            if(sharedPrefService.getInt("Is Password Saved")==-1){
                lvAddPassword.setVisibility(View.VISIBLE);
            }
            else{
                lvAddPassword.setVisibility(View.GONE);
            }
            if(ongoingTutorial!=null){
                // The Excavate, Mine and Sell variants of a step all highlight the same card. Any
                // value not listed here shows no prompt.
                switch (ongoingTutorial){
                    case "Excavate Tools":
                    case "Mine Tools":
                    case "Sell Tools":

                        highlight(cvTools,"Tools","Tap the tool card to upgrade");
                        break;
                    case "Excavate Storage":
                    case "Mine Storage":
                    case "Sell Storage":

                        highlight(cvStorage,"Storage","Tap the storage card to upgrade");
                        break;
                    case "Research valuable":
                        // Research is highlighted only when cash is at least 195. With 194 the
                        // step is still active but no prompt appears.
                        if(person.getCash().compareTo(BigInteger.valueOf(195))>=0){
                            highlight(cvResearch,"Research","Tap to research new metals");
                        }

                        break;
                    case "Explore valuable":

                        highlight(cvExplore,"Explore","Tap to explore researched metals");
                        break;
                }
            }
        }
    }

}
