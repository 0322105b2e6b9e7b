package com.norvavik.oiltycoon;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.server.GameServer;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.views.RegistrationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric as Android would, with the server stand-in answering,
 * registers the player named by -Dplayer and prints the home screen (mvn test -Dtest=Start -Dplayer=Name).
 * Its helpers also take the tests through the same start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** The last launch, for a test that turns the phone. */
    static ActivityController<HomeActivity> launched;

    /**
     * Starts the server stand-in, does the host's part for the content providers and the phone's mounted
     * storage, and opens HomeActivity.
     */
    public static HomeActivity launch() {
        GameServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered before the activity is built, because Android creates a content provider
        // before any activity of the app.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.norvavik.oiltycoon.FacebookInitProvider");
        // Kept in launched so a test can later drive a configuration change on this same
        // controller.
        launched = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = launched.get();
        // Robolectric shows no permission prompt, so the last request is answered as granted (0 is
        // PERMISSION_GRANTED). This needs HomeActivity to have asked for a permission during
        // setup.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[]{0});
        return activity;
    }

    /** Test steps that may throw. */
    interface Steps { void run() throws Exception; }

    /** Runs the steps with the server out of reach, then starts the server again. */
    static void offline(Steps steps) throws Exception {
        // Port 0 takes a free port, and the socket closes before the steps run, so nothing listens
        // there. Calls routed through the proxy then fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            steps.run();
        } finally {
            // In finally, so a failing step still leaves the server reachable for the tests that
            // follow.
            GameServer.start();
        }
    }

    /** Idles the main looper, where the app's worker threads post their results, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop gives up after 200 rounds of 50 ms, about 10 s plus idling time. It idles
        // before checking, so work already posted can satisfy the condition with no sleep.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            // Real worker threads need wall time before their results reach the main looper.
            Thread.sleep(50);
        }
        // Naming the latest dialog shows where the flow stopped.
        throw new AssertionError("timed out; latest dialog " + ShadowDialog.getLatestDialog());
    }

    /** Types the name into the registration dialog, taps Set and waits for the home screen. */
    public static HomeActivity register(String name) throws Exception {
        final HomeActivity activity = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegistrationDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_name)).setText(name);
        dialog.findViewById(R.id.set).performClick();
        // A matching name ensures this player's home screen is up, not an earlier one.
        waitFor(() -> activity.findViewById(R.id.rank) != null && text(activity, R.id.name).equals(name));
        return activity;
    }

    /** Opens the home screen: the first launch registers the name, later ones find the player registered. */
    public static HomeActivity home(String name) throws Exception {
        // The Person singleton keeps its login across tests, so only the first call registers.
        if (!Person.getInstance().isLoggedIn())
            return register(name);
        final HomeActivity activity = launch();
        waitFor(() -> activity.findViewById(R.id.rank) != null);
        return activity;
    }

    /** Taps the bottom bar's tab, then the card on it, and gives the intent of the screen it starts. */
    public static Intent tap(HomeActivity home, int tab, int card) {
        home.findViewById(tab).performClick();
        // Lets the tab's page settle before its card is looked up. getNextStartedActivity gives
        // null if the card started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Lays the list out and gives the row at the position. */
    public static View row(RecyclerView list, int position) {
        // measure(0, 0) is UNSPECIFIED. Only rows within the 1000 x 5000 layout get bound, and for
        // others findViewHolderForAdapterPosition gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void start() throws Exception {
        // Falls back to "Tycoon" without -Dplayer.
        HomeActivity activity = register(System.getProperty("player", "Tycoon"));
        // The sleep lets worker threads finish, and the idle delivers their posts before the
        // fields are read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Name:     " + text(activity, R.id.name));
        System.out.println("Valuable: " + text(activity, R.id.valuable));
        System.out.println("Cash:     " + text(activity, R.id.cash));
        System.out.println(activity.getString(R.string.operation_one_counter_name) + ": " + text(activity, R.id.operation_one_counter));
        System.out.println(activity.getString(R.string.operation_two_counter_name) + ": " + text(activity, R.id.operation_two_counter));
        System.out.println("Gems:     " + text(activity, R.id.tv_gems));
        System.out.println("Rank:     " + text(activity, R.id.rank));
        View root = activity.getWindow().getDecorView();
        // Needs the decor view laid out, since createBitmap rejects a zero width or height. NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:   target/home.png");
    }
}
