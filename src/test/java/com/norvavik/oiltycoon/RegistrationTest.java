/*
 * Robolectric tests of a player's first start: the registration dialog's checks, the random name
 * that skip registers, login with a password and the restore of a saved game, re-registration from
 * a credentials file, and the server's update answer. freshInstall runs before each test, and one
 * test also calls it mid-way to act as a reinstall. server() plays another client: it starts
 * GameServer and calls its API over HTTP, so taken names, passwords and saved data exist before
 * the app asks for them. registrationDialog() waits until the latest dialog is a
 * RegistrationDialog and returns it.
 */
package com.norvavik.oiltycoon;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.masters.Person;
import com.norvavik.oiltycoon.bl.models.Storage;
import com.norvavik.oiltycoon.bl.models.Tool;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.bl.tasks.OperationOne;
import com.norvavik.oiltycoon.bl.tasks.OperationTwo;
import com.norvavik.oiltycoon.bl.tasks.Sell;
import com.norvavik.oiltycoon.server.GameServer;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;
import com.norvavik.oiltycoon.ui.views.LoginDialog;
import com.norvavik.oiltycoon.ui.views.RegistrationDialog;
import com.norvavik.oiltycoon.ui.views.TextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registration, login, the credentials file and the update check, from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * A fresh install per method (the host's part): methods share one JVM, where the app's singletons
     * keep the first application's preferences file and the figures they loaded, so the file is wiped
     * and the singletons that load figures when created are dropped, as a new process would have them.
     */
    @Before
    public void freshInstall() throws Exception {
        // Reflection reaches the private "preferences" field of the SharedPrefService singleton;
        // commit() writes synchronously, so the next launch reads an empty file.
        Field preferences = SharedPrefService.class.getDeclaredField("preferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.get(SharedPrefService.getInstance())).edit().clear().commit();
        // Clearing each static "instance" makes the next getInstance build a new object that loads
        // its figures from the emptied preferences; a class without that field fails setup with
        // NoSuchFieldException.
        for (Class<?> singleton : new Class<?>[]{Person.class, OperationOne.class, OperationTwo.class, Sell.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void setRefusesEmptyAndTakenNamesThenRegisters() throws Exception {
        HomeActivity activity = Start.launch();
        Dialog dialog = registrationDialog();
        // An empty name is refused at once with a toast.
        dialog.findViewById(R.id.set).performClick();
        assertEquals("Please enter valid user name", ShadowToast.getTextOfLatestToast());

        // The name is registered from outside first, so the app's own request for it gets the
        // username_exists answer.
        server("registration.php?username=Driller&gid=1&pidp=");
        type(dialog, R.id.user_name, "Driller");
        dialog.findViewById(R.id.set).performClick();
        Start.waitFor(() -> activity.getString(R.string.username_exists).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open for another try.
        assertTrue(dialog.isShowing());

        type(dialog, R.id.user_name, "Wildcatter");
        dialog.findViewById(R.id.set).performClick();
        // rank appears only once registration has finished and the home page is shown, so the wait
        // also checks that name shows the new player.
        Start.waitFor(() -> activity.findViewById(R.id.rank) != null && Start.text(activity, R.id.name).equals("Wildcatter"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skipRegistersARandomName() throws Exception {
        HomeActivity activity = Start.launch();
        registrationDialog().findViewById(R.id.skip).performClick();
        Start.waitFor(() -> activity.findViewById(R.id.rank) != null);
        String name = Start.text(activity, R.id.name);
        // Skip registers a 10-character name; registering that name again from outside answers PID
        // -1, which shows the app's registration reached the server.
        assertEquals(10, name.length());
        assertTrue(server("registration.php?username=" + name + "&gid=1&pidp=").contains("<PID>-1</PID>"));
    }

    @Test
    public void loginRefusesAWrongPasswordAndRestoresTheSavedGame() throws Exception {
        String ids = server("registration.php?username=Saver&gid=1&pidp=");
        // The regex keeps only the text between the GUID tags, the id that the password and save
        // calls need.
        String guid = ids.replaceAll(".*<GUID>(.*)</GUID>.*", "$1");
        // The password "oil & gas" is URL-encoded, with "+" for each space and "%26" for "&".
        server("insert_password.php?guid=" + guid + "&password=oil+%26+gas");
        // The assertions after login read this save back: UC "2500000" shows as cash "2.5M", EI 25
        // and MI 1500 as the counters "25" and "1.5K", and UCP 33 as the chips.
        server("save_data.php?guid=" + guid + "&data={\"ETL\":4,\"ETLO\":40,\"ESL\":3,\"ESC\":300,\"EI\":25,"
                + "\"MTL\":5,\"MTLO\":50,\"MSL\":2,\"MSC\":200,\"MI\":1500,\"STL\":6,\"STLO\":60,\"SSL\":7,\"SSC\":700,"
                + "\"UC\":\"2500000\",\"UCP\":33,\"EC\":3,\"XT\":4,\"RA\":false,\"RV\":\"3\",\"EV\":\"2\",\"Valuable\":\"KEROSENE\"}");

        HomeActivity activity = Start.launch();
        Dialog registration = registrationDialog();
        type(registration, R.id.user_name, "Saver");
        // The login button opens a LoginDialog with the typed name already filled in.
        registration.findViewById(R.id.login).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        assertEquals("Saver", ((TextView) login.findViewById(R.id.user_name)).getText().toString());

        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        Start.waitFor(() -> activity.getString(R.string.invalid_username_password).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the login dialog open.
        assertTrue(login.isShowing());

        ShadowToast.reset(); // the server out of reach refuses the login the same way
        // Start.offline runs the block while the server is unreachable; the wait inside passes
        // only if the same refusal toast appears.
        Start.offline(() -> {
            login.findViewById(R.id.login).performClick();
            Start.waitFor(() -> activity.getString(R.string.invalid_username_password).equals(ShadowToast.getTextOfLatestToast()));
        });

        // Typed as the player would type it; the app has to encode the "&" itself.
        type(login, R.id.password, "oil & gas");
        login.findViewById(R.id.login).performClick();
        Start.waitFor(() -> activity.findViewById(R.id.rank) != null && Start.text(activity, R.id.name).equals("Saver"));
        assertEquals("KEROSENE", Start.text(activity, R.id.valuable));
        assertEquals("2.5M", Start.text(activity, R.id.cash));
        assertEquals("25", Start.text(activity, R.id.operation_one_counter));
        assertEquals("1.5K", Start.text(activity, R.id.operation_two_counter));
        assertEquals("4X", Start.text(activity, R.id.x_times));
        Person person = Person.getInstance();
        assertEquals(33, person.getChips());
        assertEquals(3, person.getExplorerCount());
        assertEquals(new BigInteger("2500000"), person.getCash());
        assertEquals("[5, 6, 7]", list(person.getAllToolsStatus(), Tool::getLevel)); // the next levels
        // Each storage level is one above the saved ESL 3, MSL 2 and SSL 7, as with the tools
        // above.
        assertEquals("[4, 3, 8]", list(person.getAllStoragesStatus(), Storage::getLevel));
        FutureTask<String> valuables = new FutureTask<>(() -> // the database refuses the main thread
                list(person.getUnResearchedValuables(), Valuable::getId) + list(person.getUnExploredValuables(), Valuable::getId));
        // get() blocks until the worker thread has finished; the two lists are joined, so "[4, 5,
        // 6][3]" is the unresearched ids followed by the unexplored ones.
        new Thread(valuables).start();
        assertEquals("[4, 5, 6][3]", valuables.get());
    }

    @Test
    public void credentialsFileOfAnEarlierInstallReRegistersItsName() throws Exception {
        Start.register("Returning"); // writes MyTycoonAppFile/tycoonCredentials.txt on the phone's storage
        // freshInstall empties the preferences and drops the singletons but leaves the credentials
        // file, so the launch below finds the file and registers its name again without a dialog.
        freshInstall();
        HomeActivity activity = Start.launch();
        Start.waitFor(() -> activity.findViewById(R.id.rank) != null && Start.text(activity, R.id.name).equals("Returning"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RegistrationDialog);

        freshInstall(); // with the server out of reach the name is asked for again
        Start.launch();
        // registrationDialog waits inside the offline block, so the test passes only if the dialog
        // appears while the server is unreachable.
        Start.offline(RegistrationTest::registrationDialog);
    }

    @Test
    public void updateAnswerShowsPleaseUpdate() throws Exception {
        // With the server reporting latest version 4, the start shows the please_update
        // TextDialog; the finally block puts 0 back so later tests in the same JVM get no update
        // answer.
        GameServer.setLatestVersion(4);
        try {
            HomeActivity activity = Start.launch();
            Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TextDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.please_update), ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        } finally {
            GameServer.setLatestVersion(0);
        }
    }

    private static Dialog registrationDialog() throws Exception {
        // Start.waitFor polls until the dialog is the latest one shown.
        Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegistrationDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static <T> String list(List<T> items, Function<T, Object> field) {
        // Maps each item through the getter and prints the list with List.toString, for example
        // "[5, 6, 7]".
        return items.stream().map(field).collect(Collectors.toList()).toString();
    }

    /** Another player's client talking to the server stand-in. */
    private static String server(String query) throws Exception {
        // Started on every call, so seeding works before any activity has used the server.
        GameServer.start();
        try (InputStream in = new URL("http://tycoon-api.example/Mining-Tycoon/API/v1/" + query).openStream()) {
            // The "\A" delimiter reads the whole body as one token; an empty body returns "".
            Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next() : "";
        }
    }
}
