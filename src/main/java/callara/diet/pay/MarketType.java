/*
 * Holds four string constants, one per market type, for naming the market as text.
 */
package callara.diet.pay;

public class MarketType {
	public final static String Google = "Google_play";
	public final static String SK = "SK_Tstore";
	public final static String KT = "KT_olleh";
	public final static String LG = "LGUP_oz";
}
