/*
 * Central string and number constants shared across the app: server endpoint paths assembled from
 * host parts, regular expressions that pull values out of tag-wrapped server replies, in-app
 * product ids, and the key names under which game state is kept in SharedPreferences. Most are
 * compile-time String constants, so Java inlines their values into the classes that use them, and
 * those classes must be recompiled after an edit. OilTycoonApplication opens the preferences file
 * named by SHARED_PREFERENCE_NAME at startup, sets milestone 0 when MILESTONE is absent, and
 * converts twelve numeric keys from long to string form; Helper.matchPattern applies the PATTERN_
 * expressions.
 */
package com.norvavik.oiltycoon.bl.helpers;

import java.math.BigInteger;

@SuppressWarnings("ConstantNamingConvention")
public class Constants
{
    /**
     * An int equal to 1000 per second, so 10 * SECOND is 10000; products stay int and overflow
     * past 2147483647, a little over 2147483 seconds.
     */
    public static final int SECOND = 1000;
    /**
     * Display text distinct from REMOVE_ADS_SKU_ID further down; the two strings are not
     * interchangeable.
     */
    public static final String REMOVE_ADS = "Remove Ads";

    /*
     * API
     */

    // Server domain
    private static final String DOMAIN = "tycoon-server.example/";
    /**
     * Each path piece ends with a slash and none begins with one, so the plain concatenation below
     * yields exactly one separator between pieces.
     */
    private static final String SUB_DOMAIN = "Mining-Tycoon/";
    private static final String SUB_DOMAIN_MEMES = "memes/";
    private static final String DIRECTORY_MEMES = "API/tycoon_memes/";
    /**
     * Shared by API_CLUSTER and API_CLUSTER_MEMES, so a change here affects both; IMG_URL writes
     * its address out in full and follows neither this nor DOMAIN.
     */
    private static final String PROTOCOL = "http://";
    private static final String DIRECTORY = "API/v1/";
    /**
     * Concatenating compile-time constants is itself a constant expression, so this base path is
     * inlined too; the API_ file names below carry no leading slash and can be appended straight
     * after it.
     */
    public static final String API_CLUSTER = PROTOCOL + DOMAIN + SUB_DOMAIN + DIRECTORY;
    /**
     * Same scheme and host as API_CLUSTER, with the meme sub-path and directory in place of
     * SUB_DOMAIN and DIRECTORY.
     */
    public static final String API_CLUSTER_MEMES = PROTOCOL + DOMAIN + SUB_DOMAIN_MEMES + DIRECTORY_MEMES;


    // REST API name constants
    public static final String API_GET_PROFILE = "getuserdetails.php";
    public static final String API_SAVE_PROFILE = "insertuserdetails.php";
    public static final String API_GLOBAL_RANK = "rank.php";
    public static final String API_ADD_MESSAGE = "addmessage.php";
    public static final String API_ADD_PASSWORD = "insert_password.php";
    public static final String API_VERSION_UPDATE = "shouldUpdate.php";
    public static final String API_REGISTERPREVIOUSUSER = "registerprevioususer.php";
    public static final String API_CLOUD_SAVE = "save_data.php";
    public static final String API_REGISTRATION = "registration.php";
    public static final String API_GET_REFERRAL = "referraltransaction.php";
    public static final String API_POST_MEME_COMMENT = "post_tycoon_meme_comment.php";
    public static final String API_POST_MEME_LIKES = "post_tycoon_meme_likes.php";
    public static final String API_GET_MEMES = "get_memes_tycoon.php";
    public static final String API_GET_MEME_COMMENT = "get_meme_comment.php";
    public static final String API_UPDATE_REFERRAL = "updatereferraltransaction.php";
    public static final String API_UPDATE_GEMS = "updateGems.php";
    public static final String API_LOGIN = "loginapi.php";
    public static final String API_CASH_UPDATE = "cashupdate.php";
    public static final String API_HALL_OF_FAME = "gethalloffame.php";
    public static final String API_GET_DONATED_USERS = "getdonatedusers.php";
    public static final String API_GET_MEME_DETAILS_THROUGH_LINK = "get_tycoon_meme_details.php";
    public static final String API_SKIPPED_USER = "registerskippeduser.php";
    public static final String API_GET_VALUABLES = "valuables.php";
    public static final String API_GET_ALL_GAMES = "get_all_games.php";


