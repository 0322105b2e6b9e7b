/*
 * Acts as the single game-wide facade for the current player, handing work off to the shared
 * managers it can reach (sharedPrefService, cashManager, taskManager, valuableManager and others).
 * It also calls game server endpoints and reads their replies by pulling the first match of each
 * tag pattern. Most state lives in the preferences store, and a few fields cache or mirror it:
 * counters, the multiplier, play time and the valuable being explored. Call getInstance and then
 * initializePerson before any method that touches operationOne, operationTwo or sell, because
 * those fields stay null until then. initializePerson also starts the play-time clock.
 */
package com.norvavik.oiltycoon.bl.masters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.norvavik.oiltycoon.OilTycoonApplication;
import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.abstracts.HttpManager;
import com.norvavik.oiltycoon.bl.helpers.ArraysData;
import com.norvavik.oiltycoon.bl.helpers.Constants;
import com.norvavik.oiltycoon.bl.helpers.Helper;
import com.norvavik.oiltycoon.bl.interfaces.IPerson;
import com.norvavik.oiltycoon.bl.models.ClickResponse;
import com.norvavik.oiltycoon.bl.models.MemesData;
import com.norvavik.oiltycoon.bl.models.MileStone;
import com.norvavik.oiltycoon.bl.models.Storage;
import com.norvavik.oiltycoon.bl.models.Task;
import com.norvavik.oiltycoon.bl.models.Tool;
import com.norvavik.oiltycoon.bl.models.UserProfile;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.bl.tasks.OperationOne;
import com.norvavik.oiltycoon.bl.tasks.OperationTwo;
import com.norvavik.oiltycoon.bl.tasks.Sell;
import com.norvavik.oiltycoon.ui.services.ExplorationService;
import com.norvavik.oiltycoon.ui.utils.Util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player facade that extends HttpManager, so server requests go through the inherited call method
 * and return the raw response text.
 */
public class Person extends HttpManager implements IPerson {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static Person instance;
	private String userName;
	private String valuable;
	private int rank;
	private ArrayList<Task> tasks;

    private OperationOne operationOne;
    private OperationTwo operationTwo;
    private Sell sell;

    private Context context;
	
	/**
	 * afsCount and afuCount are the divisors for the sales and upgrade interstitial checks. All
	 * three counts are refreshed from the server by parseRankResponse, and afwCount is only
	 * stored.
	 */
	private int afsCount, afuCount, afwCount;
	
	/**
	 * xTimes is the multiplier passed to performXTimes and is doubled by buyXTimes. xTimerCount is
	 * a plain value that setXTimerCount writes and getXTimerCount reads.
	 */
	private int xTimes, xTimerCount;
	
	/**
	 * Accumulated play time in whole seconds, loaded from preferences and advanced by
	 * getOverallGamePlayTime.
	 */
	private long overallPlayTime;
	/**
	 * Timestamp from System.nanoTime marking the start of the interval not yet added to
	 * overallPlayTime.
	 */
	private long startTime;

    /**
     * Replaced by a new object in both loginUser and saveProgressToCloud, so it only holds the
     * most recent cloud payload.
     */
    private JSONObject cloudObject;

    private String email;
    private String gender;
    private String name;
    private String mobile;

    /**
     * Valuable being explored. exploreValuable or explored(int) set it, and saveExploredValuable
     * applies it.
     */
    private Valuable eValuable;

    private int isPasswordSaved;
    ArraysData arraysData;
    ArrayList<MemesData> memesData;

    /**
     * A stored zero counts as unset, so each counter falls back to a default. For example, a
     * missing "afs" gives 1000, "afu" gives 10 and "x times" gives 2, and a genuine stored zero is
     * never kept.
     */
    private Person() {
        this.userName = sharedPrefService.getString("User Name");
		this.valuable = sharedPrefService.getString("Valuable");
		this.rank = sharedPrefService.getInt("User Rank");
        context = OilTycoonApplication.getAppContext();
        afsCount = sharedPrefService.getInt("afs") == 0 ? 1000 : sharedPrefService.getInt("afs");
        afuCount = sharedPrefService.getInt("afu") == 0 ? 10 : sharedPrefService.getInt("afu");
		xTimes = sharedPrefService.getInt("x times") == 0 ? 2 : sharedPrefService.getInt("x times");
    }

    public static Person getInstance() {
        if(instance == null)
            instance = new Person();
        return instance;
    }

