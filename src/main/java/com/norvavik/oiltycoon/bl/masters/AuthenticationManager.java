/*
 * Registers, logs in and tracks the player account against the remote game API, and keeps the
 * results in shared preferences. registerUser and registerPreviousUser send the name, the game id
 * from resources and the parent id, and pass the reply to getUserId. When the server accepts the
 * user, they store the ids and write the starting values for tools, storage, counts, cash, chips
 * and the valuable, then reset milestones to 0. loginUser and addPassword read the stored ids
 * back, so they rely on an earlier registration or login having written "User ID" and "Game User
 * ID".
 */
package com.norvavik.oiltycoon.bl.masters;

import android.net.Uri;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;
import com.norvavik.oiltycoon.bl.interfaces.IAuthM;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;

public class AuthenticationManager extends HttpManager implements IAuthM {
    /**
     * Created when the class loads; getInstance returns this one object, so every caller shares
     * the preference and milestone fields.
     */
    private static final AuthenticationManager instance = new AuthenticationManager();
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();
    private MilestoneManager milestoneManager = MilestoneManager.getInstance();

    private AuthenticationManager(){
        super();
    }
    public static AuthenticationManager getInstance(){ return instance; }
    @Override
    public boolean isUserLoggedIn() {
        // A stored "User ID" of 0 or -1 counts as logged out; any other value, for example 57,
        // counts as logged in.
        return ((sharedPrefService.getInt("User ID") == 0) || (sharedPrefService.getInt("User ID")==-1))?false:true;
    }


