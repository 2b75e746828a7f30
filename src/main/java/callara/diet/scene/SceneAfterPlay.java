/*
 * Result screen after a round: shows the score breakdown and bonuses from the shared GameScore,
 * works out the total, draws the saved fruits in a cart and offers rank, retry and quit. onLoaded
 * resets the combo, uses the combo-king item if one is held, and may open a review popup at most
 * once a day. The first onDraw after loading posts the total when a phone number is available and
 * stores a new high score. Touches go to the main buttons or, while a popup is shown, to popup
 * buttons; the rank button raises a flag that the next onDraw turns into a single web page push.
 */
package callara.diet.scene;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import callara.common.Alignment;
import callara.common.Area;
import callara.common.EventArgs;
import callara.common.StringPair;
import callara.common.ThreadEx;
import callara.common.action.ActionEx;
import callara.common.utils.DeviceUtils;
import callara.common.utils.WebUtils;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;
import callara.diet.GameScore;
import callara.diet.Items;
import callara.diet.TFonts;

public class SceneAfterPlay extends DietGameScene {
	public static final String vi_score = "vi_score";
	public static final String vi_bonus = "vi_bonus";
	public static final String vi_total = "vi_total";
	public static final String vi_cart = "vi_cart";
	public static final String vi_portrait = "vi_portrait";
	
	public static final String btn_rank = "btn_rank";
	public static final String btn_retry = "btn_retry";
	public static final String btn_quit = "btn_quit";
	
	/**
	 * Popup kinds for this scene, separate from the frame codes passed to drawPopupFrame.
	 */
	public static final int PopupType_Rank = 1;
	public static final int PopupType_Reply = 2;
	
	protected int popuptype;
	final float ObjectScaleRatio = 0.6f;
	final float Margin_ScoreUpper = 24f;
	final float Margin_ScoreUpper2 = 20f;
	final float Margin_ScoreGap = 28f, Margin_ScoreGap2 = 28f;
	final float Margin_Fruit = 20f; 
	final int MaxDrawableFruits = 10;
	final String text_reply;
	final String webTarget_Reply;
	final String webTarget_Rank_reg = "http://ranking.example:8040/ranking/update.aspx";
	final String webTarget_Rank_list = "http://ranking.example:8040/ranking/listing.aspx?dbtype=diet15"; 
	
	Matrix matrix;
	GameScore score;
	boolean isComboKingEnabled = false;
	protected boolean isScoreSent = false;
	/**
	 * One-shot request set by the rank button and cleared by the next onDraw.
	 */
	protected boolean isPopupRequested;
	
