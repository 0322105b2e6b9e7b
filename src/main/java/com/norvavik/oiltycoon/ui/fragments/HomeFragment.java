/*
 * Runs the game's main screen: three tap cards perform the shared Person's operations, and views
 * show cash, stage counters, gems, rank and a countdown for a multiplier period. A tap goes from
 * onClick to updateUIAfterTaskCompletion, which gets a ClickResponse from Person, flies an icon
 * from the card to its counter and writes the new counts when that flight ends. Icon paths are
 * measured once after the first layout, so animations depend on that pass having run. The
 * countdown is a Runnable that re-posts itself on a Handler; onPause parks the remaining seconds
 * in Person and onResume picks them up again. EventBus delivery is limited to the span from
 * onStart to onStop, and the rank is refreshed on worker threads.
 */
package com.norvavik.oiltycoon.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.ClickResponse;
import com.norvavik.oiltycoon.bl.models.EventBusObject;
import com.norvavik.oiltycoon.bl.models.MTAnimator;
import com.norvavik.oiltycoon.bl.models.MileStone;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.activities.MileStoneActivity;
import com.norvavik.oiltycoon.ui.listeners.OnAdsListener;
import com.norvavik.oiltycoon.ui.utils.Util;
import com.norvavik.oiltycoon.ui.views.LoginDialog;
import com.norvavik.oiltycoon.ui.views.TextDialog;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView tvRank, tvTimer, tvName, tvValuable, tvCash, tvXTimes, tvOperationOneCounter, tvOperationOneCounterName, tvOperationOneName, tvOperationTwoCounter, tvOperationTwoCounterName, tvOperationTwoName, tvGems;
    private ImageView ivProfile;
    private CardView cvCardXTimes, operationOneCard, operationTwoCard, cardSell;
    private Person person;
    private Handler handler;
    private Runnable runnable;
    private int timerSeconds;
    private BigInteger cash;
    private MaterialTapTargetPrompt prompt;
    private TextDialog textDialog;
    /**
     * Successful sells left before the rank is refreshed; set from the GLOBAL_RANK_COUNT_DOWN
     * string resource in loadDetails and again after each refresh.
     */
    private int rankApiCallCountDown;
    /**
     * Makes the data load happen once per visible period, whether setUserVisibleHint or onResume
     * gets there first.
     */
    private boolean dataLoaded = false;
    /**
     * While true, taps go through performXTimes instead of perform.
     */
    private boolean isX2TimerRunning;
    /**
     * Screen coordinates written by the first global layout pass and then used to build the
     * animators.
     */
    private int[] initialLocation, cardTaskOneLocation, operationOneLocation, operationTwoLocation, cardTaskTwoLocation, cardSellLocation, cashLocation;
    private FrameLayout layoutContainer;
    private ProgressDialog progressDialog;
    private SharedPrefService sharedPrefService;
    private LoginDialog loginDialog;
    /**
     * Keyed by the same task names that onClick passes, so each card finds its own flight path.
     */
    private Map<String, MTAnimator> animators;
    /**
     * Host activity cast in onAttach; used for video and interstitial ads.
     */
    private OnAdsListener mCallback;
    /**
     * Kept so a new toast is made only when the previous one is no longer on screen, and so it can
     * be cancelled when the page is hidden.
     */
    private Toast toast;
    /**
     * Guards the global layout listener, which can fire on every layout pass, so positions are
     * measured only once.
     */
    private boolean alreadyExecuted;

    /**
     * The preferences singleton is taken at construction, so it is ready before any view exists.
     */
    public HomeFragment() {
        sharedPrefService = SharedPrefService.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("FLOW", "onCreateView: ");
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initReferences(view);
        person = Person.getInstance();
        setUpTasks();
        setUpTimer();
        initListeners();
        return view;
    }

    private void initListeners() {
        cvCardXTimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The multiplier count is formatted into the message twice; accepting hands off to
                // the host's showVideoAds through mCallback, and rejecting only closes the dialog.
                textDialog = new TextDialog(getActivity(), getString(R.string.dialog_card_x_times_formatted, getString(R.string.x_times_formatted, person.getXTimesCount()), getString(R.string.x_times_formatted, person.getXTimesCount())), getString(R.string.ready), getString(R.string.cancel), new TextDialog.OnTextDialogListener() {
                    @Override
                    public void onAccept(TextDialog dialog) {
                        textDialog.dismiss();
                        showVideoAds();
                    }

                    @Override
                    public void onReject(TextDialog dialog) {
                        textDialog.dismiss();
                    }
                });
                textDialog.setCancelable(false);
                textDialog.show();
            }
        });

        // Locations are valid only after layout, so the measuring waits for the first global
        // layout of the sell card, by which time the sibling cards have been laid out in the same
        // pass.
        cardSell.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!alreadyExecuted) {
                    alreadyExecuted = true;
                    initialLocation = new int[2];
                    cardTaskOneLocation = new int[2];
                    cardTaskTwoLocation = new int[2];
                    cardSellLocation = new int[2];
                    cashLocation = new int[2];
                    operationOneLocation = new int[2];
                    operationTwoLocation = new int[2];
                    layoutContainer.getLocationOnScreen(initialLocation);
                    operationOneCard.getLocationOnScreen(cardTaskOneLocation);
                    operationTwoCard.getLocationOnScreen(cardTaskTwoLocation);
                    cardSell.getLocationOnScreen(cardSellLocation);
                    tvCash.getLocationOnScreen(cashLocation);
                    tvOperationOneCounter.getLocationOnScreen(operationOneLocation);
                    tvOperationTwoCounter.getLocationOnScreen(operationTwoLocation);
                    //prepare the animators for later use
                    animators = new HashMap<>();
                    // Each start point is the card's centre as an absolute distance from the
                    // container's origin, and each end point is the counter's offset from that
                    // origin; for example, a container at (0,200) and a card at (40,600) sized
                    // 300x100 gives a start of (190,450).
                    animators.put(OilTycoonApplication.OPERATION_ONE, new MTAnimator(R.mipmap.operation_one, Math.abs(initialLocation[0] - (cardTaskOneLocation[0] + operationOneCard.getWidth() / 2)), Math.abs(initialLocation[1] - (cardTaskOneLocation[1] + operationOneCard.getHeight() / 2)), operationOneLocation[0] - initialLocation[0], operationOneLocation[1] - initialLocation[1], 0));
                    animators.put(OilTycoonApplication.OPERATION_TWO, new MTAnimator(R.mipmap.operation_two, Math.abs(initialLocation[0] - (cardTaskTwoLocation[0] + operationTwoCard.getWidth() / 2)), Math.abs(initialLocation[1] - (cardTaskTwoLocation[1] + operationTwoCard.getHeight() / 2)), operationTwoLocation[0] - initialLocation[0], operationTwoLocation[1] - initialLocation[1], 0));
                    // The sell icon flies to the cash label and gets 720 degrees of Y rotation,
                    // two full turns, while the operation icons do not spin.
                    animators.put(OilTycoonApplication.SELL, new MTAnimator(R.mipmap.coiner, Math.abs(initialLocation[0] - (cardSellLocation[0] + cardSell.getWidth() / 2)), Math.abs(initialLocation[1] - (cardSellLocation[1] + cardSell.getHeight() / 2)), cashLocation[0] - initialLocation[0], cashLocation[1] - initialLocation[1], 720));

                }
            }
        });

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getContext(), MileStoneActivity.class));
            }
        });
    }

    private void showVideoAds() {
        mCallback.showVideoAds();
    }

    @Override
    public void onClick(View view) {
        // Each card redraws its own counter plus the counter of the stage before it, which is read
        // from getDependentCount; operation one has none, operation two uses operation one's
        // counter, and sell fills cash from operation two's.
        switch (view.getId()) {
            case R.id.operation_one_card:
                updateUIAfterTaskCompletion(OilTycoonApplication.OPERATION_ONE, tvOperationOneCounter, null);
                break;
            case R.id.operation_two_card:
                updateUIAfterTaskCompletion(OilTycoonApplication.OPERATION_TWO, tvOperationTwoCounter, tvOperationOneCounter);
                break;
            case R.id.sell_card:
                updateUIAfterTaskCompletion(OilTycoonApplication.SELL, tvCash, tvOperationTwoCounter);
                break;
        }
    }

    private void setUpTasks() {
        operationOneCard.setOnClickListener(this);
        operationTwoCard.setOnClickListener(this);
        cardSell.setOnClickListener(this);
    }

    /**
     * A non-empty error message marks a failed tap, which still animates if the response asks for
     * it and shows the message as a toast. Only successful sells count toward ads and the rank
     * refresh; with a countdown of 10, the tenth successful sell triggers callRankAPI and restores
     * 10. Cash is re-read after either branch so the tutorial thresholds see the newest value.
     */
    private void updateUIAfterTaskCompletion(final String taskName, final TextView counter, final TextView dependentCounter) {
        ClickResponse result;
        if (isX2TimerRunning) {
            result = person.performXTimes(taskName);
        } else {
            result = person.perform(taskName);
        }
        if (!result.getErrorMessage().isEmpty()) {
            if (result.showAnimation()) {
                showAnimation(taskName, counter, dependentCounter, result);
            }
            // Skips making a toast while one is still shown, so fast repeated taps do not queue a
            // row of identical messages.
            if (toast == null || !toast.getView().isShown()) {
                toast = Toast.makeText(getActivity(), result.getErrorMessage(), Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            if (taskName.equals(OilTycoonApplication.SELL)) {
                // An interstitial is considered only when ads are not removed, and even then only
                // when Person says a sales interstitial is due.
                if (!person.isAdsRemoved()) {
                    if (person.showSalesInterstitial()) {
                        mCallback.showInterstitial();
                    }
                }
                rankApiCallCountDown--;
                if (rankApiCallCountDown == 0) {
                    callRankAPI();
                    rankApiCallCountDown = Integer.parseInt(getString(R.string.GLOBAL_RANK_COUNT_DOWN));
                }
            }
            showAnimation(taskName, counter, dependentCounter, result);
        }
        cash = person.getCash();
        showTutorialIfNeeded(taskName, result);
    }

    private void showAnimation(final String taskName, final TextView counter, final TextView dependentCounter, final ClickResponse result) {
        // Relies on the layout listener having filled animators for this task name.
        MTAnimator mtAnimator = animators.get(taskName);
        // Inflated without attaching and then added, so a fresh icon is made for each tap and
        // several can fly at once.
        final ImageView animateIcon = (ImageView) getLayoutInflater().inflate(R.layout.animation_icon, layoutContainer, false);
        animateIcon.setImageResource(mtAnimator.getImage());
        layoutContainer.addView(animateIcon);
        animateIcon.setX(mtAnimator.getInitialX());
        animateIcon.setY(mtAnimator.getInitialY());
        // The icon shrinks to half size on its way, using the absolute value of the end offsets as
        // its target coordinates.
        animateIcon.animate().setDuration(Constants.SECOND).setInterpolator(new AccelerateDecelerateInterpolator()).x(Math.abs(mtAnimator.getFinalX())).y(Math.abs(mtAnimator.getFinalY())).scaleX(0.5f).scaleY(0.5f).rotationY(mtAnimator.getRotation()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The icon is removed once it lands so the container does not gather spent views;
                // only then are the counters changed, so the numbers update as the icon arrives.
                layoutContainer.removeView(animateIcon);
                counter.setText(Util.suffixConverter(result.getCount().toString()));
                if (dependentCounter != null) {
                    dependentCounter.setText(Util.suffixConverter(result.getDependentCount().toString()));
                }

            }
        });
    }

    /**
     * Collects a password for the current user name, which is shown but locked. addPassword runs
     * on a worker thread, and its result is handled on the UI thread only while the fragment still
     * has an activity.
     */
    private void showAddPasswordDialog() {
        loginDialog = new LoginDialog(getContext(), new LoginDialog.OnLoginDialogListener() {
            @Override
            public void onLoginClick(final String userName, final String password) {
                progressDialog = ProgressDialog.show(getContext(), "Adding", getString(R.string.please_wait), true, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final boolean result = person.addPassword(password);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The progress dialog is closed before the result is shown,
                                    // and only if it is still up.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (result) {
                                        // On success the login dialog closes and the host activity
                                        // saves progress; on failure it stays open so the user can
                                        // try again.
                                        loginDialog.dismiss();
                                        Toast.makeText(getContext(), R.string.success, Toast.LENGTH_SHORT).show();
                                        ((HomeActivity) getActivity()).saveProgress();
                                    } else {
                                        Toast.makeText(getContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onCancelClick() {
                loginDialog.dismiss();
                // Cancelling records the "Password" preference as true.
                sharedPrefService.setBoolean("Password", true);
            }
        });
        loginDialog.show();
        loginDialog.setUsernameEnabled(false);
        loginDialog.setUserName(person.getUserName());
        loginDialog.showCancelButton(true);
        loginDialog.showConfirmPassword(true);
        loginDialog.setCancelable(false);
    }

    /**
     * Shows at most one upgrade prompt per tap, taking the first branch whose tutorial has not
     * been shown and whose cash threshold is met. With 80 cash and no tools tutorial shown for the
     * task, the tools prompt wins; the storage prompt also needs this task's own count to be at
     * least 99.
     */
    private void showTutorialIfNeeded(String taskName, ClickResponse result) {
        if (!person.areAllTutorialShown()) {
            if (!person.isTutorialShown(taskName + " Tools") && cash.compareTo(BigInteger.valueOf(75)) >= 0) {
                showTutorialDialog("Upgrade " + taskName + " tool and earn more", getString(R.string.ok), "cancel", (taskName + " Tools"));
            } else if (!person.isTutorialShown(taskName + " Storage") && cash.compareTo(BigInteger.valueOf(99)) >= 0 && result.getCount().compareTo(BigInteger.valueOf(99)) >= 0) {
                // For sell the negative button text is empty, while the other tasks get a cancel
                // option.
                showTutorialDialog("Upgrade " + taskName + " storage and earn more", getString(R.string.ok), taskName.equals(OilTycoonApplication.SELL) ? "" : "cancel", (taskName + " Storage"));
            } else if (!person.isTutorialShown("Research valuable") && cash.compareTo(BigInteger.valueOf(195)) >= 0) {
                showTutorialDialog("Bored of mining same oil?<br><b>lets research new Oils</b>", getString(R.string.ok), "cancel", "Research valuable");
            } else if (!person.isTutorialShown("Explore valuable") && cash.compareTo(BigInteger.valueOf(195)) >= 0) {
                showTutorialDialog("Lets explore the new researched Oils", getString(R.string.ok), "cancel", "Research valuable");
            }
        }
    }

    /**
     * While a dialog is showing, the prompt is dropped without marking anything, so it can come
     * back on a later tap. Accepting starts the tutorial; rejecting marks it shown, and rejecting
     * research also marks explore.
     */
    private void showTutorialDialog(String title, String positiveButtonText, String negativeButtonText, final String tutorialName) {
        if (textDialog == null || !textDialog.isShowing()) {
            textDialog = new TextDialog(getContext(), title, positiveButtonText, negativeButtonText, new TextDialog.OnTextDialogListener() {
                @Override
                public void onAccept(TextDialog dialog) {
                    textDialog.dismiss();
                    startTutorial(tutorialName);
                }

                @Override
                public void onReject(TextDialog dialog) {
                    textDialog.dismiss();
                    person.shownTutorial(tutorialName);
                    if (tutorialName.equals("Research valuable")) {
                        person.shownTutorial("Explore valuable");
                    }
                }
            });
            textDialog.setCancelable(false);
            textDialog.show();
        }
    }

    /**
     * The tutorial name is stored in Person before the host activity is asked to highlight the
     * upgrade view; the cast assumes the host is HomeActivity.
     */
    private void startTutorial(String tutorialName) {
        person.setOngoingTutorial(tutorialName);
        ((HomeActivity) getActivity()).highlightUpgradeView();
    }

    /**
     * Called from onResume on first run; walks through operation one, operation two and sell in
     * that order.
     */
    private void showBasicTutorial() {
        highlight(operationOneCard, OilTycoonApplication.OPERATION_ONE, "Tap to " + OilTycoonApplication.OPERATION_ONE, new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                // Each prompt opens the next only once it has finished, which chains the steps. The
                // last step marks the basic tutorial as shown and shows a closing dialog.
                if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                    highlight(operationTwoCard, OilTycoonApplication.OPERATION_TWO, "Tap to " + OilTycoonApplication.OPERATION_TWO, new MaterialTapTargetPrompt.PromptStateChangeListener() {
                        @Override
                        public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                            if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                                highlight(cardSell, OilTycoonApplication.SELL, "Tap to " + OilTycoonApplication.SELL, new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                    @Override
                                    public void onPromptStateChanged(@NonNull MaterialTapTargetPrompt prompt, int state) {
                                        if (state == MaterialTapTargetPrompt.STATE_FINISHED) {
                                            person.shownBasicTutorial();
                                            // The closing dialog has an empty negative text, and
                                            // its reject handler does nothing.
                                            textDialog = new TextDialog(getContext(), getString(R.string.earned_first_coin), getString(R.string.ok), "", new TextDialog.OnTextDialogListener() {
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
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Building the prompt is posted to the main looper so it runs after the current work instead
     * of inside the caller. The prompt is kept in a field so onStop can dismiss it, and the
     * context is cast to Activity for the builder.
     */
    private void highlight(final View target, final String primaryText, final String secondaryText, final MaterialTapTargetPrompt.PromptStateChangeListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                prompt = new MaterialTapTargetPrompt.Builder((Activity) getContext())
                        .setTarget(target)
                        .setPrimaryText(primaryText)
                        .setAutoDismiss(false)
                        .setSecondaryText(secondaryText)
                        .setPromptStateChangeListener(listener)
                        .show();
            }
        });
    }

    private void setUpTimer() {
        if (handler == null) {
            // The handler is created only once, so start, resume and stop all post to and remove
            // from the same queue.
            handler = new Handler();
        }
        // Each run shows minutes and seconds, posts itself again one Constants.SECOND later and
        // then counts down. Starting at 3 it shows 00:03, 00:02 and 00:01; after that the count
        // hits 0 and stopX2Timer removes the pending post and shows dashes, so 00:00 is never
        // displayed.
        runnable = new Runnable() {
            @Override
            public void run() {
                tvTimer.setText(getString(R.string.timer_formatted, timerSeconds / 60, timerSeconds % 60));
                handler.postDelayed(runnable, Constants.SECOND);
                timerSeconds--;
                if (timerSeconds == 0) {
                    stopX2Timer();
                }
            }
        };
    }

    /**
     * Starts a full multiplier period whose length comes from the X_TIMER_COUNT string resource;
     * posting the runnable right away shows the first value at once.
     */
    public void startXTimer() {
        isX2TimerRunning = true;
        timerSeconds = Integer.parseInt(getString(R.string.X_TIMER_COUNT));
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Continues a period with the remaining seconds that onResume passes in as text.
     */
    public void resumeX2Timer(String timeLeft) {
        isX2TimerRunning = true;
        timerSeconds = Integer.parseInt(timeLeft);
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Clearing the flag returns taps to normal performs, and removing callbacks ends the
     * self-posting loop.
     */
    private void stopX2Timer() {
        isX2TimerRunning = false;
        tvTimer.setText("- - : - -");
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * updateCash runs on a worker thread and returns the rank, which is shown on the UI thread
     * only while the activity still exists.
     */
    private void callRankAPI() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int rank = person.updateCash();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) { // the fragment may have been detached meanwhile
                                tvRank.setText(getString(R.string.global_ranking_formatted, rank));
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The remaining countdown seconds are saved under the "timer" key.
        outState.putSerializable("timer", timerSeconds);
        super.onSaveInstanceState(outState);
    }

    /**
     * The rank cached in preferences is shown at once, and getRank then runs on a worker thread
     * and replaces it if the fragment is still added. The remaining views are filled straight from
     * Person, and the sell countdown is reset.
     */
    private void loadDetails(final Person person) {
        tvRank.setText(getString(R.string.global_ranking_formatted, sharedPrefService.getInt("User Rank")));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int rank = person.getRank();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded()) {
                                tvRank.setText(getString(R.string.global_ranking_formatted, rank));

                            }

                        }
                    });
                }
            }
        }).start();
        // Dashes mean no multiplier period is running; onResume restarts the countdown afterwards
        // if one was parked.
        tvTimer.setText("- - : - -");
        ivProfile.setImageResource(person.getMilestone().getImageId());
        tvName.setText(person.getUserName());
        rankApiCallCountDown = Integer.parseInt(getString(R.string.GLOBAL_RANK_COUNT_DOWN));
        tvValuable.setText(person.getValuable());
        tvCash.setText(Util.suffixConverter(person.getCash().toString()));
        tvOperationOneCounter.setText(person.getExcavatedCount());
        tvOperationTwoCounter.setText(person.getMinedCount());
        tvGems.setText(String.valueOf(person.getGems()));
        tvXTimes.setText(getString(R.string.x_times_formatted, person.getXTimesCount()));
    }

    /**
     * Binds every view field and sets the fixed labels for both operations.
     */
    private void initReferences(View view) {
        layoutContainer = view.findViewById(R.id.container);
        ivProfile = view.findViewById(R.id.profile);
        tvRank = view.findViewById(R.id.rank);
        tvTimer = view.findViewById(R.id.timer);
        tvName = view.findViewById(R.id.name);
        tvValuable = view.findViewById(R.id.valuable);
        tvCash = view.findViewById(R.id.cash);
        tvXTimes = view.findViewById(R.id.x_times);
        tvOperationOneCounter = view.findViewById(R.id.operation_one_counter);
        tvOperationOneCounterName = view.findViewById(R.id.operation_one_counter_name);
        tvOperationOneName = view.findViewById(R.id.operation_one_name);
        tvOperationTwoCounter = view.findViewById(R.id.operation_two_counter);
        tvOperationTwoCounterName = view.findViewById(R.id.operation_two_counter_name);
        tvOperationTwoName = view.findViewById(R.id.operation_two_name);
        cvCardXTimes = view.findViewById(R.id.card_x_times);
        tvGems = view.findViewById(R.id.tv_gems);
        operationOneCard = view.findViewById(R.id.operation_one_card);
        operationTwoCard = view.findViewById(R.id.operation_two_card);
        cardSell = view.findViewById(R.id.sell_card);
        tvOperationOneCounterName.setText(R.string.operation_one_counter_name);
        tvOperationTwoCounterName.setText(R.string.operation_two_counter_name);
        tvOperationOneName.setText(OilTycoonApplication.OPERATION_ONE);
        tvOperationTwoName.setText(OilTycoonApplication.OPERATION_TWO);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // dataLoaded is cleared first so that, if the fragment is not added yet, onResume does the
        // load later; when added, the load happens here and onResume skips it.
        if (isVisibleToUser) {
            Log.d("FLOW", "setUserVisibleHint: visible");
            dataLoaded = false;
            if (isAdded()) {
                dataLoaded = true;
                loadDetails(person = Person.getInstance());

            }
        } else {
            Log.d("FLOW", "setUserVisibleHint: invisible");
            // Hiding the page cancels any toast so its message does not linger over another page.
            if (toast != null) {
                toast.cancel();
            }
        }
    }

    @Override
    public void onStart() {
        Log.d("FLOW", "onStart: ");
        // Registration here is paired with unregistering in onStop, so milestone events arrive
        // only while the fragment is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    /**
     * Delivered on the main thread; only MileStone payloads are handled, and only while the
     * fragment is added, to update the profile image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusObject response) {
        if (response.getObject() instanceof MileStone) {
            if (isAdded()) {
                ivProfile.setImageResource(((MileStone) response.getObject()).getImageId());
            }
        }
    }

    @Override
    public void onResume() {
        Log.d("FLOW", "onResume: ");
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            // Person is taken again here so the fragment uses the current instance after
            // returning.
            loadDetails(person = Person.getInstance());
        }
        // A stored count of zero means no multiplier period is running, so nothing is resumed; a
        // resumed count is used up.
        if (person.getXTimerCount() != 0) {
            resumeX2Timer(String.valueOf(person.getXTimerCount()));
            person.setXTimerCount(0);
        }
        // The chained basic tutorial is shown on every resume while Person reports a first run.
        if (person.isFirstRun()) {
            showBasicTutorial();
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.d("FLOW", "onAttach: ");
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast makes a host without OnAdsListener fail at attach time, with the host's
            // name in the message.
            mCallback = (OnAdsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnAdsListener");
        }
    }

    @Override
    public void onPause() {
        Log.d("FLOW", "onPause: ");
        // The loop is stopped before saving so timerSeconds is no longer changing; pausing with 42
        // left stores 42 in Person, and the next onResume resumes 42 and clears the stored value.
        if (isX2TimerRunning) {
            stopX2Timer();
            person.setXTimerCount(timerSeconds);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        Log.d("FLOW", "onStop: ");
        // Only a prompt whose state is STATE_NON_FOCAL_PRESSED is dismissed when the fragment
        // stops.
        if (prompt != null && prompt.getState() == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
            prompt.dismiss();
        }
        super.onStop();
    }
}
