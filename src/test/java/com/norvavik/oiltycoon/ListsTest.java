/*
 * Robolectric tests that open the three list screens from a registered player's home and check
 * their rows against known data: the milestone ladder, the hall of fame and the games list with
 * its store link. Each test starts from Start.home("Lister") and reaches its list through a click
 * whose started intent open() turns into a built activity. row() then reads view holders, which
 * exist only because open() forced a layout pass. The hall-of-fame test first registers two more
 * players and reports their cash through get() and pid(), so the ranking has three entries.
 */
package com.norvavik.oiltycoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavik.oiltycoon.ui.activities.HallOfFameActivity;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.activities.MileStoneActivity;
import com.norvavik.oiltycoon.ui.activities.MoreGamesActivity;
import com.norvavik.oiltycoon.ui.views.RegistrationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.*;
import static com.norvavik.oiltycoon.Start.text;
import static org.robolectric.Shadows.shadowOf;

/** The lists: milestones, hall of fame and more games. The methods share the player "Lister". */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Builds the activity the intent names and waits until its list has rows. */
    private static <T extends Activity> T open(Intent intent, Class<T> type) throws Exception {
        // Checks that the click started the expected activity before building it, so a wrong
        // navigation fails here rather than later as a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives create, start and resume, so the layout is inflated and the list has
        // begun loading.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        Start.waitFor(() -> rv.getAdapter() != null);
        // RecyclerView creates view holders only in a layout pass; a 1000 by 20000 area leaves
        // room for every row of these short lists, so each position asked for later has a holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 20000);
        return activity;
    }

    private static View row(Activity a, int i) {
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, so this
        // works only on an activity returned by open().
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void profilePictureOpensAllTwelveMilestones() throws Exception {
        HomeActivity home = Start.home("Lister");
        home.findViewById(R.id.view_pager).findViewById(R.id.profile).performClick();
        MileStoneActivity a = open(shadowOf(home).getNextStartedActivity(), MileStoneActivity.class);
        // Index-aligned with the cash array below: row i must show names[i] and cash[i].
        String[] names = {"No one", "Hotel Waiter", "Super Market Staff", "Fire Fighter", "Pilot", "Doctor", "Boxer",
                "Basket Ball Player", "The Mad Scientist", "Agent Orion", "Hollywood Actor", "Mr Cash"};
        String[] cash = {"0", "500", "10K", "50K", "500K", "1M", "10M", "100M", "1B", "10B", "100T", "1Qa"};
        // The adapter must hold exactly twelve milestones, so the loop covers every row.
        assertEquals(12, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(names[i], text(row(a, i), R.id.name));
            assertEquals(cash[i], text(row(a, i), R.id.cash));
        }
    }

    @Test
    public void hallOfFameRanksTheServersPlayersByCash() throws Exception {
        HomeActivity home = Start.home("Lister");
        // Two players on other devices, with the cash their games reported.
        int rich = pid(get("registration.php?username=FameRich&gid=7&pidp="));
        int mid = pid(get("registration.php?username=FameMid&gid=7&pidp="));
        get("cashupdate.php?pid=" + mid + "&guid=" + mid + "&gid=7&cash=300&sec=5");
        get("cashupdate.php?pid=" + rich + "&guid=" + rich + "&gid=7&cash=25000&sec=9");

        HallOfFameActivity a = open(Start.tap(home, R.id.menu_gems, R.id.cv_hall_of_fame), HallOfFameActivity.class);
        // Three rows: the two players added here plus Lister, whose cash is still 0.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Ordered by cash, highest first: 25000 shows as "25K" with rank 1, 300 stays "300" with
        // rank 2, and Lister's 0 comes last.
        String[][] rows = {{"FameRich", "25K", "1"}, {"FameMid", "300", "2"}, {"Lister", "0", "3"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(row(a, i), R.id.tv_halloffame_name));
            assertEquals(rows[i][1], text(row(a, i), R.id.tv_halloffame_cash));
            assertEquals(rows[i][2], text(row(a, i), R.id.tv_halloffame_rank));
        }
    }

    @Test
    public void moreGamesListsTheServersGamesAndOpensTheStorePage() throws Exception {
        HomeActivity home = Start.home("Lister");
        ArrayList<View> found = new ArrayList<>();
        // The More games control is found by its content description, since the search flag is
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION.
        home.getWindow().getDecorView().findViewsWithText(found, "More games", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        MoreGamesActivity a = open(shadowOf(home).getNextStartedActivity(), MoreGamesActivity.class);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Gold Tycoon", text(row(a, 0), R.id.our_game_title));
        assertEquals("Dig gold, sell it and grow your empire.", text(row(a, 0), R.id.our_game_description));
        assertEquals("Fishing Tycoon", text(row(a, 1), R.id.our_game_title));

        // Tapping a game's row starts an ACTION_VIEW intent whose market URI names that game's
        // package.
        row(a, 1).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norvavik.fishingtycoon", store.getDataString());
    }

    private static int pid(String ids) {
        // The regex replaces the whole reply with the digits between the PID tags; a reply without
        // such a tag stays unchanged and parseInt then throws NumberFormatException.
        return Integer.parseInt(ids.replaceAll(".*<PID>(\\d+)</PID>.*", "$1"));
    }

    /** A call to the game's server as another device makes it. */
    private static String get(String call) throws Exception {
        // Another device's request: a plain HTTP GET on the API path, not the app's own client.
        try (InputStream in = new URL("http://tycoon-api.example/Mining-Tycoon/API/v1/" + call).openStream();
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The "\A" delimiter makes the whole body one token; an empty body returns "" instead
            // of throwing NoSuchElementException.
            return s.hasNext() ? s.next() : "";
        }
    }
}