	/**
	 * The vi_ areas are only used as drawing anchors; btn_ areas are hit-tested in onTouchDown.
	 */
	public SceneAfterPlay(){
		touchmap.put(vi_score, new Area(235, 140, 50, 150));
		touchmap.put(vi_bonus, new Area(235, 340, 50, 150));
		touchmap.put(vi_total, new Area(440, 560, 200, 60));
		
		touchmap.put(vi_cart, new Area(290, 140, 150, 180));
		touchmap.put(vi_portrait, new Area(280, 460, 190, 150));
		
		touchmap.put(btn_rank, new Area(35, 650, 120, 120));
		touchmap.put(btn_retry, new Area(185, 650, 120, 120));
		touchmap.put(btn_quit, new Area(330, 650, 120, 120));
		matrix = new Matrix();
		// Keeps the reference from gamedata, so every visit reads whichever object that field held
		// at construction.
		score = gamedata.score;
		text_reply = App.getInstance().loader.loadText(GameResourcePath.text_reply);
		webTarget_Reply = GameConstants.getAppDownloadPage();
	}
	/**
	 * Only codes 16, 17 and 18 map to images; any other code returns null.
	 */
	public String getMatchingFruit(int TextureType){
		String filepath = null;
		switch (TextureType) {
		case 16:
			filepath = GameResourcePath.img_food_apple;
			break;
		case 17:
			filepath = GameResourcePath.img_food_banana;
			break;
		case 18:
			filepath = GameResourcePath.img_food_grape;
			break;
		default:
			break;
		}
		return filepath;
	}
	@Override
	public void onUpdate(int elapsed) {
	}
	@Override
	public void onLoaded() {
		score.resetCombo();
		// Result popups use a 600 tall frame with no vertical offset.
		setPopupSize(600, 0);
		isComboKingEnabled = App.getInstance().storage.tryUseItem(Items.Item_ComboKing);
		if(isComboKingEnabled) {
			// Saved only when the item was actually used, so the consumption persists.
			App.getInstance().storage.save(true);
		}
		
		// Cleared per visit so the coming onDraw posts and records this round's total.
		isScoreSent = false; 
		long now = ThreadEx.getCurrentTime();
		// 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the review popup also needs a download
		// page to exist.
		if(webTarget_Reply != null && now - gamedata.lastReplyDialogPushedTime > 24 * 60 * 60 * 1000){
			isPopupVisible = true;
			popuptype = PopupType_Reply;
			gamedata.lastReplyDialogPushedTime = now;
			gamedata.save(true);
		}
		
		super.onLoaded();
	}
	@Override
	public void onDraw() {
		display.draw(GameResourcePath.img_result, 0, 0);
		switch (App.getInstance().data.playingCharacter) {
		case 0:
			display.draw(GameResourcePath.img_overlay_portrait0, 0, -280, Alignment.RBot);
			break;
		case 1:
			display.draw(GameResourcePath.img_overlay_portrait1, 0, -280, Alignment.RBot);
			break;
		case 2:
			display.draw(GameResourcePath.img_overlay_portrait2, 0, -280, Alignment.RBot);
			break;
		case 3:
			display.draw(GameResourcePath.img_overlay_portrait3, 0, -280, Alignment.RBot);
			break;
		default:
			break;
		}
		
		Area area;
		String text;
		int row = 0;
		
		display.setDebugMsg("drawing AfterPlay... " + gamedata.renderCount);
		area = touchmap.get(vi_score);
		text = "+" + (score.cut_junk * GameScore.factor_junk);
		// Right-aligns each value: it starts at area.x + 12 and moves left by one digit width per
		// character, so "+120" moves four widths; each row sits 28 px below the last, starting 24
		// px down.
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper + Margin_ScoreGap * (row++), TFonts.score);
		text = "-" + (score.cut_fruit * GameScore.factor_fruitcut);
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper + Margin_ScoreGap * (row++), TFonts.score);
		text = "+" + score.combo_acc;
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper + Margin_ScoreGap * (row++), TFonts.score);
		text = "+" + (score.hit_bomb * GameScore.factor_hitbomb);
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper + Margin_ScoreGap * (row++), TFonts.score);
		
		// Base total before the perfect and combo-king bonuses below are added.
		long totalscore = score.getTotalScore();
		row = 0;
		area = touchmap.get(vi_bonus);
		text = "+" + (score.combo_max * GameScore.factor_combomax);
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper2 + Margin_ScoreGap2 * (row++), TFonts.score);
		if(isComboKingEnabled)
			text = "+" + score.getComboKing();
		else
			text = "+0";
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper2 + Margin_ScoreGap2 * (row++), TFonts.score);
		
		text = "+" + (score.fruits.size() * GameScore.factor_fruitsave);
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper2 + Margin_ScoreGap2 * (row++), TFonts.score);
		
		// The perfect bonus is half the base total via a right shift, e.g. 1001 >> 1 = 500.
		if(score.isPerfect()) text = "+" + Long.toString(totalscore >> 1);
		else text = "+0";
		
		display.drawText(text, area.x() + (12 - text.length() * TFonts.score.measureWidth('0')), area.y() + Margin_ScoreUpper2 + Margin_ScoreGap2 * (row++), TFonts.score);
		
		// Uses the base total before combo king is added, so this matches the row drawn above.
		if(score.isPerfect())
			totalscore += totalscore >> 1;	// the perfect bonus row
		if(isComboKingEnabled)
			totalscore += score.getComboKing();
		
		area = touchmap.get(vi_total);
		text = Long.toString(totalscore);
		display.drawText(text, area.x() + (13 - text.length() * TFonts.total.measureWidth('0')), area.y(), TFonts.total);
		
		// Runs only on the first draw after onLoaded, not every frame.
		if(!isScoreSent){
			isScoreSent = true;
			if(DeviceUtils.getPhoneNumber() != null){
				ArrayList<StringPair> param = new ArrayList<StringPair>();
				param.add(new StringPair("phoneid", DeviceUtils.getPhoneNumber()));
				param.add(new StringPair("score", Long.toString(totalscore)));
				param.add(new StringPair("dbtype", GameConstants.DBType));
				// Fire-and-forget post with no callback; the high score below is kept whether or
				// not it succeeds.
				WebUtils.postAsync(webTarget_Rank_reg, param.iterator(), null);
			}
			if(App.getInstance().storage.highScore < totalscore){
				App.getInstance().storage.highScore = totalscore; 
				App.getInstance().storage.save(false);
			}
		}
		
		area = touchmap.get(vi_cart);
		List<Integer> fruits = score.fruits;
		// More than four fruits fill two rows, at most 10 drawn: indices 4 and up go on the upper
		// row, 0 to 3 on the lower. With 7 fruits, 6, 5 and 4 land at x offsets 45, 25 and 5, then
		// 3 to 0 at 60, 40, 20 and 0.
		if(fruits.size() > 4){
			row = fruits.size();
			if(row > MaxDrawableFruits) row = MaxDrawableFruits;
			while(row > 4){
				row--;
				Integer fruittype = fruits.get(row);
				// setScale replaces the whole matrix, clearing the previous fruit's translation
				// before the new one is applied.
				matrix.setScale(ObjectScaleRatio, ObjectScaleRatio);
				matrix.postTranslate(area.x() + (row - 4) * Margin_Fruit + 5, area.y() + 35);
				display.draw(getMatchingFruit(fruittype), matrix);
			}
			// row is 4 here, so this draws indices 3 to 0 on the lower row.
			while(row-- > 0){
				Integer fruittype = fruits.get(row);
				matrix.setScale(ObjectScaleRatio, ObjectScaleRatio);
				matrix.postTranslate(area.x() + row * Margin_Fruit, area.y() + 80);
				display.draw(getMatchingFruit(fruittype), matrix);
			}
		}
		else if(fruits.size() > 0){
			row = fruits.size();
			while(row-- > 0){
				Integer fruittype = fruits.get(row);
				matrix.setScale(ObjectScaleRatio, ObjectScaleRatio);
				matrix.postTranslate(area.x() + row * Margin_Fruit, area.y() + 80);
				display.draw(getMatchingFruit(fruittype), matrix);
			}
		}
		// The cart overlay is drawn after the fruits so it covers their lower part.
		display.draw(GameResourcePath.img_overlay_cart, 240, 0);
		
		// Popups are drawn last so they sit above the whole result screen.
		if(isPopupVisible){
			switch (popuptype) {
			case PopupType_Rank:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- Ranking -", GameConstants.size_font_title, GameConstants.color_white);
				break;
			case PopupType_Reply:
				drawPopupFrame(PopupTypeYesNo);
				drawPopupTitle("게임 후기를 남기셨나요?", GameConstants.size_font_title, GameConstants.color_white);
				drawPopupContent(text_reply, GameConstants.size_font_def, GameConstants.color_white);
				break;
			default:
				break;
			}
		}
		
		if(isPopupRequested){
			isPopupRequested = false;
			// The flag is cleared first so the ranking page is pushed once per press rather than
			// every frame.
			App.getInstance().mainActivity.pushWebPage(webTarget_Rank_list, Dialog_width, Dialog_height, 0, -10, GameConstants.color_transparent, true);
		}
	}
	@Override
	public void onBackPressed(EventArgs args) {
		// Back always counts as handled: it closes an open popup first, otherwise it returns to
		// the main menu.
		args.isHandled = true;
		if(isPopupVisible)
			isPopupVisible = false;
		else
			navigateTo(GameSceneType.MainMenu);
	}
	@Override
	public void onDialogClose(int result) {
		isPopupVisible = false;
	}
	@Override
	public void onTouchDown(PointF p) {
		// While a popup is up, the main buttons are ignored; the rank popup has no touch handling
		// here, so back or a dialog close hides it.
		if(!isPopupVisible){
			if(hitTest(p, btn_rank)){
				popuptype = PopupType_Rank;
				isPopupVisible = true;
				isPopupRequested = true;
				sndbank.play(GameResourcePath.snd_action, false);
			}
			else if(hitTest(p, btn_retry)){
				sndbank.play(GameResourcePath.snd_action, false);
				navigateTo(GameSceneType.BeforePlay);
			}
			else if(hitTest(p, btn_quit)){
				sndbank.play(GameResourcePath.snd_action, false);
				navigateTo(GameSceneType.MainMenu);
			}
		}
		else{ // popup
			switch (popuptype) {
			case PopupType_Reply:
				if(hitTestPopup(p, btn_popup_no)){
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
				}
				else if(hitTestPopup(p, btn_popup_yes)){
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
					// The review page is pushed through the app invoker with a null argument
					// instead of being opened inline.
					ActionEx act = new ActionEx() {
						@Override
						public void work(Object arg) {
							App.getInstance().mainActivity.pushWebPage(webTarget_Reply, 480, 800, 0, 0, GameConstants.color_area_fade, false);
						}
					};
					App.getInstance().invoker.invoke(null, act);
				}
				break;
			default:
				break;
			}
		}
	}
}
