/*
 * Shows one of two lists of valuables for the shared Person singleton: unresearched ones when the
 * "valuable tab" extra is 0, unexplored ones for any other value. The list is read on a background
 * thread and given to an adapter on the UI thread; tapping an item either researches it at once
 * or, after a confirm dialog, starts exploring it. Exploration progress arrives as broadcasts
 * received between onResume and onPause, and a zero countdown removes the item held in eValuable
 * from the list. Milestone events from EventBus, registered between onStart and onStop, refresh
 * the profile image, and banner ads show unless the person has removed them.
 */
package com.norvavik.oiltycoon.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.EventBusObject;
import com.norvavik.oiltycoon.bl.models.MileStone;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.ui.adapters.ExploreAdapter;
import com.norvavik.oiltycoon.ui.adapters.GenericRecyclerAdapter;
import com.norvavik.oiltycoon.ui.adapters.ResearchAdapter;
import com.norvavik.oiltycoon.ui.listeners.OnRecyclerObjectClickListener;
import com.norvavik.oiltycoon.ui.utils.Util;
import com.norvavik.oiltycoon.ui.views.TextDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground;
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal;

public class ValuableActivity extends AppCompatActivity {

    private TextView tvName, tvValuable, tvCash, tvGems;
    private ImageView ivProfile;
    private Person person;
    /**
     * Mode switch read from the intent: 0 means research mode, any other value means explore mode,
     * and every branch in the class tests it against 0.
     */
    private int type;
    /**
     * Stays null while the fetched list is empty, because getValuables only builds an adapter for
     * a non-empty list; updateGUI checks for this.
     */
    private GenericRecyclerAdapter adapter;
    private ArrayList<Valuable> valuables;
    private RecyclerView recyclerView;
    private TextDialog textDialog;
    private ImageView info;
    /**
     * The item most recently sent to exploration; it is written on a worker thread in setListener
     * and read on the UI thread when the countdown broadcast reaches zero.
     */
    private Valuable eValuable;
    private boolean alreadyExecuted;
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();
    private LinearLayout explorer1, explorer2, explorer3, explorer4;
    /**
     * Built only in explore mode, in slot order, so index i is the view for explorer i + 1.
     */
    private ArrayList<LinearLayout> explorersList;
    private CardView explorers;
    private AdView mBannerAdView;
    private InterstitialAd mInterstitialAd;
    private RecyclerView.ViewHolder firstViewHolder;

