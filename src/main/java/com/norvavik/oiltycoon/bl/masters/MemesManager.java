package com.norvavik.oiltycoon.bl.masters;

import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.models.MemesData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MemesManager extends HttpManager{
    // Values parsed out of the XML responses of the server.
    ArrayList<String> alMid;
    ArrayList<String> alCaption;
    ArrayList<String> alMemePic;
    ArrayList<String> alUserName;
    ArrayList<String> alLikes;
    ArrayList<String> alCommentsCount;
    ArrayList<String> alCommenterName, alComment, alCash;
    // The list of memes built from the parsed server response
    ArrayList<MemesData> memesData;

    public static MemesManager INSTANCE = new MemesManager();

    public static MemesManager getInstance() {
        return INSTANCE;
    }

    // Function that gets the details of the given meme number
    public ArrayList<MemesData> getMemesDetails(int count) {

        // The count is appended as a plain int, so it needs no encoding.
        return parseGetMemesDetails(call("http://games.example/memes/API/tycoon_memes/get_memes_tycoon.php?count=" + count));

    }

    /* Function that parses the information regarding the details of the memes
    from the server response. */
    private ArrayList<MemesData> parseGetMemesDetails(String response) {


        // These fields are shared state on a singleton, so concurrent calls overwrite each other's
        // lists.
        memesData = new ArrayList<>();
        alMid = new ArrayList<>();
        alCaption = new ArrayList<>();
        alMemePic = new ArrayList<>();

        alMid = Helper.matchPattern("<mid>(.*?)</mid>", response);
        alCaption = Helper.matchPattern("<caption>(.*?)</caption>", response);
        alMemePic = Helper.matchPattern("<pic>(.*?)</pic>", response);
        alUserName = Helper.matchPattern("<username>(.*?)</username>", response);
        alLikes = Helper.matchPattern("<likes>(.*?)</likes>", response);
        alCommentsCount = Helper.matchPattern("<comments>(.*?)</comments>", response);

        // When the response has no mid tags the result is an empty list, never null.
        if (alMid != null && !alMid.isEmpty()) {
            for (int i = 0; i < alMid.size(); i++) {
                // Each index pairs entries from six separate tag lists, so a meme lacking any one
                // tag shifts the pairing or throws IndexOutOfBounds; only the count of mid tags
                // drives the loop.
                memesData.add(new MemesData(alMid.get(i), alCaption.get(i), alMemePic.get(i), alUserName.get(i), alLikes.get(i), alCommentsCount.get(i)));

            }
        }
        // MemesData containing all the information regarding the memes is sent back.
        return memesData;
    }

    // Function that is used to get the comments of a particular meme..
    public ArraysData getMemeCommentDetails(String memeId) {

        return parseGetMemeCommentDetails(call("http://games.example/memes/API/tycoon_memes/get_tycoon_meme_details.php?mid=" + encodeMemeQueryValue(memeId)));

    }

    /* Function that parses the information regarding the comments of the given meme
   from the server response. */
    private ArraysData parseGetMemeCommentDetails(String response) {
        memesData = new ArrayList<>();
        alMid = new ArrayList<>();
        alCaption = new ArrayList<>();
        alMemePic = new ArrayList<>();
        alCommenterName = new ArrayList<>();
        alComment = new ArrayList<>();
        alLikes = new ArrayList<>();
        alCash = new ArrayList<>();

        alMid = Helper.matchPattern("<mid>(.*?)</mid>", response);
        alCaption = Helper.matchPattern("<caption>(.*?)</caption>", response);
        alMemePic = Helper.matchPattern("<pic>(.*?)</pic>", response);
        // This response names the meme owner musername, while username here holds the commenters'
        // names.
        alUserName = Helper.matchPattern("<musername>(.*?)</musername>", response);
        alLikes = Helper.matchPattern("<likes>(.*?)</likes>", response);

        alCommenterName = Helper.matchPattern("<username>(.*?)</username>", response);
        alComment = Helper.matchPattern("<comment>(.*?)</comment>", response);
        alCash = Helper.matchPattern("<cash>(.*?)</cash>", response);
        // ArrayData containing information about the comments is sent back
        return new ArraysData(alCommenterName, alComment, alUserName, alMid, alCaption, alMemePic, alLikes, alCash);


    }

    // Function used to post comments on the server.
    public boolean postMemeComment(String memeId, String guid, String comment) {
        // Only an exact "success" body counts as posted; any other reply, including extra
        // whitespace, returns false.
        return (call("http://games.example/memes/API/tycoon_memes/post_tycoon_meme_comment.php?mid=" + encodeMemeQueryValue(memeId) + "&uid=" + encodeMemeQueryValue(guid) + "&comment=" + encodeMemeQueryValue(comment))).equals("success");
    }

    // Encodes a value for use as a query parameter of the server URLs.
    private static String encodeMemeQueryValue(String value) {
        try {
            // String.valueOf turns a null value into the text "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }




    // Function used to post a like on a meme and get its number of likes
    public ArraysData postMemeLike(String memeId) {
        return parseGetMemeLikesDetails(call("http://games.example/memes/API/tycoon_memes/post_tycoon_meme_likes.php?mid=" + encodeMemeQueryValue(memeId)));

    }

    // Function used to parse and retrieve the information about the likes from the server.
    private ArraysData parseGetMemeLikesDetails(String response) {
        alLikes = new ArrayList<>();
        alLikes = Helper.matchPattern("<likes>(.*?)</likes>", response);
        // The same likes list fills all eight slots, so any getter of the result yields the like
        // counts.
        return new ArraysData(alLikes, alLikes, alLikes, alLikes, alLikes, alLikes, alLikes, alLikes);


    }
}
