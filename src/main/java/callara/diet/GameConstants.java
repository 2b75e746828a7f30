package callara.diet;

import java.util.ArrayList;

import callara.common.StringPair;
import callara.common.utils.DebugUtils;
import callara.common.utils.DeviceUtils;
import callara.common.utils.WebUtils;

public class GameConstants {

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

    public static String getAppDownloadPage() {
        if ("Google_play".equals("SK_Tstore")) return "http://m.tstore.co.kr/userpoc/mp.jsp?pid=0000294534";
        if ("Google_play".equals("Google_play")) return "http://bit.ly/LVZh8a";
        if ("Google_play".equals("LGUP_oz")) return "http://bit.ly/L1p0Rc";
        if ("Google_play".equals("KT_olleh")) return "http://m.lorveren.co.kr/sms_snd.asp?" + getLorverenQuery();
        return null;
    }

    public static int getTelCode() {
        if ("Google_play".equals("SK_Tstore")) return 11;
        if ("Google_play".equals("KT_olleh")) return 12;
        if ("Google_play".equals("LGUP_oz")) return 13;
        if ("Google_play".equals("Google_play")) return 14;
        return -1;
    }

    static String lorverenQuery = null;

    public static String getLorverenQuery() {
        if (lorverenQuery == null) {
            ArrayList<StringPair> qp = new ArrayList<StringPair>();
            String phoneid = DeviceUtils.getPhoneNumber();
            if (DietUtils.checkPnumContainsNationID(phoneid)) {
                phoneid = DietUtils.removePnumNationID(phoneid);
            } else {
                phoneid = phoneid.substring(1);
            }
            qp.add(new StringPair("pnum", phoneid));
            String tel = null;
            if ("Google_play".equals("SK_Tstore")) tel = "s";
            else if ("Google_play".equals("LGUP_oz")) tel = "l";
            else if ("Google_play".equals("Google_play")) tel = "g";
            else if ("Google_play".equals("KT_olleh")) tel = "k";
            else DebugUtils.throwException();
            qp.add(new StringPair("telco", tel));
            qp.add(new StringPair("gid", GID));
            lorverenQuery = WebUtils.buildQuery(qp.iterator());
        }
        return lorverenQuery;
    }
}