    /**
     * Forwards each exploration broadcast to updateGUI; it is registered only while the activity
     * is resumed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGUI(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_valuable);
        type = getIntent().getIntExtra("valuable tab", 0);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        initReferences();
        person = Person.getInstance();
        loadDetails(person);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title follows the same 0 / non-zero split as the rest of the class: R&D for
            // research, exploration otherwise.
            actionBar.setTitle(type == 0 ? getString(R.string.r_and_d) : getString(R.string.exploration));
        }
        type = getIntent().getIntExtra("valuable tab", 0);
        // Explore-mode setup: the explorer card becomes visible and its four slot views are
        // collected so owned explorers can be marked enabled.
        if (type != 0) {
            explorers.setVisibility(View.VISIBLE);
            explorersList = new ArrayList<>();
            explorersList.add(explorer1);
            explorersList.add(explorer2);
            explorersList.add(explorer3);
            explorersList.add(explorer4);
            // All four slots start disabled; updateExploreTeam then enables one per owned
            // explorer.
            explorersList.get(0).setEnabled(false);
            explorersList.get(1).setEnabled(false);
            explorersList.get(2).setEnabled(false);
            explorersList.get(3).setEnabled(false);
            updateExploreTeam();
            View.OnClickListener buyExplorerListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textDialog = new TextDialog(ValuableActivity.this, "The larger explore team, lesser is the Oil's exploration time",
                            "Buy new explorer", "OK", new TextDialog.OnTextDialogListener() {
                        @Override
                        public void onAccept(TextDialog dialog) {
                            textDialog.dismiss();
                            // A result of -1 means the purchase did not go through, and the user
                            // is sent to the store with the BUYEXPLORERPATH extra while this
                            // screen finishes. Otherwise the gems counter and slots are refreshed
                            // and the list is rebuilt, so the new ExploreAdapter gets the new
                            // explorer count.
                            long remainingExplorers = person.buyExplorer();
                            if (remainingExplorers != -1) {
                                Toast.makeText(ValuableActivity.this, R.string.explorer_bought, Toast.LENGTH_SHORT).show();
                                tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
                                updateExploreTeam();
                                getValuables();
                            } else {
                                Intent intent = new Intent(ValuableActivity.this, StoreActivity.class);
                                intent.putExtra("BUYEXPLORERPATH", "1");
                                startActivity(intent);
                                finish();
                            }

                        }

                        @Override
                        public void onReject(TextDialog dialog) {
                            textDialog.dismiss();
                        }
                    });
                    textDialog.show();
                }
            };
            // The buy dialog is attached only while fewer than four explorers are owned; with
            // four, tapping the card does nothing.
            if (person.getExplorerCount() < 4) {
                explorers.setOnClickListener(buyExplorerListener);
            }
            // Arriving from ShareActivity opens the buy dialog straight away through the same
            // listener; when none was attached, performClick has nothing to run.
            if (getIntent().getStringExtra("Calling Class") != null && getIntent().getStringExtra("Calling Class").equals(ShareActivity.class.getSimpleName())) {
                explorers.performClick();
            }
        }
        // Runs in both modes, after the explorer slots exist, so the explore adapter sees the
        // current explorer count.
        getValuables();
        setupAds();
        // Person decides per mode whether the guide has to appear on entry; the same guide can be
        // reopened from the info menu item.
        if (person.showValuableGuide(type)) {
            showGuideDialog();
        }
    }

    private void updateExploreTeam() {
        // Enables slots 0 to count - 1; for example, a count of 2 enables explorer1 and explorer2,
        // and a count of 0 runs no iterations and leaves every slot disabled.
        for (int i = 0; i <= person.getExplorerCount() - 1; i++) {
            explorersList.get(i).setEnabled(true);
        }
    }

    private void initReferences() {
        info = findViewById(R.id.info);
        ivProfile = findViewById(R.id.profile);
        tvName = findViewById(R.id.name);
        tvValuable = findViewById(R.id.valuable);
        tvCash = findViewById(R.id.cash);
        tvGems = findViewById(R.id.tv_gems);
        explorers = findViewById(R.id.explorers);
        explorer1 = findViewById(R.id.explorer_1);
        explorer2 = findViewById(R.id.explorer_2);
        explorer3 = findViewById(R.id.explorer_3);
        explorer4 = findViewById(R.id.explorer_4);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void setupAds() {

        // Banner and interstitial are both skipped when the person has paid to remove ads.
        if (!person.isAdsRemoved()) {
            Appodeal.setBannerViewId(R.id.appodealBannerView);
            Appodeal.initialize(this, getString(R.string.APPODEAL_APP_ID), Appodeal.BANNER);
            Appodeal.show(this, Appodeal.BANNER_VIEW);
            // Person decides whether this visit also shows a full-screen ad on top of the banner.
            if (person.showUpgradeInterstitial()) {
                showInterstitial();
            }
        }
    }

    private void loadInterstitial() {
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Initializes the Appodeal SDK for the interstitial type and shows one; the banner view id is
     * set again before initialization.
     */
    public void showInterstitial() {

        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.initialize(this, getString(R.string.APPODEAL_APP_ID), Appodeal.INTERSTITIAL);
        Appodeal.show(this, Appodeal.INTERSTITIAL);
    }

