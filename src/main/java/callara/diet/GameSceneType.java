/*
 * These are int codes naming the game's scenes. Init is 0 and the rest sit in the 0x10000 range,
 * declared out of numeric order, so don't rely on position.
 */
package callara.diet;

public class GameSceneType {

	public static final int Init		= 0x0000;

	public static final int Logo 		= 0x10010;
	public static final int Prolog 		= 0x10050;
	public static final int GameIntro	= 0x10040;
    public static final int AskAgree 	= 0x10020;

    public static final int MainMenu 	= 0x10100;

	public static final int BeforePlay	= 0x10110;
	public static final int Playing		= 0x10120;

	public static final int AfterPlay	= 0x10130;

	public static final int Notify 		= 0x10140;
}