    /*
     * Images
     */
    public static final String IMG_URL = "http://tycoon-server.example/Mining-Tycoon/IMAGES/";

    // Regular expression for pattern matching
    public static final String PATTERN_PID = "<PID>(.*?)</PID>";
    /**
     * Each pattern's single lazy group captures the text between one opening tag and its nearest
     * closing tag, so for a reply with two RANK elements holding 5 and 7, matchPattern returns [5,
     * 7]. The dot does not match line breaks by default, so a value spanning lines is not
     * captured.
     */
    public static final String PATTERN_GUID = "<GUID>(.*?)</GUID>";
    public static final String PATTERN_RANK = "<RANK>(.*?)</RANK>";
    public static final String PATTERN_REFFTRANSACTION = "<REFFTRANSACTION>(.*?)</REFFTRANSACTION>";
    public static final String PATTERN_PASSWORD_STATUS = "<PASSWORDSTATUS>(.*?)</PASSWORDSTATUS>";
    public static final String PATTERN_USER_NAME = "<username>(.*?)</username>";
    public static final String PATTERN_UPDATE_GEMS = "<GEMS>(.*?)</GEMS>";

    /**
     * These meme patterns use lowercase tag names; matching is case-sensitive, so a reply with
     * uppercase tags would match nothing.
     */
    public static final String PATTERN_MEME_PIC = "<pic>(.*?)</pic>";
    public static final String PATTERN_MID = "<mid>(.*?)</mid>";
    public static final String PATTERN_CAPTION = "<caption>(.*?)</caption>";
    public static final String PATTERN_MEME_LIKES = "<likes>(.*?)</likes>";
    public static final String PATTERN_MEME_COMMENTS = "<comment>(.*?)</comment>";
    public static final String PATTERN_MEME_USER_NAME = "<musername>(.*?)</musername>";
    public static final String PATTERN_MEME_COMMENTS_COUNT = "<comments>(.*?)</comments>";


    /**
     * The tag names here equal the values of AFU_COUNT, AFW_COUNT and AFS_COUNT further down.
     */
    public static final String PATTERN_AFU = "<afu>(.*?)</afu>";
    public static final String PATTERN_AFW = "<afw>(.*?)</afw>";
    public static final String PATTERN_AFS = "<afs>(.*?)</afs>";

    /*
     * Tasks
     */
    public static final String CASINO = "Casino";

    /*
     * Add to cloud
     */
    public static final String USER_NAME = "User Name";
    public static final String PASSWORD = "Password";
    /**
     * One of the twelve keys rewritten at startup when EXCAVATE_TOOL_LEVEL_OUTPUT holds a Long: a
     * stored 1500L becomes the string "1500".
     */
    public static final String USER_CASH = "User Cash";
    public static final String USER_CHIPS = "User Chips";
    /**
     * GAME_USER_ID and USER_ID below are separate keys with different values.
     */
    public static final String GAME_USER_ID = "Game User ID";
    public static final String USER_GEMS_AFTER_CLAIM = "User Gems Claim";
    public static final String USER_ID = "User ID";
    public static final String USER_RANK = "User Rank";
    public static final String USER_GEMS = "User Gems";
    public static final String CALLING_CLASS = "Calling Class";
    public static final String IS_PASSWORD_SAVED = "Is Password Saved";


    public static final String ADD_PASSWORD_COUNT = "ADD Password Count";
    public static final String REMOVE_ADS_SKU_ID = "remove.ads";
    public static final String FISTFUL_OF_GEMS_SKU_ID = "fistful.of.gems";
    public static final String BUCKET_OF_GEMS_SKU_ID = "bucket.of.gems";
    public static final String POUCH_OF_GEMS_SKU_ID = "pouch.of.gems";
    public static final String BARREL_OF_GEMS_SKU_ID = "barrel.of.gems";
    public static final String WAGON_OF_GEMS_SKU_ID = "wagon.of.gems";
    public static final String MOUNTAIN_OF_GEMS_SKU_ID = "mountain.of.gems";
    /**
     * An int among string keys; as a compile-time constant its 0 is copied into each place that
     * uses it.
     */
    public static final int GEMS = 0;

