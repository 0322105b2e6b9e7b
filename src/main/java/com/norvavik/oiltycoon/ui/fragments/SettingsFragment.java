/*
 * Runs a reward screen that offers a one-time Twitter follow bonus of 50 gems, a Facebook link
 * share allowed once per calendar day, and a video ad shown by the host activity, plus links to
 * the chat and get-cash screens. onAttach takes the host as an OnAdsListener, and onCreateView
 * wires every card. Every confirmation goes through the shared textDialog field, which
 * closeTextDialog dismisses. Persistent state lives in SharedPrefService: a Twitter-followed flag
 * and the date of the last Facebook post. Facebook share results come back through
 * onActivityResult, which passes them to callbackManager and on to the callback registered at
 * share time.
 */
package com.norvavik.oiltycoon.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.ui.activities.ChatActivity;
import com.norvavik.oiltycoon.ui.activities.GetCashActivity;
import com.norvavik.oiltycoon.ui.listeners.OnAdsListener;
import com.norvavik.oiltycoon.ui.views.TextDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnAdsListener} interface.
 * Use the {@link SettingsFragment#getInstance} factory method to
 * obtain the instance of this fragment.
 */
public class SettingsFragment extends Fragment {
    /**
     * Holds whichever confirmation dialog was opened last. Every click handler overwrites it, and
     * closeTextDialog acts only on this reference.
     */
    private TextDialog textDialog;
    private static SettingsFragment settingsFragment;
    /**
     * Set in onAttach; the watch-TV accept handler calls showVideoAds on it, so onAttach must run
     * before that click.
     */
    private OnAdsListener mCallback;
    private Person person;
    private SharedPrefService sharedPrefService=SharedPrefService.getInstance();
    /**
     * Created in onCreateView only when the Facebook SDK reports it is initialized. The share
     * callback and onActivityResult both use it.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private boolean istodayfbposted;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the shared instance of this fragment, creating it on first use.
     *
     * @return The SettingsFragment instance.
     */
    public static SettingsFragment getInstance() {
        if(settingsFragment==null){
            settingsFragment=new SettingsFragment();
            return settingsFragment;
        }
        else{
            return settingsFragment;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that doesn't implement OnAdsListener fails here, at attach time, rather than
        // later when a video card is tapped.
        try {
            mCallback = (OnAdsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnRewardAdsListener");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_settings, container,false);
        if(FacebookSdk.isInitialized()){
            callbackManager= CallbackManager.Factory.create();
        }
        // Built with the fragment, so the share activity's result is delivered to this fragment's
        // onActivityResult.
        shareDialog=new ShareDialog(this);
        person=Person.getInstance();
        CardView fbPost    = view.findViewById(R.id.fb_post);
        final CardView twitterFollow   = view.findViewById(R.id.twitter_follow);
        final CardView watchTv   = view.findViewById(R.id.watch_tv);
        CardView friends    = view.findViewById(R.id.friends);
        CardView getCash    = view.findViewById(R.id.get_cash);
        final LinearLayout llTwitter= view.findViewById(R.id.twitterLinearLayout);
        // The Twitter row stays visible until the follow flag is stored, which happens in the
        // accept handler below. After that the row is hidden on every later view creation.
        if(!sharedPrefService.getBoolean(Constants.IS_TWITTER_FOLLOWED)){
            llTwitter.setVisibility(View.VISIBLE);
        }
        else{
            llTwitter.setVisibility(View.GONE);
        }


        twitterFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 50 in the prompt text and the 50 credited below are separate literals and
                // have to be changed together.
                textDialog=new TextDialog(getContext(), getString(R.string.follow_twitter_formatted,"50"),  new TextDialog.OnTextDialogListener() {
                    @Override
                    public void onAccept(TextDialog dialog) {
                        closeTextDialog();
                        Intent intent;
                        try {
                        // getPackageInfo throws when the Twitter app isn't installed. Control then
                        // goes to the catch, which builds a browser URL for the same user instead.
                        getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                         intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=100000000000000001"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?user_id=100000000000000001"));
                    }
                        startActivity(intent);
                        // The gems and the flag are applied as soon as startActivity returns.
                        // Nothing waits for a result from the screen that was opened.
                        Person.gemsManager.creditGems(50L);
                        sharedPrefService.setBoolean(Constants.IS_TWITTER_FOLLOWED, true);
                        llTwitter.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReject(TextDialog dialog) {
                        closeTextDialog();
                    }
                });
                textDialog.show();


            }
        });
        fbPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Limited to one post per local calendar day, as decided by canPostOnFacebookToday
                // from the stored date string.
                if(canPostOnFacebookToday()){
                    // The percent shown in the prompt is parsed from a string resource. A resource
                    // value that isn't numeric would throw NumberFormatException here.
                    textDialog=new TextDialog(getContext(),  getString(R.string.share_facebook_formatted,Integer.parseInt(getString(R.string.FACEBOOK_SHARE_REWARD_IN_PERCENT))), new TextDialog.OnTextDialogListener() {
                        @Override
                        public void onAccept(TextDialog dialog) {
                            closeTextDialog();
                            // If the share dialog can't show link content, accepting only closes
                            // the prompt: nothing is shared and nothing is rewarded.
                            if (ShareDialog.canShow(ShareLinkContent.class)) {
                                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.norvavik.oiltycoon")).build();
                                shareDialog.show(linkContent);
                                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                                    @Override
                                    public void onSuccess(Sharer.Result result) {
                                        // The post date is recorded only on success. A cancel or
                                        // an error therefore leaves the day's share still
                                        // available.
                                        setFBpostDate();
                                        person.increaseCashByPercent(200);
                                        Toast.makeText(getActivity(), getString(R.string.facebook_share_rewarded_formatted,Integer.parseInt(getString(R.string.FACEBOOK_SHARE_REWARD_IN_PERCENT))), Toast.LENGTH_LONG).show();

                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onError(FacebookException error) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onReject(TextDialog dialog) {
                            closeTextDialog();
                        }
                    });
                    textDialog.show();
                    }
                    else{
                    Toast.makeText(getActivity(),"Already posted please try next day",Toast.LENGTH_SHORT).show();
                }


            }
        });
        watchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad reward number in the prompt comes from the int preference "afw", and 15
                // is shown whenever that value reads as 0.
                textDialog=new TextDialog(getContext(), getString(R.string.watch_tv_formatted,sharedPrefService.getInt("afw")==0?15:sharedPrefService.getInt("afw")), new TextDialog.OnTextDialogListener() {
                    @Override
                    public void onAccept(TextDialog dialog) {
                        closeTextDialog();
                        // Ad playback and any reward for it are handled entirely by the host
                        // activity.
                        mCallback.showVideoAds();
                    }

                    @Override
                    public void onReject(TextDialog dialog) {
                        closeTextDialog();

                    }
                });
                textDialog.show();

            }
        });
        friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),ChatActivity.class));
            }
        });
        getCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),GetCashActivity.class));
            }
        });
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets CallbackManager route the share outcome to the
        // FacebookCallback registered in the fbPost handler.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    private void closeTextDialog(){

        // Does nothing when no dialog has been created yet or when the last one is already closed.
        if(textDialog!=null&&textDialog.isShowing()){
            textDialog.dismiss();
        }
    }
    private void setFBpostDate(){
        // Formats the date in the device's default time zone. A share at 23:59 stores that day, so
        // a tap one minute later falls on a new date string and is allowed again.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        sharedPrefService.setString("fbpostdate",df.format(today));
    }
    // Returns true when no Facebook post has been made today
    private boolean canPostOnFacebookToday(){
        boolean canPost=false;
        // If no date has been stored, posting is allowed. Otherwise it is allowed only when the
        // stored string differs from today's formatted date, compared as plain strings.
        if(sharedPrefService.getString("fbpostdate")!=null){
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date today = new Date();
            if(sharedPrefService.getString("fbpostdate").equals(df.format(today))){
                canPost=false;
            }
            else{
                canPost=true;
            }
        }
        else{
            canPost=true;
        }
        return canPost;
    }
}
