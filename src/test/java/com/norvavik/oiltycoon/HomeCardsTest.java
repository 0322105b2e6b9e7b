package com.norvavik.oiltycoon;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static com.norvavik.oiltycoon.Start.text;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new player's first session on the home screen (a phone tall enough to show all three
 * cards): the basic tutorial, the chain within storage, the rank refresh and the upgrade tutorial.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCardsTest {

    @Test
    public void firstSessionWalksTheTutorialAndRunsTheChain() throws Exception {
        HomeActivity home = Start.register("Wildcatter");
        HomeFragment fragment = homeFragment(home);
        View excavate = home.findViewById(R.id.operation_one_card), mine = home.findViewById(R.id.operation_two_card),
                sell = home.findViewById(R.id.sell_card);

        // First run: a prompt leads from card to card, and each tap through it also works the card.
        idle();
        assertEquals(singletonList("Excavate. Tap to Excavate"), prompts(home));
        // A real touch is needed because the prompt lies over the card; it works the card as well:
        // 1 excavated.
        touch(excavate);
        assertEquals("1", text(home, R.id.operation_one_counter));
        assertEquals(singletonList("Mine. Tap to Mine"), prompts(home));
        touch(mine);
        // Mining moves the one excavated unit: 1 → 0 on the first card, 0 → 1 on the second.
        assertEquals("0", text(home, R.id.operation_one_counter));
        assertEquals("1", text(home, R.id.operation_two_counter));
        assertEquals(singletonList("Sell. Tap to Sell"), prompts(home));
        touch(sell);
        assertEquals("0", text(home, R.id.operation_two_counter));
        assertEquals("1", text(home, R.id.cash));
        assertEquals(Collections.<String>emptyList(), prompts(home));
        assertEquals(home.getString(R.string.earned_first_coin), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();

        // Each card draws from the one before it and stops at its storage.
        tap(fragment, mine, 1);
        assertEquals("Please Excavate first", ShadowToast.getTextOfLatestToast());
        tap(fragment, sell, 1);
        assertEquals("Please Mine first", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(home, R.id.cash));
        // Storage holds 100, so the 101st tap is refused with the storage toast.
        tap(fragment, excavate, 101);
        assertEquals("100", text(home, R.id.operation_one_counter));
        assertEquals(home.getString(R.string.please_upgrade_storage), ShadowToast.getTextOfLatestToast());
        tap(fragment, mine, 100);
        assertEquals("0", text(home, R.id.operation_one_counter));
        assertEquals("100", text(home, R.id.operation_two_counter));

        // Every tenth sell sends the cash and shows the rank the server answers.
        Start.waitFor(() -> text(home, R.id.rank).equals("Global rank #1"));
        rival("Gusher", 1000000);
        // One tutorial sell plus these eight make nine, one short of a rank refresh, so the rank
        // stays #1 though the rival leads.
        tap(fragment, sell, 8);
        // Gives an early refresh time to arrive, so the check below would see it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Global rank #1", text(home, R.id.rank));
        tap(fragment, sell, 1);
        Start.waitFor(() -> text(home, R.id.rank).equals("Global rank #2"));

        // With 75 cash a tap offers that card's tool upgrade; the accepted offer leads to the Tools card.
        tap(fragment, sell, 65);
        assertEquals("75", text(home, R.id.cash));
        assertEquals("Upgrade Sell tool and earn more", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.reject).performClick();
        // Rejecting the Sell offer does not keep the other cards from making theirs.
        tap(fragment, excavate, 1);
        assertEquals("Upgrade Excavate tool and earn more", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
        idle();
        assertEquals(singletonList("Upgrade. Tap to upgrade"), prompts(home));
        touch(home.findViewById(R.id.menu_upgrade));
        assertEquals(singletonList("Tools. Tap the tool card to upgrade"), prompts(home));
    }

    static HomeFragment homeFragment(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) return (HomeFragment) f;
        throw new AssertionError("no home fragment");
    }

    /** Taps the card n times, then lets the flying icons land. Clears the fragment's last toast first (the host's part). */
    static void tap(HomeFragment fragment, View card, int n) throws Exception {
        // Reflection is needed because the field is not public; this throws NoSuchFieldException
        // if HomeFragment has no field named "toast".
        Field toast = HomeFragment.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(fragment, null);
        for (int i = 0; i < n; i++) card.performClick();
        idle();
    }

    static void idle() {
        // Runs the main-looper tasks due within the next 2 s of clock time, long enough for the
        // flying icons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A finger's tap in the middle of the view, through the window, where a tutorial prompt lies over it. */
    static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Sent to the root view so whatever is on top at that point, the prompt included, gets the
        // touch first; down and up land on the same point 50 ms apart.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** What the tutorial prompts on screen say (their accessibility text). */
    static List<String> prompts(HomeActivity home) {
        List<String> out = new ArrayList<>();
        collectPrompts(home.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectPrompts(View view, List<String> out) {
        // Matched by name, so any nested class called PromptView counts.
        if (view.getClass().getName().endsWith("$PromptView"))
            out.add(String.valueOf(view.createAccessibilityNodeInfo().getText()));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectPrompts(((ViewGroup) view).getChildAt(i), out);
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null once the latest dialog is dismissed; throws if no dialog was ever shown.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.text)).getText().toString() : null;
    }

    /** Another player, registered with the server stand-in, who has the given cash. */
    private static void rival(String name, long cash) throws Exception {
        String ids = server("registration.php?username=" + name + "&gid=2&pidp=");
        // If the answer has no <PID> on a single line, replaceAll leaves it whole and the cash
        // update below gets a bad pid.
        String pid = ids.replaceAll(".*<PID>(\\d+)</PID>.*", "$1");
        server("cashupdate.php?pid=" + pid + "&guid=" + pid + "&gid=2&cash=" + cash + "&sec=1");
    }

    private static String server(String query) throws Exception {
        try (InputStream in = new URL("http://api.game.example/Mining-Tycoon/API/v1/" + query).openStream()) {
            // The \A delimiter reads the whole answer as one token; an empty answer throws
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