	/**
	 * Must run before the upgrade, status, exploration-save and cloud-save methods, since those
	 * dereference these three fields. It also resets the session clock and reloads the stored play
	 * time.
	 */
	public void initializePerson() {
		operationOne = OperationOne.getInstance();
        operationTwo = OperationTwo.getInstance();
        sell = Sell.getInstance();

		setSessionStartTimer(System.nanoTime());
	}

    @Override
    public boolean performOperationOne() {
        return false;
    }

    @Override
    public boolean performOperationTwo() {
        return false;
    }

    @Override
    public boolean sell() {
        return false;
    }

    @Override
    public boolean performX2() {
        return false;
    }

	/**
	 * Fetches the list from taskManager once and returns the same list afterwards. If taskManager
	 * returns null, it asks again on the next call.
	 */
	public ArrayList<Task> getTasks() {
		if(this.tasks == null)
			this.tasks = taskManager.getTasks();
		return tasks;
	}

	/**
	 * Reads the preference on every call rather than the userName field captured at construction.
	 */
	public String getUserName() {
        return sharedPrefService.getString("User Name");
	}

	public BigInteger getCash() {
		return cashManager.getCash();
	}
	  
	/**
	 * Asks the server for the rank, parses the first RANK tag value and stores it. Any exception,
	 * from the request or the parse, returns 0 and leaves the stored rank as it was.
	 */
	public int getRank() {
		int rank;
		try{
			ArrayList<String> strRank= Helper.matchPattern("<RANK>(.*?)</RANK>", call("http://api.game.example/Mining-Tycoon/API/v1/rank.php"+"?pid="+sharedPrefService.getInt("User ID") + "&gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID)));
			rank = Integer.parseInt(strRank.get(0));
			sharedPrefService.setInt("User Rank", rank);
		}catch(Exception e){
			rank = 0;
			e.printStackTrace();
		}
		return rank;
	}
	  
	public boolean isLoggedIn() {
		return (authenticationManager.isUserLoggedIn());
	}

	public int register(String userName, String parentid) {
		return authenticationManager.registerUser(userName, parentid);
	}

	public int registerPreviousUser(String userName, String parentid) {
		return authenticationManager.registerPreviousUser(userName, parentid);
	}

	public boolean registerSkippedUser(String userName, String Password) {
		return authenticationManager.registerSkippedUser(userName, Password);
	}

	/**
	 * Restores cloud progress into preferences and managers. A null reply means the login failed.
	 */
	public boolean loginUser(String userName, String password) {
        String response = authenticationManager.loginUser(userName, password);
        // Check for null
        if(response == null)
            return false;

        try {
            // Parse Json Response
            cloudObject = new JSONObject(response);

            // Each missing key falls back to a starting value. For example, no "ETL" gives level 1
            // and no "ESC" gives a capacity of 100. The BigInteger strings must be numeric, or
            // NumberFormatException escapes the JSONException handler.
            sharedPrefService.setInt("Excavate Tool Level", cloudObject.optInt("ETL", 1));
            sharedPrefService.setBigInteger("Excavate Tool Level Output", new BigInteger(cloudObject.optString("ETLO", "1")));
            sharedPrefService.setInt("Excavrate Storage Level", cloudObject.optInt("ESL", 1));
            sharedPrefService.setBigInteger("Excavate Storage Capacity", new BigInteger(cloudObject.optString("ESC", "100")));
            sharedPrefService.setBigInteger("Excavate Count", new BigInteger(cloudObject.optString("EI", "0")));

            sharedPrefService.setInt("Mine Tool Level", cloudObject.optInt("MTL", 1));
            sharedPrefService.setBigInteger("Mine Tool Level Output", new BigInteger(cloudObject.optString("MTLO", "1")));
            sharedPrefService.setInt("Mine Storage Level", cloudObject.optInt("MSL", 1));
            sharedPrefService.setBigInteger("Mine Storage Capacity", new BigInteger(cloudObject.optString("MSC", "100")));
            sharedPrefService.setBigInteger("Mine Count", new BigInteger(cloudObject.optString("MI", "0")));

            sharedPrefService.setInt("Sell Tool Level", cloudObject.optInt("STL", 1));
            sharedPrefService.setBigInteger("Sell Tool Level Output", new BigInteger(cloudObject.optString("STLO", "1")));
            sharedPrefService.setInt("Sell Storage Level", cloudObject.optInt("SSL", 1));
            sharedPrefService.setBigInteger("Sell Storage Capacity", new BigInteger(cloudObject.optString("SSC", "100")));

            // Cash goes through cashManager rather than directly into preferences.
            cashManager.setCash(new BigInteger(cloudObject.optString("UC", "0")));
            sharedPrefService.setLong("User Chips", cloudObject.optLong("UCP", 20));

            sharedPrefService.setInt("Explorer count", cloudObject.optInt("EC", 1));
            // The assignment updates the xTimes field and the stored value in one step.
            sharedPrefService.setInt("x times", xTimes = cloudObject.optInt("XT", 2));

            sharedPrefService.setBoolean("Remove Ads", cloudObject.optBoolean("RA", false));

            sharedPrefService.setString("Valuable", cloudObject.optString("Valuable", "IRON"));
            // Makes isFirstRun return false from now on.
            sharedPrefService.setBoolean("Not first run", true);

            // Set Overall Play Time
            overallPlayTime = cloudObject.optLong("Overall Play Time", 0);
            sharedPrefService.setLong("Overall Play Time", overallPlayTime);

            // Update Valuables
            if(cloudObject.optString("RV", null) != null) {
                Valuable valuable = getValuableFromServer(cloudObject.optString("RV", null));
                // Get and save all valuables from server
                valuableManager.getAndSaveAllValuablesFromServer();
                // Set valuables researched till
                if(valuable != null)
                    valuableManager.setResearchedTill(valuable.getId());
            }
            // Same pattern for the explored mark, but without refetching the full list.
            if(cloudObject.optString("EV", null) != null) {
                // Set explored valuables
                Valuable valuable = getValuableFromServer(cloudObject.optString("EV", null));
                if(valuable != null)
                    valuableManager.setExploredTill(valuable.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
	}

    /**
     * The id arrives as a string. A non-numeric value throws NumberFormatException.
     */
    private Valuable getValuableFromServer(String valuable) {
        return valuableManager.getValuableFromServer(Integer.parseInt(valuable));
    }
	
	public boolean hasPasswordAdded() {
		return authenticationManager.hasPasswordAdded();
	}
	
	public boolean addPassword(String password) {
		return authenticationManager.addPassword(password);
	}

	public ClickResponse perform(String taskName)
    {
        return taskManager.perform(taskName);
	}

	public String getValuable() {
		return sharedPrefService.getString("Valuable");
	}

	public String getExcavatedCount() {
		return Util.suffixConverter(taskManager.getCount(OilTycoonApplication.OPERATION_ONE).toString());
	}

	public String getMinedCount() {
		return Util.suffixConverter(taskManager.getCount(OilTycoonApplication.OPERATION_TWO).toString());
	}

	/**
	 * Uses the current multiplier, which starts at 2 and changes through loginUser or buyXTimes.
	 */
	public ClickResponse performXTimes(String taskName) {
		return taskManager.performXTimes(taskName, xTimes);
	}

    /**
     * Always returns three entries in the order operation one, operation two, sell. Each entry
     * gets its stored level plus one, so a level of 0 is passed as 1.
     */
    public ArrayList<Storage> getAllStoragesStatus() {
		ArrayList<Storage> storages = new ArrayList<>();
		storages.add(new Storage(OilTycoonApplication.OPERATION_ONE, operationOne.getStorageLevel() + 1, R.mipmap.operation_one));
		storages.add(new Storage(OilTycoonApplication.OPERATION_TWO, operationTwo.getStorageLevel() + 1, R.mipmap.operation_two));
        storages.add(new Storage(OilTycoonApplication.SELL, sell.getStorageLevel() + 1, R.mipmap.coiner));
		return storages;
	}

    /**
     * Same three-entry order and plus-one level as getAllStoragesStatus, but for tools.
     */
    public ArrayList<Tool> getAllToolsStatus() {
        ArrayList<Tool> tools = new ArrayList<>();
        tools.add(new Tool(OilTycoonApplication.OPERATION_ONE, operationOne.getToolLevel() + 1, R.mipmap.operation_one));
        tools.add(new Tool(OilTycoonApplication.OPERATION_TWO, operationTwo.getToolLevel() + 1, R.mipmap.operation_two));
        tools.add(new Tool(OilTycoonApplication.SELL, sell.getToolLevel() + 1, R.mipmap.coiner));
		return tools;
	}

    public int upgradeExcavateTool() {
        return operationOne.upgradeTool();
    }

    public int upgradeMineTool() {
        return operationTwo.upgradeTool();
    }

    public int upgradeSellTool() { return sell.upgradeTool(); }

    public int upgradeExcavateStorage() { return operationOne.upgradeStorage(); }

    public int upgradeMineStorage() { return operationTwo.upgradeStorage(); }

    public int upgradeSellStorage() { return sell.upgradeStorage(); }

	/**
	 * Reports cash and total play time, then reads back the rank. Building the request calls
	 * getOverallGamePlayTime, which moves the session clock forward, so each interval is counted
	 * once. Any failure returns 0 without changing the stored rank.
	 */
	public int updateCash() {
		int rank;
		try{
			rank = Integer.parseInt(parseRankResponse(call("http://api.game.example/Mining-Tycoon/API/v1/cashupdate.php" + "?pid=" + sharedPrefService.getInt("User ID") + "&guid=" + sharedPrefService.getInt("Game User ID") + "&gid=" + OilTycoonApplication.getAppContext().getString(R.string.GAME_ID) + "&cash="+cashManager.getCash() + "&sec=" + getOverallGamePlayTime())));
			sharedPrefService.setInt("User Rank", rank);
		}catch(Exception e){
			rank = 0;
			e.printStackTrace();
		}
		return rank;
	}

	  /**
	   * Stores the three counts, then the password status, in that order, and returns the raw rank
	   * text. If a tag is missing, the values already stored stay and the rest are skipped.
	   */
	  private String parseRankResponse(String response)
	  {
	    ArrayList<String> strAfu;
	    ArrayList<String> strAfs;
	    ArrayList<String> strAfw;
	    ArrayList<String> strRank;
	    strAfu = Helper.matchPattern("<afu>(.*?)</afu>", response);
	    strAfs = Helper.matchPattern("<afs>(.*?)</afs>", response);
	    strAfw = Helper.matchPattern("<afw>(.*?)</afw>", response);
	    afuCount = Integer.parseInt(strAfu.get(0));
        sharedPrefService.setInt("afu", afuCount);
	    afsCount = Integer.parseInt(strAfs.get(0));
        sharedPrefService.setInt("afs", afsCount);
	    afwCount = Integer.parseInt(strAfw.get(0));
        sharedPrefService.setInt("afw", afwCount);

	    // strAfu is reused here for the password status. A value of -1 turns the "Password" flag
	    // off, and any other value turns it on.
	    strAfu = Helper.matchPattern("<PASSWORDSTATUS>(.*?)</PASSWORDSTATUS>", response);
	    isPasswordSaved = Integer.parseInt(strAfu.get(0));
        sharedPrefService.setInt("Is Password Saved", isPasswordSaved);

        if(isPasswordSaved == -1){
            sharedPrefService.setBoolean("Password", false);
        } else {
            sharedPrefService.setBoolean("Password", true);
        }

	    strRank = Helper.matchPattern("<RANK>(.*?)</RANK>", response);
	    return strRank.get(0);
	  }
	
	public ArrayList<Valuable> getUnResearchedValuables() {
		return valuableManager.getUnResearchedValuables();
	}
	
	public ArrayList<Valuable> getUnExploredValuables() {
		return valuableManager.getUnExploredValuables();
	}

	/**
	 * debitCash signals a failed debit with -1. In that case the valuable stays unresearched and
	 * false is returned.
	 */
	public boolean researchValuable(Valuable valuable){
		boolean researched =  true;
		if(cashManager.debitCash(BigInteger.valueOf(valuable.getCost())).compareTo(Constants.BIG_INTEGER_MINUS_ONE) != 0) {
			valuable.setResearched(true);
			valuableManager.researchValuable(valuable);
		} else
			researched = false;
		return researched;
	}

	/**
	 * Shortens the valuable's own duration in place before passing it on. For example, a duration
	 * of 600 with 3 explorers is sent as 200. The same object is kept so that explored() can apply
	 * it.
	 */
	public void exploreValuable(Valuable valuable) {
        // Start the exploration service
        Intent intent = new Intent(OilTycoonApplication.getAppContext(), ExplorationService.class);
        valuable.setDuration(valuable.getDuration()/getExplorerCount());
        intent.putExtra("Valuable", valuable);
        OilTycoonApplication.getAppContext().startService(intent);
        eValuable = valuable;
	}
	
	/**
	 * Credits a share of current cash. For example, 250 at 10 percent credits 2500/100 = 25.
	 * BigInteger division truncates, so 15 at 10 percent credits 1.
	 */
	public void increaseCashByPercent(int percent) {
		cashManager.creditCash(cashManager.getCash().multiply(BigInteger.valueOf(percent)).divide(Constants.BIG_INTEGER_HUNDRED));
	}

	public void increase_cash(long amount) {
		cashManager.creditCash(BigInteger.valueOf(amount));
	}

	/**
	 * intValue keeps only the low 32 bits of the result. A -1 failure value stays -1.
	 */
	public int decrease_cash(int amount) {
		return cashManager.debitCash(BigInteger.valueOf(amount)).intValue();
	}

	public void increase_chips(int amount) {
		chipsManager.creditChips(amount);
	}

	public int decrease_chips(int amount) {
		return (int) chipsManager.debitChips(amount);
	}
	
	public int getChips() {
		return (int) chipsManager.getChips();
	}
	
	public String getResponse(String URL) {
		return call(URL);
	}

	public int getExplorerCount() {
		return exploreTeamManager.getExplorerCount();
	}

	/**
	 * Does nothing if no exploration was started through this instance.
	 */
	public void explored() {
		if(eValuable != null)
            saveExploredValuable();
	}

    /**
     * Replaces eValuable with the looked-up valuable. An unknown id leaves it null and saves
     * nothing.
     */
    public void explored(int valId) {
        if((eValuable = valuableManager.getValuable(valId)) != null)
            saveExploredValuable();
    }

    /**
     * Stores a tenth of the constant, using integer division (25 becomes 2), and makes this
     * valuable current. It then adds the full constant to all three tool outputs. If an exception
     * occurs partway, the steps already applied remain.
     */
    private void saveExploredValuable() {
        try {
            sharedPrefService.setInt("Valuable Constant", eValuable.getConstant()/10);
            sharedPrefService.setString("Valuable", eValuable.getName());
            operationOne.setToolLevelOutput(operationOne.getToolLevelOutput().add(BigInteger.valueOf(eValuable.getConstant())));
            operationTwo.setToolLevelOutput(operationTwo.getToolLevelOutput().add(BigInteger.valueOf(eValuable.getConstant())));
            sell.setToolLevelOutput(sell.getToolLevelOutput().add(BigInteger.valueOf(eValuable.getConstant())));
            eValuable.setExplored(true);
            valuableManager.exploreValuable(eValuable);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Increments the stored counter and returns true on every afsCount-th call. For example, with
	 * 1000 it returns true on calls 1000, 2000 and so on.
	 */
	public boolean showSalesInterstitial() {
		sharedPrefService.setInt("Sell Interstitial count", sharedPrefService.getInt("Sell Interstitial count") + 1);
        return ((sharedPrefService.getInt("Sell Interstitial count") % afsCount) == 0);
	}

	/**
	 * Same counting scheme, using afuCount (default 10), so every tenth upgrade returns true.
	 */
	public boolean showUpgradeInterstitial() {
        int upCount = sharedPrefService.getInt("Upgrade Interstitial count");
        sharedPrefService.setInt("Upgrade Interstitial count", upCount + 1);
		return ((sharedPrefService.getInt("Upgrade Interstitial count") % afuCount) == 0);
	}

    /**
     * Boolean.valueOf gives true only for the text "true" in any letter case. Any other reply,
     * including null, gives false.
     */
    public boolean shouldUpdate(int versionCode) {
        String updateStatus = call("http://api.game.example/Mining-Tycoon/API/v1/shouldUpdate.php" + "?version=" + versionCode);
        return Boolean.valueOf(updateStatus);
    }

	/**
	 * Reads the referral total from the REFFTRANSACTION tag and stores it. Any failure returns 0.
	 */
	public int getReferralGems() {
		int gems;
		String referralPoints;
		try{
			referralPoints = call("http://api.game.example/Mining-Tycoon/API/v1/referraltransaction.php"+"?pid="+sharedPrefService.getInt("User ID"));
			ArrayList<String> strGems= Helper.matchPattern("<REFFTRANSACTION>(.*?)</REFFTRANSACTION>", referralPoints);
			gems = Integer.parseInt(strGems.get(0));
            sharedPrefService.setInt("User Total Referral", gems);
		}catch(Exception e){
			gems = 0;
			e.printStackTrace();
		}
		return gems;
	}

	/**
	 * Calls the claiming endpoint, which answers with the same tag. The value is stored under a
	 * separate key, and any failure returns 0.
	 */
	public int claimGems() {
		int gems;
		String referralPoints;
		try{
			referralPoints = call("http://api.game.example/Mining-Tycoon/API/v1/updatereferraltransaction.php"+"?pid="+sharedPrefService.getInt("User ID"));
			ArrayList<String> strGems= Helper.matchPattern("<REFFTRANSACTION>(.*?)</REFFTRANSACTION>", referralPoints);
			gems = Integer.parseInt(strGems.get(0));
            sharedPrefService.setInt("User Gems Claim", gems);
		}catch(Exception e){
			gems = 0;
			e.printStackTrace();
		}
		return gems;
	}
	
	/**
	 * Sends the locally stored gem total and returns the server's GEMS value without storing it.
	 * The result is 0 on any failure.
	 */
	public int updateGems() {
        int gems = 0;
        try {
            String response = call("http://api.game.example/Mining-Tycoon/API/v1/updateGems.php" + "?guid=" + sharedPrefService.getInt("Game User ID") +
                    "&gems=" + sharedPrefService.getLong("User Gems"));

            ArrayList<String> strGems = Helper.matchPattern("<GEMS>(.*?)</GEMS>", response);
            gems = Integer.parseInt(strGems.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
		return gems;
	}

	public long getGems() {
		return gemsManager.getGEMS();
	}

	/**
	 * Sets the tutorial countdown to 8. After eight shownTutorial calls, areAllTutorialShown
	 * becomes true.
	 */
	public void shownBasicTutorial() {
        sharedPrefService.setBoolean("Not first run", true);
        sharedPrefService.setInt("Left tutorial count", 8);
	}
	
	public boolean isTutorialShown(String key) {
        return sharedPrefService.getBoolean(key);
	}
	
	/**
	 * Decrements on every call, even when the key was already marked, so repeated calls can push
	 * the count below zero.
	 */
	public void shownTutorial(String key) {
		sharedPrefService.setBoolean(key, true);
		setOngoingTutorial(null);
		decreaseTutorialCountByOne();
	}
	
	public boolean areAllTutorialShown() {
		return sharedPrefService.getInt("Left tutorial count") == 0;
	}
	
	private void decreaseTutorialCountByOne() {
        sharedPrefService.setInt("Left tutorial count", sharedPrefService.getInt("Left tutorial count") - 1);
	}
	
	public String getOngoingTutorial() {
        return sharedPrefService.getString("Ongoing Tutorial");
	}
	
	public void setOngoingTutorial(String tutorialName) {
		sharedPrefService.setString("Ongoing Tutorial", tutorialName);
	}
	

	/**
	 * Reloads overallPlayTime from preferences, so any unsaved in-memory time is replaced by the
	 * stored value.
	 */
	public void setSessionStartTimer(long startTime) {
		this.startTime = startTime;
        sharedPrefService.setLong("Session start time", startTime);
        overallPlayTime = sharedPrefService.getLong("Overall Play Time");
	}
	
	/**
	 * Adds whole seconds since startTime and moves startTime to now. For example, 65.9 seconds
	 * elapsed adds 65, and the 0.9 is dropped. The new total is persisted before it is returned.
	 */
	private long getOverallGamePlayTime() {
		long currentTime, timePassed;
		currentTime = System.nanoTime();
    	timePassed = TimeUnit.NANOSECONDS.toSeconds(currentTime - startTime);
    	startTime = currentTime;
        sharedPrefService.setLong("Overall Play Time", overallPlayTime += timePassed);
		return overallPlayTime;
	}
	
	public int getXTimesCount() {
		return xTimes;
	}
	
	/**
	 * The gem price is read from the REMOVE_ADS_PRICE_IN_GEMS resource. A result of -1 means the
	 * debit failed. Otherwise the multiplier doubles, so 2 becomes 4 and then 8.
	 */
	public long buyXTimes() {
		long result = gemsManager.debitGems(Long.parseLong(context.getString(R.string.REMOVE_ADS_PRICE_IN_GEMS)));
		if(result != -1)
            sharedPrefService.setInt("x times", xTimes *= 2);
		return result;
	}
	
	public int getXTimerCount() {
		return xTimerCount;
	}
	
	public void setXTimerCount(int xTimerUITime) {
		this.xTimerCount = xTimerUITime;
	}

	/**
	 * Maps each known SKU to a gem count taken from string resources. An unmatched SKU credits 0.
	 * Afterwards updateGems sends the new total to the server.
	 */
	public void savePurchase(Purchase purchase) {
		int amount = 0;
		switch (purchase.getSku()) {
			case "fistful.of.gems":
				amount = Integer.parseInt(context.getString(R.string.FISTFUL_OF_GEMS_COUNT));
				break;

			case "pouch.of.gems":
				amount = Integer.parseInt(context.getString(R.string.POUCH_OF_GEMS_COUNT));
				break;

			case "bucket.of.gems":
				amount = Integer.parseInt(context.getString(R.string.BUCKET_OF_GEMS_COUNT));
				break;

			case "barrel.of.gems":
				amount = Integer.parseInt(context.getString(R.string.BARREL_OF_GEMS_COUNT));
				break;

			case "wagon.of.gems":
				amount = Integer.parseInt(context.getString(R.string.WAGON_OF_GEMS_COUNT));
				break;

			case "mountain.of.gems":
				amount = Integer.parseInt(context.getString(R.string.MOUNTAIN_OF_GEMS_COUNT));
				break;

		}

		gemsManager.creditGems(amount);
		updateGems();
				
	}
	
	public long buyExplorer() {
        return exploreTeamManager.buyExplorer();
	}

	/**
	 * A fixed cost of 50 gems. A result of -1 leaves ads enabled.
	 */
	public long removeAds() {
		long result = gemsManager.debitGems(50);
		if(result != -1)
            sharedPrefService.setBoolean("Remove Ads", true);
		return result;
	}

	public void removeAdsFromIAP() {
        sharedPrefService.setBoolean("Remove Ads", true);
	}
	
	public boolean isAdsRemoved() {
        return sharedPrefService.getBoolean("Remove Ads");
	}
	
	public boolean isFirstRun() {
        return !sharedPrefService.getBoolean("Not first run");
	}
	
	public String serializeData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("User Name", userName);
			jsonObject.put("User Name", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Each field takes the first match of its tag and is cached in both a field and preferences.
	 */
	public UserProfile getProfile() {
		return parseUserDetails(call("http://api.game.example/Mining-Tycoon/API/v1/getuserdetails.php?pid=" + sharedPrefService.getInt("User ID")));
	}

	private UserProfile parseUserDetails(String response) {
		name = Helper.matchPattern("<name>(.*?)</name>", response).get(0);
        sharedPrefService.setString("Name", name);

		gender = Helper.matchPattern("<gender>(.*?)</gender>", response).get(0);
        sharedPrefService.setString("Gender", gender);

		email = Helper.matchPattern("<email>(.*?)</email>", response).get(0);
        sharedPrefService.setString("Email", email);

		mobile = Helper.matchPattern("<number>(.*?)</number>", response).get(0);
        sharedPrefService.setString("Mobile", mobile);

		return new UserProfile(name,gender,mobile,email);
	}

	/**
	 * Values are URI-encoded. Success requires the reply to equal the success resource string
	 * exactly.
	 */
	public boolean saveProfile(UserProfile profile) {
		return call("http://api.game.example/Mining-Tycoon/API/v1/insertuserdetails.php"
				+ "?pid=" + sharedPrefService.getInt("User ID")
				+ "&name=" + Uri.encode(profile.getName())
				+ "&email=" + Uri.encode(profile.getEmail())
				+ "&number=" + Uri.encode(profile.getMobile())
				+ "&gender=" + Uri.encode(profile.getGender())).equals(context.getString(R.string.record_updated_successfully));
	}

	/**
	 * Writes the same keys that loginUser reads, so a save followed by a login restores this
	 * state. UC comes from sell's inventory here, but loginUser applies it to cash.
	 */
	public boolean saveProgressToCloud() {

		cloudObject = new JSONObject();
		try {
            cloudObject.put("ETL", operationOne.getToolLevel());
            cloudObject.put("ETLO", operationOne.getToolLevelOutput());
            cloudObject.put("ESL", operationOne.getStorageLevel());
            cloudObject.put("ESC", operationOne.getCapacity());
            cloudObject.put("EI", operationOne.getInventory());

            cloudObject.put("MTL", operationTwo.getToolLevel());
            cloudObject.put("MTLO", operationTwo.getToolLevelOutput());
            cloudObject.put("MSL", operationTwo.getStorageLevel());
            cloudObject.put("MSC", operationTwo.getCapacity());
            cloudObject.put("MI", operationTwo.getInventory());

            cloudObject.put("STL", sell.getToolLevel());
            cloudObject.put("STLO", sell.getToolLevelOutput());
            cloudObject.put("SSL", sell.getStorageLevel());
            cloudObject.put("SSC", sell.getCapacity());
            cloudObject.put("UC", sell.getInventory());
            cloudObject.put("UCP", chipsManager.getChips());

            cloudObject.put("EC", exploreTeamManager.getExplorerCount());
            cloudObject.put("XT", getXTimesCount());

            cloudObject.put("RA", isAdsRemoved());

            // Set Valuables
            Valuable highestResearched = valuableManager.getHighestResearchedValuable();
            Valuable highestExplored = valuableManager.getHighestExploredValuable();
            // RV and EV are written only when such a valuable exists, and loginUser skips them
            // when they are absent.
            if(highestResearched != null)
                cloudObject.put("RV", String.valueOf(highestResearched.getId()));
            if(highestExplored != null) {
                cloudObject.put("EV", String.valueOf(highestExplored.getId()));
                cloudObject.put("Valuable", highestExplored.getName());
            }
            // Save Play Time
            cloudObject.put("Overall Play Time", overallPlayTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        System.out.println("?guid=" + sharedPrefService.getInt("Game User ID"));

        // Success here only requires the reply to contain the success string, unlike saveProfile's
        // exact match.
        return call("http://api.game.example/Mining-Tycoon/API/v1/save_data.php"
                + "?guid=" + sharedPrefService.getInt("Game User ID")
                + "&data=" + Uri.encode(cloudObject.toString())).contains(context.getString(R.string.record_updated_successfully));
    }

	/**
	 * Overwrites the stored count with the given value rather than adding to it.
	 */
	public void increaseInterstitialImpression(long impressions) {
        sharedPrefService.setLong("Interstitial Impressions", impressions);
	}

	public long getInterstitialImpression() {
        return sharedPrefService.getLong("Interstitial Impressions");
	}
	
	public boolean isReviewed() {
        return sharedPrefService.getBoolean("Is Reviewed");
	}
	
	public void setReviewed(boolean isReviewed) {
        sharedPrefService.setBoolean("Is Reviewed", isReviewed);
	}
	
	/**
	 * Returns true only the first time for each guide type. For example, "Tool" is recorded under
	 * the key "Tool Guide".
	 */
	public boolean showUpgradeGuide(String guideType) {
		if(!sharedPrefService.getBoolean(guideType + " Guide")) {
            sharedPrefService.setBoolean(guideType + " Guide", true);
			return true;
		}
		return false;
	}
	
	/**
	 * Type 0 uses the key "Research", and any other type uses "Explore Guide". Each returns true
	 * only once.
	 */
	public boolean showValuableGuide(int type) {
		boolean value;
		if(!sharedPrefService.getBoolean(type == 0 ? "Research" : "Explore Guide")) {
            sharedPrefService.setBoolean(type == 0 ? "Research" : "Explore Guide", true);
			value = true;
		}
		else
			value = false;
		return value;
	}

    private Gson gson = new Gson();

	/**
	 * Returns the stored milestone as parsed from JSON, or else the first milestone from
	 * milestoneManager. The fallback is not stored until setMileStone is called.
	 */
	public MileStone getMilestone() {
		MileStone mileStone;
        String milestone = sharedPrefService.getString("Milestone");
		if(milestone != null)
            mileStone = gson.fromJson(milestone, MileStone.class);
		else
			mileStone = milestoneManager.getMileStoneAt(0);
		return mileStone;
	}

	public void setMileStone(MileStone mileStone) {
        sharedPrefService.setString("Milestone", gson.toJson(mileStone));
	}

    /**
     * arraysData is shared by several fetch methods and holds whichever result was fetched most
     * recently.
     */
    public ArraysData getMoreGames() {
        arraysData = MoreGamesManager.getInstance().getMoreGames();
        return arraysData;
    }


    public ArraysData getHallOfFameDetails() {
        arraysData = HallOfFameManager.getInstance().getHallOfFame();
        return arraysData;
    }

    public boolean insertAddMessage(String message) {
        boolean status = CreditsManager.getInstance().addMessage(message);
        return status;
    }

    public ArraysData getDonatedUsers() {
        arraysData=CreditsManager.getInstance().getDonatedUsers();
        return arraysData;
    }

    public ArraysData getChatMessages() {
        return ChatManager.getInstance().getChatMessages();
    }

    public boolean sendChatMessage(String message) {
        return ChatManager.getInstance().addChatMessage(message);
    }

    /**
     * Keeps the latest fetched memes list in memesData as well as returning it.
     */
    public ArrayList<MemesData> getMemesDetails(int count) {
        memesData= MemesManager.getInstance().getMemesDetails(count);
        return memesData;
    }

    public ArraysData getMemeCommentDetails(String memeId) {
        arraysData=MemesManager.getInstance().getMemeCommentDetails(memeId);


        return arraysData;
    }

    public boolean postMemeComment(String memeId, String guid, String comment) {
        return MemesManager.getInstance().postMemeComment(memeId,guid,comment);
    }

    /**
     * Stores the like result in the shared arraysData field, replacing any earlier fetch.
     */
    public ArraysData postMemeLike(String memeId) {
        arraysData     = MemesManager.getInstance().postMemeLike(memeId);

        return arraysData;
    }

    public ArrayList<MileStone> getMilestones() {
        return milestoneManager.getMilestones();
    }
}
