/*
 * Singleton that uses the inherited call() for the game server's chat. One request fetches the
 * game's messages and pulls the name and message tags out of the XML-like answer; another posts a
 * message under the stored user ID. Every request reads the game ID from a string resource.
 */
package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.helpers.SharedPrefService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChatManager extends HttpManager {

    private static ChatManager INSTANCE = new ChatManager();
    private SharedPrefService sharedPrefService = SharedPrefService.getInstance();

    public static ChatManager getInstance() { return INSTANCE; }

    private ChatManager() {
        super();
    }

    public ArraysData getChatMessages() {
        return parseChatMessages(call("http://tycoon-api.example/Mining-Tycoon/API/v1/getchatmessages.php?gid="
                + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID)));
    }

    /**
     * The message is URL-encoded as UTF-8 so that spaces and symbols survive in the query. The
     * result is true only when the reply is exactly "success". Java requires every platform to
     * support UTF-8, so the catch branch returns false only in principle.
     */
    public boolean addChatMessage(String message) {
        try {
            return call("http://tycoon-api.example/Mining-Tycoon/API/v1/addchatmessage.php?pid=" + sharedPrefService.getInt("User ID")
                    + "&gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID)
                    + "&message=" + URLEncoder.encode(message, "UTF-8")).equals("success");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    private ArraysData parseChatMessages(String xmlString) {
        ArrayList<String> alName = Helper.matchPattern("<name>(.*?)</name>", xmlString);
        ArrayList<String> alMessage = Helper.matchPattern("<message>(.*?)</message>", xmlString);
        // Names go in the first list and the messages fill the other seven, so a reader uses
        // getArr1 for names and getArr2 for messages. The two lists are matched tag by tag, so
        // they line up only when every entry carries both tags.
        return new ArraysData(alName, alMessage, alMessage, alMessage, alMessage, alMessage, alMessage, alMessage);
    }
}
