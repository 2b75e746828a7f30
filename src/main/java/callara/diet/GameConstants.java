/*
 * Holds fixed colors, font sizes, app identifiers and market-dependent values. The download page
 * and the telecom code are picked by comparing the Market constant against MarketType values. One
 * market's download link appends a query string that is built once from the device phone number
 * and then cached in a static field.
 */
package callara.diet;

import java.util.ArrayList;

import callara.common.StringPair;
import callara.common.utils.DebugUtils;
import callara.common.utils.DeviceUtils;
import callara.common.utils.WebUtils;
import callara.diet.pay.MarketType;

public class GameConstants {

    /**
     * Colors are packed ARGB ints with alpha in the high byte: 0x80 gives half-transparent
     * overlays, and this value keeps alpha at 0x01 rather than zero.
     */
    public static final int color_transparent = 0x01000000;
    public static final int color_area_button = 0x80ffff00;
    public static final int color_area_visual = 0x80ffffff;
    public static final int color_area_fade = 0x80000000;
    public static final int color_white = 0xffffffff;
    public static final int color_black = 0xff000000;
    public static final int color_font_def = color_black;
    public static final int size_font_def = 20;
    public static final int size_font_title = 32;

    public static final String AppID = "Angry Ninja";
    public static final String C2DMAccount = "push-sender@mail.example";
    public static final String Market = "Google_play";
    public static final String GID = "93";
    public static final String DBType = "diet15";

    public static final double MemoryUsageForAssets = 23.0d;
    public static final String WebViewEncoding = "EUC-KR";

    /**
     * Returns null when Market equals none of the four MarketType values, so callers must handle a
     * missing page.
     */
    public static String getAppDownloadPage() {
        if (Market.equals(MarketType.SK)) return "http://m.tstore.co.kr/userpoc/mp.jsp?pid=0000294534";
        if (Market.equals(MarketType.Google)) return "http://bit.ly/LVZh8a";
        if (Market.equals(MarketType.LG)) return "http://bit.ly/L1p0Rc";
        if (Market.equals(MarketType.KT)) return "http://m.lorveren.co.kr/sms_snd.asp?" + getLorverenQuery();
        return null;
    }

    /**
     * Returns -1 when Market matches no known MarketType.
     */
    public static int getTelCode() {
        if (Market.equals(MarketType.SK)) return 11;
        if (Market.equals(MarketType.KT)) return 12;
        if (Market.equals(MarketType.LG)) return 13;
        if (Market.equals(MarketType.Google)) return 14;
        return -1;
    }

    /**
     * Null until the first getLorverenQuery call; after that the built string is reused, so later
     * changes to the phone number are not reflected.
     */
    static String lorverenQuery = null;

    public static String getLorverenQuery() {
        if (lorverenQuery == null) {
            ArrayList<StringPair> qp = new ArrayList<StringPair>();
            String phoneid = DeviceUtils.getPhoneNumber();
            // A number without a nation prefix loses its first character instead, so "0101234"
            // becomes "101234"; an empty number would make substring(1) throw.
            if (DietUtils.checkPnumContainsNationID(phoneid)) {
                phoneid = DietUtils.removePnumNationID(phoneid);
            } else {
                phoneid = phoneid.substring(1);
            }
            qp.add(new StringPair("pnum", phoneid));
            String tel = null;
            // Each market maps to a one-letter telco code; for any other market
            // DebugUtils.throwException is called, and tel stays null if that call returns.
            if (Market.equals(MarketType.SK)) tel = "s";
            else if (Market.equals(MarketType.LG)) tel = "l";
            else if (Market.equals(MarketType.Google)) tel = "g";
            else if (Market.equals(MarketType.KT)) tel = "k";
            else DebugUtils.throwException();
            qp.add(new StringPair("telco", tel));
            qp.add(new StringPair("gid", GID));
            // Parameters are added in the order pnum, telco, gid before being joined into the
            // query.
            lorverenQuery = WebUtils.buildQuery(qp.iterator());
        }
        return lorverenQuery;
    }
}