    private void loadDetails(Person person) {
        ivProfile.setImageResource(person.getMilestone().getImageId());
        tvName.setText(person.getUserName());
        tvValuable.setText(person.getValuable());
        // Cash is passed as its string form to Util.suffixConverter for a shortened display.
        tvCash.setText(Util.suffixConverter(person.getCash().toString()));
        tvGems.setText(String.valueOf(Person.gemsManager.getGEMS()));
    }

    /**
     * Only intents carrying extras are handled. A missing "countdown" extra reads as 0 and is
     * treated the same as a finished exploration.
     */
    private void updateGUI(Intent intent) {
        if (intent.getExtras() != null) {
            long millisUntilFinished = intent.getLongExtra("countdown", 0);
            // Divides by Constants.SECOND to log whole seconds; for example, 90500 ms with a
            // SECOND of 1000 logs 90.
            Log.d("TAG", "Countdown seconds remaining: " + millisUntilFinished / Constants.SECOND);
            if (millisUntilFinished == 0) {
                Toast.makeText(this, "Exploration finished", Toast.LENGTH_SHORT).show();

                // The person model is updated first, then the finished item is removed from the
                // list by object rather than by position.
                person.explored();
                if (adapter != null) { // no list is shown when it was empty
                    adapter.remove(eValuable);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each call reads a fresh list on a new thread and replaces the adapter and layout manager on
     * the UI thread, so the list always shows the current state of Person.
     */
    public void getValuables() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                valuables = type == 0 ? person.getUnResearchedValuables() : person.getUnExploredValuables();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result hides the list and leaves adapter as it was, which is
                        // null on first load.
                        if (!valuables.isEmpty()) {
                            adapter = type == 0 ? new ResearchAdapter(ValuableActivity.this, valuables) :
                                    new ExploreAdapter(ValuableActivity.this, valuables, person.getExplorerCount());
                            // Items are laid out in a two-column grid.
                            recyclerView.setLayoutManager(new GridLayoutManager(ValuableActivity.this, 2));
                            recyclerView.setAdapter(adapter);
                            // Has to follow the adapter assignment, since setListener attaches the
                            // click listener to the current adapter.
                            setListener();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Shows a rectangular tap-target prompt around the given view with two lines of text; it does
     * not close on its own when tapped.
     */
    private void highlight(View target, String firstText, String secondText) {
        new MaterialTapTargetPrompt.Builder(this)
                .setTarget(target)
                .setPrimaryText(firstText)
                .setPromptFocal(new RectanglePromptFocal())
                .setPromptBackground(new RectanglePromptBackground())
                .setAutoDismiss(false)
                .setSecondaryText(secondText)
                .show();
    }

    private void setListener() {
        adapter.setListener(new OnRecyclerObjectClickListener<Valuable>() {
            @Override
            public void onItemClicked(final Valuable item, final int position) {
                // Research mode: researchValuable runs on a worker thread and returns whether the
                // purchase succeeded; the UI is updated only inside runOnUiThread.
                if (type == 0) {
                    final Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean result = person.researchValuable(item);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (result) {
                                        // Removes by the position reported with the click, then
                                        // refreshes the cash label because research was paid for.
                                        adapter.remove(position);
                                        adapter.notifyDataSetChanged();
                                        Toast.makeText(ValuableActivity.this, item.getName() + " researched", Toast.LENGTH_SHORT).show();
                                        tvCash.setText(Util.suffixConverter(person.getCash().toString()));
                                        // The follow-up dialog appears only while the preference
                                        // flag is unset. Both buttons set the flag, so it shows
                                        // once; accepting opens a new instance of this screen in
                                        // explore mode on top of this one.
                                        if (!sharedPrefService.getBoolean(Constants.RESEARCH_DIALOG_FOR_FIRST_ITEM)) {
                                            textDialog = new TextDialog(ValuableActivity.this, "Great you have researched " + item.getName() + " Now its time to explore it.", getString(R.string.ready), getString(R.string.cancel),
                                                    new TextDialog.OnTextDialogListener() {
                                                        @Override
                                                        public void onAccept(TextDialog dialog) {
                                                            textDialog.dismiss();
                                                            Intent intent = new Intent(ValuableActivity.this, ValuableActivity.class);
                                                            intent.putExtra("valuable tab", 1);
                                                            startActivity(intent);
                                                            sharedPrefService.setBoolean(Constants.RESEARCH_DIALOG_FOR_FIRST_ITEM, true);
                                                        }

                                                        @Override
                                                        public void onReject(TextDialog dialog) {
                                                            textDialog.dismiss();
                                                            sharedPrefService.setBoolean(Constants.RESEARCH_DIALOG_FOR_FIRST_ITEM, true);
                                                        }
                                                    });
                                            // Not cancelable, so the dialog can only be closed
                                            // through a button, and each button records the flag.
                                            textDialog.setCancelable(false);
                                            textDialog.show();
                                        }
                                    } else {
                                        // A false result from researchValuable is reported as an
                                        // insufficient balance.
                                        Toast.makeText(ValuableActivity.this, R.string.insufficient_balance, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    thread.start();

                } else {
                    // Explore mode: after confirmation, exploreValuable runs on a worker thread
                    // and the list is left as it is; the item is removed only when the broadcast
                    // later reports a zero countdown.
                    textDialog = new TextDialog(ValuableActivity.this, getString(R.string.start_exploration), new TextDialog.OnTextDialogListener() {
                        @Override
                        public void onAccept(TextDialog dialog) {
                            if (textDialog != null) {
                                textDialog.dismiss();
                            }
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // eValuable is set before exploration starts so that updateGUI
                                    // knows which item to remove.
                                    eValuable = item;
                                    person.exploreValuable(eValuable);
                                }
                            });
                            thread.start();
                        }

                        @Override
                        public void onReject(TextDialog dialog) {
                            if (textDialog != null) {
                                textDialog.dismiss();
                            }
                        }
                    });
                    textDialog.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upgrade, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // The info item reopens the guide, the home arrow acts like the back key, and anything
        // else goes to the default handler.
        switch (item.getItemId()) {
            case R.id.info: {
                showGuideDialog();
                result = true;
                break;
            }
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
            }
        }
        return result;
    }

    private void showGuideDialog() {
        // The text uses HTML markup and is chosen by mode, the same way as the title in onCreate.
        String title = "<b>" + (type == 0 ? "Research" : "Explore") + " Valuable</b><br><br>"
                + (type == 0 ? "Research these OILS with your top notch scientists in" +
                "order to improve the value of each sales you make." : "Explore the OILS " +
                " researched, with the help of your exploration team." +
                "<br><br>Remember more the explorers faster will they finish exploring the researched entity.");
        // The reject label is empty, and only accepting closes the dialog.
        textDialog = new TextDialog(this, title, getString(R.string.ok), "",
                new TextDialog.OnTextDialogListener() {
                    @Override
                    public void onAccept(TextDialog dialog) {
                        textDialog.dismiss();
                    }

                    @Override
                    public void onReject(TextDialog dialog) {
                    }
                });
        textDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so milestone events reach this screen only while it
        // is started.
        EventBus.getDefault().register(this);
        Chartboost.onStart(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Chartboost.onResume(this);
        // Exploration broadcasts are received only while resumed; those sent while paused are not
        // delivered to this receiver.
        registerReceiver(receiver, new IntentFilter("com.spizen.miningtycoon.exploration"));

    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, mirroring the registration in onResume, so each
        // register call gets exactly one unregister.
        unregisterReceiver(receiver);
        super.onPause();
        Chartboost.onPause(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusObject response) {
        if (response.getObject() instanceof MileStone) {
            ivProfile.setImageResource(((MileStone) response.getObject()).getImageId());
        }
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets the back key first; the activity handles it only when Chartboost returns
        // false.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }
}
