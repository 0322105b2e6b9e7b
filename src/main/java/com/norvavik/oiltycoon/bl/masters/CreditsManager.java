/*
 * Posts player messages to the server and fetches the list of donating users with their messages.
 * addMessage sends the stored "User ID" along with the message. getDonatedUsers calls the server
 * and hands the reply to parsedonateduserDetails, which extracts the name and message lists. The
 * parsed lists live in instance fields of the single shared instance, and each fetch replaces
 * them.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CreditsManager extends HttpManager {


    private static CreditsManager INSTANCE = new CreditsManager();
    ArrayList<String> alName;
    ArrayList<String> almessage;
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    public static CreditsManager getInstance(){ return INSTANCE; }

    private CreditsManager(){
        super();
    }


    public boolean addMessage(String message){
        boolean res;
        try {
            // Returns true only when the reply text equals "success"; an encoding failure is
            // logged and returns false.
            res = call("http://tycoon-api.example/Mining-Tycoon/API/v1/addmessage.php?" +
                    "pid=" + URLEncoder.encode(String.valueOf(sharedPrefService.getInt("User ID")),"UTF-8") + "&message=" + URLEncoder.encode(message,"UTF-8")).equals("success");
        }
        catch(UnsupportedEncodingException e){
            e.printStackTrace();
            res = false;
        }
        return res;
    }


    public ArraysData getDonatedUsers(){
        return parsedonateduserDetails(call("http://tycoon-api.example/Mining-Tycoon/API/v1/getdonatedusers.php"));

    }
    private ArraysData parsedonateduserDetails(String xmlString) {

        alName = new ArrayList<>();
        almessage = new ArrayList<>();
        alName = Helper.matchPattern("<name>(.*?)</name>", xmlString);
        almessage = Helper.matchPattern("<message>(.*?)</message>", xmlString);
        // Names fill the first slot of ArraysData and the message list fills all seven remaining
        // slots. Names and messages line up by index only when each entry in the reply has both
        // tags.
        return new ArraysData(alName, almessage, almessage, almessage, almessage, almessage, almessage, almessage);
    }
}
