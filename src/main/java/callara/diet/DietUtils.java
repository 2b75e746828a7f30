package callara.diet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callara.common.StringPair;
import callara.common.action.ActionEx;
import callara.common.utils.DeviceUtils;
import callara.common.utils.WebUtils;
import callara.diet.scene.SceneMainMenu;

public class DietUtils {
	/** in-app-billing test phones: they buy through the SK dialog */
	static final String[] IABTestNumbers = {"01099990001", "01099990002"};
	static final String web_localdata = SceneMainMenu.webhost + "localdata.aspx";
	static final String web_gift = SceneMainMenu.webhost + "gift.aspx";
	static final Pattern div = Pattern.compile("<div[^>]*>(.*?)</div>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** getLine1Number() sometimes starts with "+82" */
	public static boolean checkPnumContainsNationID(String pnum) {
		return pnum.contains("+82");
	}

	public static String removePnumNationID(String pnum) {
		return pnum.substring(3);
	}

	public static boolean checkPnumMatchesToFilter() {
		String pnum = DeviceUtils.getPhoneNumber();
		if (pnum == null) return false;
		if (checkPnumContainsNationID(pnum)) pnum = "0" + removePnumNationID(pnum);
		for (String n : IABTestNumbers) {
			if (n.equals(pnum)) return true;
		}
		return false;
	}

	public static void sendLocalData() {
		ArrayList<StringPair> args = new ArrayList<StringPair>();
		args.add(new StringPair("phoneid", DeviceUtils.getPhoneNumber()));
		args.add(new StringPair("c2dmkey", DeviceUtils.getC2DM()));
		args.add(new StringPair("model", DeviceUtils.getModel()));
		args.add(new StringPair("osver", DeviceUtils.getVersion()));
		args.add(new StringPair("appver", App.getInstance().getAppVersion()));
		args.add(new StringPair("market", GameConstants.Market));
		args.add(new StringPair("dbtype", GameConstants.DBType));
		WebUtils.postAsync(web_localdata, args.iterator(), null);
	}

	/**
	 * asks the game server for this phone's gifts
	 * the page: <div>true</div><div>counts of the 4 items, "10,0,5,0"</div><div>message</div>, or <div>false</div>
	 * @param cb gets the page, or null when it fails
	 */
	public static void checkGift(ActionEx cb) {
		ArrayList<StringPair> args = new ArrayList<StringPair>();
		args.add(new StringPair("phoneid", DeviceUtils.getPhoneNumber()));
		args.add(new StringPair("dbtype", GameConstants.DBType));
		WebUtils.postAsync(web_gift, args.iterator(), cb);
	}

	/** the texts of the page's div elements, in order */
	public static List<String> parsePageByDiv(String page) {
		List<String> rv = new ArrayList<String>();
		Matcher m = div.matcher(page);
		while (m.find()) rv.add(m.group(1).trim());
		return rv;
	}

	/** adds the granted counts ("10,0,5,0") to the items and saves */
	public static void handleGiftItem(String counts) {
		GameStorage storage = App.getInstance().storage;
		String[] nums = counts.split(",");
		for (int i = 0; i < nums.length && i < storage.items.count(); i++) {
			storage.items.set(i, storage.items.get(i) + Integer.parseInt(nums[i].trim()));
		}
		storage.save(false);
	}

	/** h:mm:ss, which TFonts.countdown can draw */
	public static String timeAsFormattedString(int seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