    @Override
    public int registerUser(String name, String parentid) {

        int pid;
        try {
            // Name and parent id are URL-encoded as UTF-8, while the game id from the GAME_ID
            // string resource is added unencoded. Any exception here, including a reply whose PID
            // or GUID is missing or not numeric, is caught below and turns into -2.
            pid = getUserId(call("http://tycoon-api.example/Mining-Tycoon/API/v1/registration.php?" +
                    "username=" + URLEncoder.encode(name, "UTF-8") + "&gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID) + "&pidp=" + URLEncoder.encode(parentid, "UTF-8") + ""));
            if (pid != -1) {
                // Other managers read these same keys, for example CashManager reads "User Cash"
                // and ChipsManager reads "User Chips", so the key text must stay identical across
                // files.
                sharedPrefService.setInt("User ID", pid);
                sharedPrefService.setString("User Name", name);
                sharedPrefService.setInt("Excavate Tool Level", 1);
                sharedPrefService.setBigInteger("Excavate Tool Level Output", BigInteger.valueOf(1));
                sharedPrefService.setInt("Excavrate Storage Level", 1);
                sharedPrefService.setBigInteger("Excavate Storage Level Output", BigInteger.valueOf(1));
                sharedPrefService.setBigInteger("Excavate Count", BigInteger.valueOf(0));
                sharedPrefService.setBigInteger("Excavate Storage Capacity", BigInteger.valueOf(100));
                sharedPrefService.setInt("Explorer count", 1);
                sharedPrefService.setInt("x times", 2);
                sharedPrefService.setInt("Mine Tool Level", 1);
                sharedPrefService.setBigInteger("Mine Tool Level Output", BigInteger.valueOf(1));
                sharedPrefService.setInt("Mine Storage Level", 1);
                sharedPrefService.setBigInteger("Mine Storage Level Output", BigInteger.valueOf(1));
                sharedPrefService.setBigInteger("Mine Count", BigInteger.valueOf(0));
                sharedPrefService.setBigInteger("Mine Storage Capacity", BigInteger.valueOf(100));
                sharedPrefService.setInt("Sell Tool Level", 1);
                sharedPrefService.setBigInteger("Sell Tool Level Output", BigInteger.valueOf(1));
                sharedPrefService.setInt("Sell Storage Level", 1);
                sharedPrefService.setBigInteger("Sell Storage Level Output", BigInteger.valueOf(1));
                sharedPrefService.setBigInteger("User Cash", BigInteger.valueOf(0));
                // New accounts start with 20 chips and 0 cash, and each storage capacity starts at
                // 100.
                sharedPrefService.setLong("User Chips", 20);
                sharedPrefService.setBigInteger("Sell Storage Capacity", BigInteger.valueOf(100));
                sharedPrefService.setString("Valuable", "FUEL OIL");

                // Milestone state is reset to 0 only after all the starting values are stored.
                milestoneManager.setMilestone(0);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            pid = -2;
        }

        return pid;
    }

    @Override
    public int registerPreviousUser(String name, String parentid) {

        int pid;
        try {
            // Uses the same request shape and starting values as registerUser, sent to the
            // endpoint for returning players; getUserId handles the reply in the same way.
            pid = getUserId(call("http://tycoon-api.example/Mining-Tycoon/API/v1/registerprevioususer.php?" +
                    "username=" + URLEncoder.encode(name, "UTF-8") + "&gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID) + "&pidp=" + URLEncoder.encode(parentid, "UTF-8") + ""));
            if (pid != -1) {
                sharedPrefService.setInt("User ID", pid);
                sharedPrefService.setString("User Name", name);
                sharedPrefService.setInt("Excavate Tool Level", 1);
                sharedPrefService.setBigInteger("Excavate Tool Level Output", BigInteger.valueOf(1));
                sharedPrefService.setInt("Excavrate Storage Level", 1);
                sharedPrefService.setBigInteger("Excavate Storage Level Output", BigInteger.valueOf(1));
                sharedPrefService.setBigInteger("Excavate Count", BigInteger.valueOf(0));
                sharedPrefService.setBigInteger("Excavate Storage Capacity", BigInteger.valueOf(100));
                sharedPrefService.setInt("Explorer count", 1);
                sharedPrefService.setInt("x times", 2);
                sharedPrefService.setInt("Mine Tool Level", 1);
                sharedPrefService.setBigInteger("Mine Tool Level Output", BigInteger.valueOf(1));
                sharedPrefService.setInt("Mine Storage Level", 1);
                sharedPrefService.setBigInteger("Mine Storage Level Output", BigInteger.valueOf(1));
                sharedPrefService.setBigInteger("Mine Count", BigInteger.valueOf(0));
                sharedPrefService.setBigInteger("Mine Storage Capacity", BigInteger.valueOf(100));
                sharedPrefService.setInt("Sell Tool Level", 1);
                sharedPrefService.setBigInteger("Sell Tool Level Output", BigInteger.valueOf(1));
                sharedPrefService.setInt("Sell Storage Level", 1);
                sharedPrefService.setBigInteger("Sell Storage Level Output", BigInteger.valueOf(1));
                sharedPrefService.setBigInteger("User Cash", BigInteger.valueOf(0));
                sharedPrefService.setLong("User Chips", 20);
                sharedPrefService.setBigInteger("Sell Storage Capacity", BigInteger.valueOf(100));
                sharedPrefService.setString("Valuable", "FUEL OIL");

                milestoneManager.setMilestone(0);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            pid = -2;
        }

        return pid;
    }

    @Override
    public boolean registerSkippedUser(String guid, String password) {
        boolean res;
        try {
            // Attaches a name and password to the account held in "User ID", and returns true only
            // if the reply is exactly "Record updated successfully". Only encoding errors are
            // caught here, so any other exception reaches the caller.
            res = call("http://tycoon-api.example/Mining-Tycoon/API/v1/registerskippeduser.php?" +
                    "username=" + URLEncoder.encode(guid,"UTF-8") + "&password=" + URLEncoder.encode(password,"UTF-8") + "&pid=" + URLEncoder.encode(String.valueOf(sharedPrefService.getInt("User ID")),"UTF-8")).equals("Record updated successfully");
        }

        catch(UnsupportedEncodingException e){
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    // Returns the user id from the response, -1 if the server rejected it, -2 if there was no response
    private int getUserId(String xml) {

        int pid =0;
        if (xml != null && !xml.isEmpty()) {
            // Reads the first <PID> value; a missing tag makes get(0) throw, and non-numeric text
            // makes parseInt throw.
            pid = Integer.parseInt(Helper.matchPattern("<PID>(.*?)</PID>", xml).get(0));
            if (pid != -1) {
                // The game user id is stored here as a side effect, only for an accepted PID; the
                // callers write "User ID" themselves.
                sharedPrefService.setInt("Game User ID", Integer.parseInt(Helper.matchPattern("<GUID>(.*?)</GUID>", xml).get(0)));
            } else {
                pid = -1;
            }

        }
        else{
            pid = -2;
        }
        return pid;
    }

    public String loginUser(String username, String password) {
        String data = null;
        // Uses Uri.encode rather than URLEncoder, so no UnsupportedEncodingException has to be
        // handled. A reply that starts with "-" is treated as a failed login: preferences are left
        // untouched and the method returns null.
        String xml = call("http://tycoon-api.example/Mining-Tycoon/API/v1/loginapi.php?" +
                "username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "");
        if(!xml.isEmpty() && !xml.startsWith("-")) {
            // On success the GUID, PID and name are stored and the password flag is set, because a
            // login shows that a password exists; the <DATA> body is returned to the caller
            // unparsed.
            sharedPrefService.setInt("Game User ID", Integer.parseInt(Helper.matchPattern("<GUID>(.*?)</GUID>", xml).get(0)));
            sharedPrefService.setInt("User ID", Integer.parseInt(Helper.matchPattern("<PID>(.*?)</PID>", xml).get(0)));
            sharedPrefService.setString("User Name", username);
            data = Helper.matchPattern("<DATA>(.*?)</DATA>", xml).get(0);
            setPasswordAdded(true);
        }

        return data;
    }
    public boolean addPassword(String pswd){
        // Sends the stored game user id and the password, stores whether the server replied
        // "Record updated successfully", then returns that stored flag.
        sharedPrefService.setBoolean("Password",call("http://tycoon-api.example/Mining-Tycoon/API/v1/insert_password.php?" +
                "guid=" + sharedPrefService.getInt("Game User ID") + "&password=" + Uri.encode(pswd)).equals("Record updated successfully"));
        return hasPasswordAdded();
    }

    public void setPasswordAdded(boolean entered){
        sharedPrefService.setBoolean("Password",entered);
    }

    public boolean hasPasswordAdded(){
        return sharedPrefService.getBoolean("Password");
    }
}
