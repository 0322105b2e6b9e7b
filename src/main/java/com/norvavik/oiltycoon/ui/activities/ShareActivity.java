/*
 * Shows the player's header, a referral share action, a five-step referral progress bar with a
 * claim card, and three purchases priced at 50 gems. onCreate wires views and clicks, runs one
 * referral fetch and starts a loop that repeats it every 10 seconds. Each fetch calls into the
 * Person singleton on a worker thread, then updates the progress bar and claim card on the UI
 * thread. Purchase clicks check the gem threshold, call Person, and refresh the gem label and
 * buttons through updateButtonStates, which onResume also runs after loadDetails. Between onStart
 * and onStop the screen listens on the default event bus for milestone events to swap the profile
 * image.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.EventBusObject;
import com.norvavik.oiltycoon.bl.models.MileStone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivProfile;
    private TextView tvName, tvValuable, tvCash, tvGems, tvXTimes;
    private LinearLayout shareButton, buyExplorerButton, removeAdsButton, xTimesButton;
    private CardView cvClaim;
    private TextView tvOneGems, tvTwoGems, tvThreeGems, tvFourGems, tvFiveGems;
    private Person person;
    private AdView mBannerAdView;
    private TextView tvGemsCount;
    /**
     * Read for the user id and for the referral and claim counts after each server call.
     */
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        initReferences();
        initClick();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // Relies on the toolbar set just above; there is no null check here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        person = Person.getInstance();
        // The first fetch runs at once, and the loop below waits 10 seconds before each later
        // fetch.
        callReferralAPI();

        // Refresh the referral progress every 10 seconds
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Ends once the screen is left or recreated.
                while (!isFinishing() && !isChangingConfigurations()) {
                    try {
                        // An interrupt only ends the current wait early, and the loop carries on.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each pass starts a new thread for callReferralAPI.
                    callReferralAPI();
                }
            }
        }).start();
        loadBannerAds();
    }

    private void loadBannerAds() {
        // For ad-free players the banner is hidden instead of loaded; this runs again after a
        // successful removeAds purchase so the banner disappears at once.
        if (!person.isAdsRemoved()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mBannerAdView.loadAd(adRequest);
        } else {
            mBannerAdView.setVisibility(View.GONE);
        }
    }

    private void initReferences() {
        ivProfile = findViewById(R.id.profile);
        tvName = findViewById(R.id.name);
        tvValuable = findViewById(R.id.valuable);
        tvCash = findViewById(R.id.cash);
        shareButton = findViewById(R.id.btn_share);
        tvOneGems = findViewById(R.id.tv_onegems);
        tvTwoGems = findViewById(R.id.tv_twogems);
        tvThreeGems = findViewById(R.id.tv_threegems);
        tvFourGems = findViewById(R.id.tv_fourgems);
        tvFiveGems = findViewById(R.id.tv_fivegems);
        tvGemsCount = findViewById(R.id.tv_gem_cnt);
        tvXTimes = findViewById(R.id.x_times);
        cvClaim = findViewById(R.id.cv_claim);
        tvGems = findViewById(R.id.tv_gems);
        buyExplorerButton = findViewById(R.id.btn_buy_explorer);
        removeAdsButton = findViewById(R.id.btn_remove_ads);
        xTimesButton = findViewById(R.id.btn_x_times);
        mBannerAdView = findViewById(R.id.banner_ad_view);

    }

    private void loadDetails(Person person) {
        ivProfile.setImageResource(person.getMilestone().getImageId());
        tvName.setText(person.getUserName());
        tvValuable.setText(person.getValuable());
        // Cash is shown through a formatted string resource, not through a suffix converter.
        tvCash.setText(getString(R.string.amount_dollar_formatted, person.getCash()));
        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
    }

    public void referralShare() {
        String id = "";
        // Prepending an empty string turns the stored int id into text for the link's query.
        id = id + sharedPrefService.getInt("User ID");

        String link = "https://links.studio.example/?link=https://studio.example/?id=" + id
                + "&page=home&apn=com.norvavik.oiltycoon&st=MiningTycoon&sd='DownloadForFree....'&si=http://games.example/Mining-Tycoon/our_games_icons/miningtycoon.png&utm_source=AndroidApp";

        Intent intent = new Intent(Intent.ACTION_SEND);  //It's an action you want to perform.
        intent.setType("text/plain");   //Content type
        intent.putExtra(Intent.EXTRA_SUBJECT, "Firebase Deep Link");  // EXTRA Data of intent
        // ACTION_SEND with a plain-text type lets the system choose the receiving app; the link
        // sits at the end of the message.
        intent.putExtra(Intent.EXTRA_TEXT, "The way up-to a budding Mining Tycoon mining Precious metals/stones found across the globe. \r\nI recommend Mining Tycoon app If not yet Downloaded .\r\nDownload it for free! \n " + link);
        startActivity(intent);
    }

    public void initClick() {
        shareButton.setOnClickListener(this);
        cvClaim.setOnClickListener(this);
        buyExplorerButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);
        xTimesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                referralShare();
                break;
            case R.id.btn_buy_explorer:
                // 50 gems gates all three purchases, and explorers are capped at 4. This branch
                // spends no gems itself: it opens the valuables screen on tab 1 and passes this
                // class's simple name as the caller.
                if (person.gemsManager.getGEMS() >= 50) {
                    if (person.getExplorerCount() < 4) {
                        Intent intent = new Intent(this, ValuableActivity.class);
                        intent.putExtra("valuable tab", 1);
                        intent.putExtra("Calling Class", ShareActivity.class.getSimpleName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "No explorer left to purchase", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Insufficient Gems", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_remove_ads:
                if (person.gemsManager.getGEMS() >= 50) {
                    // removeAds returns -1 on failure. On success the gem label, buttons and
                    // banner are refreshed from the new state.
                    if (person.removeAds() != -1) {
                        tvGems.setText(String.valueOf(person.gemsManager.getGEMS()));
                        updateButtonStates();
                        loadBannerAds();
                        Toast.makeText(this, "You are using ad free version now", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Insufficient Gems", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cv_gem_store:
                Intent intentStore = new Intent(this, StoreActivity.class);
                startActivity(intentStore);
                break;
            case R.id.btn_x_times:
                if (person.gemsManager.getGEMS() >= 50) {
                    // Same contract as removeAds; updateButtonStates also refreshes the x-times
                    // label.
                    if (person.buyXTimes() != -1) {
                        tvGems.setText(String.valueOf(person.gemsManager.getGEMS()));
                        updateButtonStates();
                        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Insufficient Gems", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.cv_claim:
                claimGems();
                break;

        }
    }

    /**
     * Calls getReferralGems on a new worker thread, then reads the stored referral total and
     * applies it on the UI thread.
     */
    private void callReferralAPI() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {


                person.getReferralGems();
                int count = sharedPrefService.getInt("User Total Referral");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Below 5 referrals the card is disabled and the label shows 10 gems per
                        // referral, so 3 referrals show 30. At 5 or more the label caps at 50 and
                        // the claim card is enabled.
                        if (count < 5) {
                            cvClaim.setEnabled(false);
                            tvGemsCount.setText(getString(R.string.referral_count_formatted, count * 10));
                        } else {
                            tvGemsCount.setText(getString(R.string.referral_count_formatted, 50));
                            cvClaim.setEnabled(true);
                        }
                        displayGems(count);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Adds 50 gems locally and persists them before the server claim runs; the card stays disabled
     * until the claim's answer enables it again. The progress display then uses the "User Gems
     * Claim" count instead of the referral count.
     */
    private void claimGems() {
        cvClaim.setEnabled(false); // one claim per tap until the server answers
        Person.gemsManager.creditGems(50);
        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
        person.updateGems();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                // The next pass of the 10-second loop redraws the same views from the referral
                // total, replacing this claim-count display.
                person.claimGems();
                int count = sharedPrefService.getInt("User Gems Claim");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count < 5) {
                            cvClaim.setEnabled(false);
                            tvGemsCount.setText(getString(R.string.referral_count_formatted, count * 10));
                        } else {
                            tvGemsCount.setText(getString(R.string.referral_count_formatted, 50));
                            cvClaim.setEnabled(true);
                        }
                        displayGems(count);
                        // The credited gems may cross the 50-gem threshold, so the purchase
                        // buttons are re-evaluated.
                        updateButtonStates();
                    }
                });
            }
        });
        thread.start();

    }

    /**
     * Fills the five cells by count: the first count cells get the green end drawables or the
     * color paired with them, and the rest get the gray ones. Counts of 5 or more fill all five,
     * and 0 or less fill none. For example, count 2 fills the left end and the second cell and
     * leaves cells three to five gray.
     */
    public void displayGems(int count) {
        if (count >= 5) {
            tvOneGems.setBackgroundResource(R.drawable.gems_progress_green_left);
            tvTwoGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvThreeGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvFourGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvFiveGems.setBackgroundResource(R.drawable.gems_progress_green_right);
        } else if (count == 4) {
            tvOneGems.setBackgroundResource(R.drawable.gems_progress_green_left);
            tvTwoGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvThreeGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvFourGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvFiveGems.setBackgroundResource(R.drawable.gems_progress_gray_right);
        } else if (count == 3) {
            tvOneGems.setBackgroundResource(R.drawable.gems_progress_green_left);
            tvTwoGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvThreeGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvFourGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFiveGems.setBackgroundResource(R.drawable.gems_progress_gray_right);
        } else if (count == 2) {
            tvOneGems.setBackgroundResource(R.drawable.gems_progress_green_left);
            tvTwoGems.setBackgroundColor(Color.parseColor("#76ff03"));
            tvThreeGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFourGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFiveGems.setBackgroundResource(R.drawable.gems_progress_gray_right);
        } else if (count == 1) {
            tvOneGems.setBackgroundResource(R.drawable.gems_progress_green_left);
            tvTwoGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvThreeGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFourGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFiveGems.setBackgroundResource(R.drawable.gems_progress_gray_right);
        } else {
            tvOneGems.setBackgroundResource(R.drawable.gems_progress_gray_left);
            tvTwoGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvThreeGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFourGems.setBackgroundColor(Color.parseColor("#bbb5c3"));
            tvFiveGems.setBackgroundResource(R.drawable.gems_progress_gray_right);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header and buttons each time the screen returns, for example after an
        // explorer purchase on the valuables screen.
        loadDetails(person);
        updateButtonStates();
    }

    /**
     * The ad-removal and explorer buttons are hidden once used up and are never shown again here.
     * All three buttons are enabled only with at least 50 gems.
     */
    private void updateButtonStates() {
        if (person.isAdsRemoved())
            removeAdsButton.setVisibility(View.GONE);
        if (person.getExplorerCount() >= 4)
            buyExplorerButton.setVisibility(View.GONE);
        // Shows the x-times count doubled, so 3 purchases display 6.
        tvXTimes.setText(getString(R.string.x_times_formatted, person.getXTimesCount() * 2));
        boolean enabled = person.gemsManager.getGEMS() >= 50;
        buyExplorerButton.setEnabled(enabled);
        removeAdsButton.setEnabled(enabled);
        xTimesButton.setEnabled(enabled);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = false;
        switch (item.getItemId()) {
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
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, the reverse of onStart's order.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