    /*
     * User online status
     */
    public static final String IS_USER_NAME_REGISTERED = "Is User Name registered";
    /**
     * Differs from IS_USER_NAME_REGISTERED only by the word Name, so the two flags are stored
     * independently.
     */
    public static final String IS_USER_REGISTERED = "Is User registered";

    public static final String NOT_FIRST_RUN = "Not first run";

    /*
     * Shared Preference
     */
    public static final String SHARED_PREFERENCE_NAME = "com.norvavik.fishingtycoon";
    /**
     * A second preferences name, separate from SHARED_PREFERENCE_NAME; OilTycoonApplication opens
     * only that other file.
     */
    public static final String PUBLIC_SHARED_PREFERENCE_NAME = "tycoons";

    /**
     * BigInteger is immutable, so these shared instances can be reused freely; unlike the Strings,
     * they are built at class initialisation and not inlined.
     */
    public static final BigInteger BIG_INTEGER_HUNDRED = new BigInteger("100");
    public static final BigInteger BIG_INTEGER_MINUS_ONE = new BigInteger("-1");

    /*
     * Shared Preference Keys
     */

    public static final String MILESTONE = "Milestone";
    /**
     * Key values are what gets written into the preferences file, so changing any of them, even by
     * one letter, leaves earlier saves under the old key where this code no longer looks.
     */
    public static final String VALUABLE = "Valuable";
    public static final String VALUABLE_CONSTANT = "Valuable Constant";
    public static final String NAME = "Name";
    public static final String GENDER = "Gender";
    public static final String EMAIL = "Email";
    public static final String MOBILE = "Mobile";
    public static final String PROFILE_PIC = "Profile Pic";
    public static final String MINE_TOOL = "Mine Tools";
    public static final String SELL_TOOL = "Sell Tools";
    public static final String EXCAVATE_TOOL = "Excavate Tools";
    public static final String MINE_STORAGE = "Mine Storage";
    public static final String SELL_STORAGE = "Sell Storage";
    public static final String EXCAVATE_STORAGE = "Excavate Storage";
    public static final String MINE_TOOL_LEVEL_OUTPUT = "Mine Tool Level Output";
    public static final String MINE_TOOL_LEVEL = "Mine Tool Level";
    public static final String SELL_TOOL_LEVEL_OUTPUT = "Sell Tool Level Output";
    public static final String SELL_TOOL_LEVEL = "Sell Tool Level";
    /**
     * At startup OilTycoonApplication checks the type stored under this key; if it is a Long, this
     * key and eleven others (the other two tool level outputs, the three storage level outputs,
     * the two inventories, the three storage capacities and USER_CASH) are each replaced by the
     * decimal string of the old long, with 0 used when one is missing.
     */
    public static final String EXCAVATE_TOOL_LEVEL_OUTPUT = "Excavate Tool Level Output";
    public static final String EXCAVATE_TOOL_LEVEL = "Excavate Tool Level";
    public static final String MINE_STORAGE_LEVEL = "Mine Storage Level";
    public static final String MINE_STORAGE_LEVEL_OUTPUT = "Mine Storage Level Output";
    public static final String SELL_STORAGE_LEVEL = "Sell Storage Level";
    public static final String SELL_STORAGE_LEVEL_OUTPUT = "Sell Storage Level Output";
    public static final String EXCAVATE_STORAGE_LEVEL = "Excavrate Storage Level";
    public static final String EXCAVATE_STORAGE_LEVEL_OUTPUT = "Excavate Storage Level Output";
    public static final String EXCAVATE_INVENTORY = "Excavate Count";
    public static final String MINE_INVENTORY = "Mine Count";
    public static final String SELL_STORAGE_CAPACITY = "Sell Storage Capacity";
    public static final String MINE_STORAGE_CAPACITY = "Mine Storage Capacity";
    public static final String EXCAVATE_STORAGE_CAPACITY = "Excavate Storage Capacity";
    public static final String IS_REVIEWED = "Is Reviewed";
    public static final String MEMES_COUNT = "Memes Count";
    public static final String SMALLEST_MEME_COUNT = "Smallest Meme Count";
    public static final String TOTAL_MEME_COUNT = "Total Meme Count";
    public static final String TOTAL_MEME_COUNT_ASC = "Total Meme Count Desc";

