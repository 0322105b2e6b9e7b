/*
 * Drives research and exploration end to end in Robolectric. The home screen is opened through
 * Start, cash and gems are set directly on the game's singletons, and cards on the upgrade tab
 * open ValuableActivity as the research or explore list. The first method buys a research and
 * checks that the oil moves from the research list to the stored explore list. The second buys an
 * explorer with gems, starts an exploration, advances the main looper's clock until
 * ExplorationService notifies, and opens the notification's intent to check that all three tools
 * gain the oil's constant. Name order puts the research method first.
 */
package com.norvavik.oiltycoon;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvavik.oiltycoon.bl.masters.CashManager;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.bl.tasks.OperationOne;
import com.norvavik.oiltycoon.bl.tasks.OperationTwo;
import com.norvavik.oiltycoon.bl.tasks.Sell;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.activities.StoreActivity;
import com.norvavik.oiltycoon.ui.activities.ValuableActivity;
import com.norvavik.oiltycoon.ui.services.ExplorationService;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static com.norvavik.oiltycoon.Start.row;
import static org.robolectric.Shadows.shadowOf;

/** Research and Explore (ValuableActivity tabs 0 and 1). The first method expects a fresh install. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ValuableTest {

    @Test
    public void researchPaysItsCostAndMovesTheOilToExplore() throws Exception {
        HomeActivity home = Start.home("Explorer");
        // Cash is set to exactly DIESEL's 5000 price, so the purchase leaves the label at "0" and
        // the next oil, at 25000, is refused.
        CashManager.getInstance().setCash(BigInteger.valueOf(5000));
        home.findViewById(R.id.menu_settings).performClick(); // following on Twitter first
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.twitter_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        ValuableActivity research = open(home, R.id.research);
        RecyclerView list = research.findViewById(R.id.recycler_view);
        assertEquals(6, list.getAdapter().getItemCount()); // the server's six
        row(list, 0).performClick(); // DIESEL costs 5000
        // The toast is polled through waitFor, which idles the main looper between checks.
        Start.waitFor(() -> "DIESEL researched".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Great you have researched DIESEL Now its time to explore it.", dialogText());
        // Reject is tapped on the researched dialog, and the test goes on in the research screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.reject).performClick();
        assertEquals("0", text(research.findViewById(R.id.cash)));
        row(list, 0).performClick(); // KEROSENE costs 25000
        Start.waitFor(() -> research.getString(R.string.insufficient_balance).equals(ShadowToast.getTextOfLatestToast()));
        // The refused tap changes nothing, so five rows remain: only DIESEL left the list.
        assertEquals(5, list.getAdapter().getItemCount());

        // Opened again, the lists come from the database, where DIESEL is researched.
        list = open(home, R.id.research).findViewById(R.id.recycler_view);
        // Built anew, the research list shows five rows with KEROSENE first, and the explore list
        // holds DIESEL alone.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("KEROSENE", text(row(list, 0).findViewById(R.id.name)));
        list = open(home, R.id.explore).findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("DIESEL", text(row(list, 0).findViewById(R.id.name)));
    }

    @Test
    public void researchedOilExploredByMoreExplorersCreditsTheTools() throws Exception {
        HomeActivity home = Start.home("Explorer");
        // Cash is high enough for whichever oil is first on the list. Debiting every gem makes the
        // first explorer purchase fail.
        CashManager.getInstance().setCash(BigInteger.valueOf(100_000_000));
        row(open(home, R.id.research).findViewById(R.id.recycler_view), 0).performClick();
        Start.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(" researched"));
        Person.gemsManager.debitGems(Person.gemsManager.getGEMS());
        // Rows in the explore list show the total duration divided by this count, so multiplying
        // by it recovers the total.
        int explorers = Person.getInstance().getExplorerCount();

        ValuableActivity explore = open(home, R.id.explore);
        explore.findViewById(R.id.explorers).performClick();
        accept();
        // With no gems, the accepted purchase starts StoreActivity with BUYEXPLORERPATH "1"
        // instead of buying.
        Intent store = shadowOf(explore).getNextStartedActivity(); // no gems: the gem store
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("BUYEXPLORERPATH"));

        // 50 gems pay for one explorer; the gem label reading "0" afterwards confirms the cost.
        Person.gemsManager.creditGems(50);
        explore = open(home, R.id.explore);
        RecyclerView list = explore.findViewById(R.id.recycler_view);
        int duration = Integer.parseInt(text(row(list, 0).findViewById(R.id.duration))) * explorers;
        RecyclerView.Adapter<?> old = list.getAdapter();
        explore.findViewById(R.id.explorers).performClick();
        accept();
        assertEquals(explore.getString(R.string.explorer_bought), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(explore.findViewById(R.id.tv_gems)));
        // After the purchase the list gets a new adapter, so waiting for it to change ensures the
        // row shows the new duration.
        Start.waitFor(() -> list.getAdapter() != old);
        // Integer division: a row showing 60 with 2 explorers is 120 in total, so with 3 explorers
        // it must show 40.
        int shorter = duration / (explorers + 1);
        assertEquals(String.valueOf(shorter), text(row(list, 0).findViewById(R.id.duration)));

        // Read before the exploration, so the credit can be checked as this value plus the oil's
        // constant.
        BigInteger output = OperationOne.getInstance().getToolLevelOutput(); // the three tools' output
        row(list, 0).performClick();
        accept();
        Intent started = startedExploration();
        Valuable oil = started.getParcelableExtra("Valuable");
        assertEquals(shorter, oil.getDuration());
        // The service is driven by hand: built from the started intent, created, and given one
        // start command, so its delay is counted on the main looper's clock that idleFor advances.
        Robolectric.buildService(ExplorationService.class, started).create().startCommand(0, 1);
        NotificationManager nm = explore.getSystemService(NotificationManager.class);
        // One second short of the duration there is no notification, and the last second brings
        // it, pinning the delay to the oil's duration in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(shorter - 1));
        assertEquals(0, shadowOf(nm).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Exploration finished for " + oil.getName(), shadowOf(n).getContentTitle().toString());

        // Opening it: HomeActivity with the oil credits its constant to the three tools.
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // The permission request is answered as Start.launch does, so the activity goes on past
        // its prompt.
        opened.onRequestPermissionsResult(shadowOf(opened).getLastRequestedPermission().requestCode, new String[0], new int[]{0});
        String finished = opened.getString(R.string.exploration_finished_formatted, oil.getName(), oil.getConstant());
        Start.waitFor(() -> finished.equals(dialogText()));
        // OperationOne, OperationTwo and Sell must each gain the same constant.
        BigInteger credited = output.add(BigInteger.valueOf(oil.getConstant()));
        assertEquals(credited, OperationOne.getInstance().getToolLevelOutput());
        assertEquals(credited, OperationTwo.getInstance().getToolLevelOutput());
        assertEquals(credited, Sell.getInstance().getToolLevelOutput());
        // Switching to the upgrade tab and back to home redraws the home page, whose valuable
        // label then names the explored oil.
        opened.findViewById(R.id.menu_upgrade).performClick(); // back on the home page it shows anew
        opened.findViewById(R.id.menu_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(oil.getName(), Start.text(opened, R.id.valuable));
    }

    /** Taps the upgrade tab's card and opens the ValuableActivity it starts, once its list is in. */
    private static ValuableActivity open(HomeActivity home, int card) throws Exception {
        // The intent from Start.tap is built straight into a ValuableActivity. Its list adapter
        // arrives later, hence the wait.
        ValuableActivity screen = Robolectric.buildActivity(ValuableActivity.class,
                Start.tap(home, R.id.menu_upgrade, card)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Start.waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    /** The ExplorationService intent the app started (the ads SDK starts a service of its own). */
    private static Intent startedExploration() throws Exception {
        // Polls until the app has started an ExplorationService, then returns the first such
        // intent.
        Start.waitFor(() -> explorations().length > 0);
        return explorations()[0];
    }

    private static Intent[] explorations() {
        // Intents that name no component are dropped before the class name is compared, so they
        // cannot throw here.
        return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream().filter(i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(ExplorationService.class.getName())).toArray(Intent[]::new);
    }

    private static void accept() {
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
    }

    private static String dialogText() {
        // Gives "" when there is no dialog or no R.id.text view, so waitFor can poll it before the
        // dialog appears.
        View text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.text);
        return text == null ? "" : text(text);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