    public static final String INTERSTITIAL_IMPRESSIONS = "Interstitial Impressions";
    public static final String UPGRADE_INTERSTITIAL_COUNT = "Upgrade Interstitial count";
    public static final String SELL_INTERSTITIAL_COUNT = "Sell Interstitial count";
    public static final String UPGRADE_TYPE = "Upgrade Type";

    public static final String OVERALL_PLAY_TIME = "Overall Play Time";
    public static final String SESSION_START_TIME = "Session start time";
    public static final String LEFT_TUTORIAL_COUNT = "Left tutorial count";

    /**
     * Short keys whose values repeat their names; each is its own entry, separate from any
     * spelled-out key above.
     */
    public static final String MTLO = "MTLO";
    public static final String STLO = "STLO";
    public static final String MSL = "MSL";
    public static final String MI = "MI";
    public static final String MSC = "MSC";
    public static final String ETLO = "ETLO";
    public static final String ESL = "ESL";
    public static final String SSL = "SSL";
    public static final String SSC = "SSC";
    public static final String ESC = "ESC";
    public static final String EI = "EI";
    public static final String ETL = "ETL";
    public static final String EC = "EC";
    public static final String MTL = "MTL";
    public static final String STL = "STL";
    public static final String UCP = "UCP";
    public static final String UC = "UC";
    public static final String EXPLORE_GUIDE = "Explore Guide";
    public static final String RESEARCH_GUIDE = "Research Guide";
    public static final String STORAGE_GUIDE = "Storage Guide";
    public static final String TOOL_GUIDE = "Tools Guide";
    public static final String RESEARCH_DIALOG_FOR_FIRST_ITEM = "Research Dialog For First Item";
    public static final String EXPLORE = "Explore";
    public static final String TIMER = "timer";
    public static final String RESEARCH = "Research";
    public static final String STORAGE = "Storage";
    public static final String TOOLS = "Tools";
    public static final String VALUABLE_TYPE = "valuable tab";
    public static final String IS_TWITTER_FOLLOWED = "Is Twitter Followed";
    public static final String LIKE = "one";

    public static final String DONATION_1_DOLLARS = "donate.one.dollarr";
    public static final String DONATION_2_DOLLARS = "donate.two.dollar";
    public static final String DONATION_3_DOLLARS = "donate.three.dollar";
    public static final String DONATION_5_DOLLARS = "donate.five.dollar";
    public static final String DONATION_10_DOLLARS = "donate.ten.dollar";
    public static final String DONATION_20_DOLLARS = "donate.twenty.dollar";

    public static final String EV = "EV";
    public static final String AFU_COUNT = "afu";
    public static final String AFW_COUNT = "afw";
    public static final String AFS_COUNT = "afs";
    public static final String SETTINGS_MEME = "Settings Meme";
    public static final String SETTINGS_COMMENT_MEME = "Settings Comment Meme";
    public static final String X_TIMES = "x times";
    public static final String EXPLORER_COUNT = "Explorer count";
    public static final String RA = "RA";
    public static final String RV = "RV";
    public static final String XT = "XT";
    public static final String ONGOING_TUTORIAL = "Ongoing Tutorial";
    public static final String EXPLORE_VALUABLE = "Explore valuable";
    public static final String RESEARCH_VALUABLE = "Research valuable";
    public static final String FBPOSTDATE = "fbpostdate";
    public static final String userid = "userid";
    public static final String USER_THROUGH_LINK = "User Through Link";
    public static final String USER_TOTAL_REFERRAL = "User Total Referral";
}
