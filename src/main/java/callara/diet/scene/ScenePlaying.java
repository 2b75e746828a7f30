/*
 * Runs one round of a swipe-to-cut food game: it spawns flying food and timed objects, turns
 * finger swipes into a trace of points, cuts food that the recent part of the trace crosses, and
 * scores junk food against fruit. onUpdate advances timers, spawns objects and resolves cuts and
 * misses; onDraw plays sounds that update requested, draws the scene and its popups, and starts
 * purchases. Touch handlers feed the trace, use items and drive the pause, character-pick and buy
 * popups. The animator sets, the trace queue, the suspend flag and the popup type are shared
 * across these steps, and onLoaded must run first to reset them.
 */
package callara.diet.scene;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import callara.common.Alignment;
import callara.common.Area;
import callara.common.EventArgs;
import callara.common.PurchaseDialog;
import callara.common.ResourceLoader;
import callara.common.StringPair;
import callara.common.TextureFont;
import callara.common.ThreadEx;
import callara.common.action.ActionDialog;
import callara.common.action.ActionEx;
import callara.common.animator.Animator;
import callara.common.animator.AnimatorSet;
import callara.common.animator.GravityAnimator;
import callara.common.animator.KeyFrameAnimator;
import callara.common.utils.DeviceUtils;
import callara.common.utils.DrawingUtils;
import callara.common.utils.WebUtils;
import callara.diet.App;
import callara.diet.DietGame;
import callara.diet.DietUtils;
import callara.diet.FoodType;
import callara.diet.GameConstants;
import callara.diet.GameData;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;
import callara.diet.GameScore;
import callara.diet.GameStorage;
import callara.diet.Items;
import callara.diet.TFonts;
import callara.diet.activity.MainActivity;
import callara.diet.pay.MarketType;

public class ScenePlaying extends DietGameScene {
	/**
	 * ObjectScaleRatio shrinks food sprites when drawn, and InterpolationDistanceLimit is the
	 * spacing passed to the trace interpolation in onTouchMove.
	 */
	final float ObjectScaleRatio = 0.83f,
			InterpolationDistanceLimit = 20.0f, GravityAnimatorBoundaryMargin = 109;
	/**
	 * Times are in milliseconds of the elapsed value given to onUpdate; the *FrameCount values are
	 * ticks of the key-frame animators. The WaitingTime_Char values are 1, 3 and 10 hours.
	 */
	final int
			DefaultPlayingTime = 60000, SpawnSuspendTime = 700,
			MoveRemainingTime = 200, TimeStopDuration = 5000, ComboExpireTime = 1000, 
			TouchTraceExpireTime = 20, TouchTraceCountLimit = 30, 
			FruitSize = 99, FruitSpawnTerm = 1200, FruitSpawnEachTerm = 300,
			ShowPickCharacterScore = 50000, 
			PopupHeight_pick = 660, PopupOffset_pick = -50,
			TracePartSize = 50, BtnSize = 80, 
			ItemTypeCount = 4,
			dietbombUseCountLimit = 3, timestopUseCountLimit = 3,
			FlashFrameCount = 80, DietBombFrameCount = 6, ProtectFrameCount = 4, BeginFrameCount = 24,
			SplashFrameCount = 120,
			WaitingTime_Char1 = 3600000,
			WaitingTime_Char2 = 10800000,
			WaitingTime_Char3 = 36000000;
	final float BtnMargin = 12.0f;
	final String 
		btn_item = "btn_item", btn_return = "btn_return", btn_resume = "btn_resume", btn_restart = "btn_restart", 
		btn_sound = "btn_sound", btn_char0 = "btn_char0", btn_char1 = "btn_char1", 
		btn_char2 = "btn_char2", btn_char3 = "btn_char3", btn_video = "btn_video";
	final String vi_score = "vi_score", vi_time = "vi_time";
	/**
	 * PopupType_BuyItem is also the resting value of popuptype during play, so an item button with
	 * zero stock only needs to set isPopupVisible.
	 */
	static final int PopupType_Pick = 1, PopupType_BuyItem = 3, PopupType_BuyChar1 = 11, PopupType_BuyChar2 = 12, PopupType_BuyChar3 = 13;
	final static String web_pay = "http://game-server.example:8040/pay.aspx";
	final static String web_howtoplay = "http://game-server.example:8040/howtoplay.aspx";
	/**
	 * Popup titles indexed by item slot 0 to 3, matching the item buttons.
	 */
	final String[] items_name = new String[] {"다이어트 밤", "시간아 멈춰라", "점수보호", "콤보왕"};
	final String[] characters_desc;
	
	boolean isCharacterPicking = false, isPurchaseRequested = false, isEyeClosed = false;
	/**
	 * Product index for the pending purchase: 10 to 13 for item slots 0 to 3, and 14, 15 and 16
	 * for the three characters; the dialog callback reads it back as arg.
	 */
	Object purchaseArg = null;
	/**
	 * itemuse_pick is the item slot last tapped, and it indexes the buy-item popup.
	 * dietbomb_trigger counts diet bombs waiting to go off, one per update, and timestop_remain is
	 * the slowdown time left.
	 */
	int remainingTime = 0, remainingSpawnTime = 0, fruitCount = 0, fruitToSpawn = 0, itemuse_pick = -1, 
		cutaniCount = 0, dietbomb_trigger = 0, timestop_remain = 0,
		lastmoveRemainingTime = 0, comboRemainingTime = 0,
		dietbombUseCount = 0, timestopUseCount = 0, 
		popuptype = 0, touchTraceExpireCalc = 0, bombSpawnRemainingTime;
	String img_char, img_eye;
	boolean  isTimeStopTriggered = false, isTimeStopSuspended = false, isSuspended = false,
			isPaused = false, playBombfloatRequested = false, playCriticalRequested = false,
			playDietBombRequested = false, playCutFruitRequested = false, playCutFoodRequested = false,
			playAngRequested = false, playProtectRequested = false, playReadyRequested = false,
			playComboRequested = false, showHowtoPlayRequested = false;
	KeyFrameAnimator ani_bg, ani_flash, ani_dietbomb, ani_protect, ani_begin, ani_pick;
	Random rnd = new Random();
	GameStorage storage;
	GameScore score;
	/**
	 * Scratch queue reused by onUpdate to collect keys and remove them only after each iteration
	 * over a set ends.
	 */
	Queue<String> q; /* delay remove */
	/**
	 * Recent swipe points, oldest first, filled by onTouchMove and aged out in onUpdate; iterated
	 * by both the hit test and the trace drawing.
	 */
	Queue<PointF> touchTrace = new LinkedBlockingQueue<PointF>();
	/**
	 * foodarea is one 99 by 99 box moved onto each food in turn for hit tests, so it must not be
	 * kept between calls.
	 */
	Area spriteClipBoundary, foodarea = new Area(0.0f, 0.0f, FruitSize, FruitSize);
	/**
	 * cutbegin and cutend hold the first and last trace points inside the food from the latest
	 * checkIsFruitSliced call, and cutFood reads them for the slash angle.
	 */
	PointF lastTouchDown, lastTouchMove = new PointF(), beginTouch, cutbegin, cutend;
	String[] img_trace, img_cut, img_crit, items_popup; 
	AnimatorSet aniset_combo = new AnimatorSet(), aniset_cut = new AnimatorSet(),
			aniset_crit = new AnimatorSet(), aniset_splash = new AnimatorSet();
	Matrix matrix = new Matrix();
	Paint paint = new Paint();
	RectF rect = new RectF();
	PurchaseDialog pdlg;
	ActionDialog cb;
	
	/**
	 * Builds the fixed touch areas, text assets and the purchase callback; per-round state is set
	 * in onLoaded instead.
	 */
	public ScenePlaying() {
		spriteClipBoundary = new Area(0, 0, 480, 688); 
		// Item buttons sit in a row at y 695, 92 px apart: slot 2 starts at 17 + 92 * 2 = 201.
		for (int i = 0; i < ItemTypeCount; i++) {
			Area a = new Area(17 + (BtnSize + 12) * i, 695, BtnSize, BtnSize);
			touchmap.put(btn_item + i, a);
		}
		// The return button takes the fifth slot of the same row, x = 17 + 92 * 4 = 385.
		int i = ItemTypeCount;
		Area a = new Area(17 + (BtnSize + 12) * i, 695, BtnSize, BtnSize);
		touchmap.put(btn_return, a);
		touchmap.put(vi_score, new Area(3, 20, 200, 100));
		touchmap.put(vi_time, new Area(390, 20, 100, 60));
		
		touchmap.put(btn_resume, new Area(55, 405, 130, 130));
		touchmap.put(btn_restart, new Area(295, 405, 130, 130));
		touchmap.put(btn_sound, new Area(402, 52, 78, 78));
		
		touchmap.put(btn_char0, new Area(50, 90, 180, 225));
		touchmap.put(btn_char1, new Area(250, 90, 190, 225));
		touchmap.put(btn_char2, new Area(50, 375, 180, 225));
		touchmap.put(btn_char3, new Area(250, 375, 180, 225));
		touchmap.put(btn_video, new Area(0, 680, 480, 120));
		
		storage = App.getInstance().storage;
		score = gamedata.score;
		q = new LinkedList<String>();
		img_trace = new String[GameResourcePath.imgcnt_trace];
		img_cut = new String[GameResourcePath.imgcnt_cut];
		img_crit = new String[GameResourcePath.imgcnt_critical];
		for (i = 0; i < GameResourcePath.imgcnt_critical; i++)
			img_crit[i] = GameResourcePath.img_critical + Integer.toString(i);

		items_popup = new String[ItemTypeCount];
		for (i = 0; i < ItemTypeCount; i++) {
			items_popup[i] = App.getInstance().loader.loadText(GameResourcePath.text_itempopup + i  + ".txt");
			// For one market type the shown price text is swapped from 900 to 1500 in each item
			// description.
			if (GameConstants.Market.equals(MarketType.Google)) {
				items_popup[i] = items_popup[i].replace("900", "1500");
			}
		}
		characters_desc = new String[4];
		ResourceLoader loader = App.getInstance().loader;
		characters_desc[1] = loader.loadText(GameResourcePath.text_character1);
		characters_desc[2] = loader.loadText(GameResourcePath.text_character2);
		characters_desc[3] = loader.loadText(GameResourcePath.text_character3);
		
		// Runs when the purchase dialog returns: on success it grants goods for the product index,
		// saves storage, posts a purchase record, and the dialog is closed in every case.
		cb = new ActionDialog() {
			@Override
			public void onReturn(Object arg, boolean result) {
				int idx = (Integer)arg;
				if (result) {
					String pid;
					Items items = App.getInstance().storage.items;
					pid = getMatchingPID(idx);
					
					int price;
					// Character packs add 100, 300 or 500 to each of the four item counts and set
					// the matching unlock flag.
					if (idx == 14) {
						price = 5900;
						for (int i = 0; i < ItemTypeCount; i++) {
							int value = items.get(i);
							items.set(i, value + 100);	
						}
						App.getInstance().storage.unlock_char1 = true; 
					} else if (idx == 15) {
						price = 7900;
						for (int i = 0; i < ItemTypeCount; i++) {
							int value = items.get(i);
							items.set(i, value + 300);	
						}
						App.getInstance().storage.unlock_char2 = true;
					} else if (idx == 16) {
						price = 9900;
						for (int i = 0; i < ItemTypeCount; i++) {
							int value = items.get(i);
							items.set(i, value + 500);	
						}
						App.getInstance().storage.unlock_char3 = true;
					} else {
						price = 900;
						// Item purchases map product index 10 to 13 back to slot 0 to 3; slot 1
						// gets 20, slot 2 gets 30 and the others get 10.
						int itemIdx = (Integer)arg - 10;
						int count = items.get(itemIdx);
						
						if (itemIdx == 1) {
							items.set(itemIdx, count + 20);
						} else if (itemIdx == 2) {
							items.set(itemIdx, count + 30);
						} else {
							items.set(itemIdx, count + 10);
						}
					}
					App.getInstance().storage.save(false);
					
					ArrayList<StringPair> args = new ArrayList<StringPair>();
					args.add(new StringPair("phoneid", DeviceUtils.getPhoneNumber()));
					args.add(new StringPair("productid", pid));
					args.add(new StringPair("market", "Google_play"));
					args.add(new StringPair("price", Integer.toString(price)));
					args.add(new StringPair("dbtype", "diet15"));
					// The record is sent asynchronously with no result handler, so the grant above
					// does not depend on it.
					WebUtils.postAsync(web_pay, args.iterator(), null);
					
					ThreadEx.sleep(500);
				}
				pdlg.close();
			}
		};
	}

	/**
	 * Maps a product index to the product id sent with the purchase record: 14, 15 and 16 for the
	 * characters, anything else for items. Each branch picks its id by comparing a fixed market
	 * string.
	 */
	public String getMatchingPID(int idx) {
		String pid;
		if (idx == 14) { // char1
			pid = 
					"Google_play".equals("SK_Tstore") ? "0900562091" : (
					"Google_play".equals("LGUP_oz") ? "Q02D10158535" : (
					"Google_play".equals("Google_play") ? "callara.diet15_5900" :
													"(null)"));
			
		} else if (idx == 15) { // char2
			pid = 
					"Google_play".equals("SK_Tstore") ? "0900562089" : (
					"Google_play".equals("LGUP_oz") ? "Q02D10158537" : (
													"(null)"));
		} else if (idx == 16) { // char3
			pid = "(null)";
		} else { // item
			pid = 
					"Google_play".equals("SK_Tstore") ? "0900562089" : (
					"Google_play".equals("LGUP_oz") ? "Q02D10158537" : (
													"(null)"));
		}
		return pid;
	}
	
	/**
	 * Picks how many foods the next burst holds, from 3 to 8, with the chance noted beside each
	 * branch.
	 */
	public int getNextSpawn() {
		int rate = rnd.nextInt(100);
		if (rate < 20) return 3;		// 20
		else if (rate < 40) return 4;	// 20
		else if (rate < 65) return 5;	// 25
		else if (rate < 85) return 6;	// 20
		else if (rate < 90) return 7;	// 5
		else return 8;					// 10
	}
	
	/**
	 * Registers a flying object under a key made from the running fruitCount, so keys stay unique
	 * within a round. The animator is started before it is stored.
	 */
	public void createFruit(FoodType type, GravityAnimator ani) {
		fruitCount++;
		ani.tag = type;
		ani.animate();
		aniset.put(Integer.toString(fruitCount), ani);
	}
	
	/**
	 * Launches the object tagged with food type 23 upward from the bottom centre: x from 190 to
	 * 289, start y 800, upward speed 20 to 22, and spin set by the horizontal offset dx.
	 */
	public void createBomb() {
		int dx = rnd.nextInt(100) - 50;
		fruitCount++;
		GravityAnimator ani = new GravityAnimator(DietGame.gravityAnimatorBoundary, dx + 240, 800,
				rnd.nextInt(30) / 10.0f - 2, rnd.nextInt(3) - 22, 0, dx / 500.0f);
		// Objects spawned during a time stop start at half speed to match the ones already slowed.
		if (timestop_remain > 0) ani.scaleVelocity(0.5f);
		ani.tag = FoodType.createFoodType(23);
		ani.animate();
		aniset.put(Integer.toString(fruitCount), ani);
		playBombfloatRequested = true;
	}
	
	/**
	 * Replaces a cut food with two halves that start at its position and speed, pushed 3 px apart
	 * horizontally and spinning in opposite directions.
	 */
	public void createFruitPart(GravityAnimator ani) {
		FoodType type = (FoodType)ani.tag;
		float tmpx = ani.x(), tmpy = ani.y(), vx = ani.velocity_x(), vy = ani.velocity_y();
		GravityAnimator p1 = new GravityAnimator(DietGame.gravityAnimatorBoundary, tmpx, tmpy, vx - 3, vy, 0, -0.1f, 0, 0.6f);
		fruitCount++;
		// 8192: half of a cut food
		p1.tag = new FoodType(8192, type.FoodType, type.Texture, 1);
		p1.animate();
		aniset.put(Integer.toString(fruitCount), p1);
		GravityAnimator p2 = new GravityAnimator(DietGame.gravityAnimatorBoundary, tmpx, tmpy, vx + 3, vy, 0, 0.1f, 0, 0.6f);
		fruitCount++;
		p2.tag = new FoodType(8192, type.FoodType, type.Texture, 2);
		p2.animate();
		aniset.put(Integer.toString(fruitCount), p2);
		if (timestop_remain > 0) {
			p1.scaleVelocity(0.5f);
			p2.scaleVelocity(0.5f);
		}
	}
	
	/**
	 * A food counts as sliced only if at least two of the newest trace points fall inside its 99
	 * px box. With 30 trace points, the first int(30 * 0.7) = 21 are skipped and the last 9 are
	 * tested.
	 */
	public boolean checkIsFruitSliced(GravityAnimator ani) {
		PointF pbegin = null, pend = null;
		int cnt = 0;
		foodarea.setpos(ani.x(), ani.y());
		Iterator<PointF> iter = touchTrace.iterator();
		int skip = (int)(touchTrace.size() * 0.7f);
		// If the trace shrinks while being walked, next() throws and the slice is treated as a
		// miss.
		try {
			for (int i = 0; i < skip; i++)
				iter.next();
		} catch (Exception e) {
			return false; // avoid iterator exception
		}
		while (iter.hasNext()) {
			PointF p = iter.next();
			if (foodarea.test(p, 0)) {
				if (pbegin == null) pbegin = p;
				cnt++;
				pend = p;
			}
		}
		cutbegin = pbegin;
		cutend = pend;
		return cnt >= 2;
	}
	
	/**
	 * Throws a food in from the left edge (x = -99) or the right edge (x = 480) at a height of 300
	 * to 399, moving toward the other side with a random upward speed.
	 */
	public void createNextFood() {
		int side = rnd.nextInt(2);
		int dy = rnd.nextInt(100);
		GravityAnimator ani = new GravityAnimator(DietGame.gravityAnimatorBoundary, side == 0 ? -FruitSize : 480, 300 + dy, side == 0 ? rnd.nextInt(30) / 10.0f + 2 : -(rnd.nextInt(30) / 10.0f + 2), rnd.nextInt(4) - 14, 0, side == 0 ? 0.1f : -0.1f);
		if (timestop_remain > 0) ani.scaleVelocity(0.5f);
			
		// Rolls 0 to 99 to pick the food type. Types 16, 17 and 18 take 3 each, 19 takes 26, 20 to
		// 22 take 15 each and 24 takes the last 20.
		int foodtype = rnd.nextInt(100);
		
		// With the third ninja unlocked, rolls 2, 5 and 8 are rerolled into 9 to 99, cutting types
		// 16 to 18 from 3% to 2% each.
		if (storage.unlock_ninja[2] && foodtype < 9 && foodtype % 3 == 2) {
			foodtype = 9 + rnd.nextInt(91);
		}
		
		FoodType tag;
		if (foodtype < 3) {
			tag = FoodType.createFoodType(16);
		} else if (foodtype < 6) {
			tag = FoodType.createFoodType(17);
		} else if (foodtype < 9) {
			tag = FoodType.createFoodType(18);
		} else if (foodtype < 35) {
			tag = FoodType.createFoodType(19);
		} else if (foodtype < 50) {
			tag = FoodType.createFoodType(20);
		} else if (foodtype < 65) {
			tag = FoodType.createFoodType(21);
		} else if (foodtype < 80) {
			tag = FoodType.createFoodType(22);
		} else {
			tag = FoodType.createFoodType(24);
		}
		createFruit(tag, ani);
	}
	
	/**
	 * Splits a food into halves, removes it, and queues the slash, splash, critical and combo
	 * effects. isTouched tells a swipe cut from a cut made by the diet bomb or a fruit-cut sweep.
	 */
	public void cutFood(GravityAnimator ani, String key, boolean isTouched) {
		createFruitPart(ani);
		ani.stop();
		aniset.remove(key);
		cutaniCount++;
		KeyFrameAnimator cutani = new KeyFrameAnimator(false);
		float angle;
		if (isTouched) {
			// A swipe draws the slash across the swipe direction, from the first to the last point
			// that hit the food; other cuts get a random angle from 0 to 3.13 radians.
			angle = -((float)DrawingUtils.calcAngle(cutbegin, cutend) + 1.5707964f);
		} else {
			angle = rnd.nextInt(314) / 100.0f;
		}
		// The effect is centred on the food; 49 is half of FruitSize in integer maths.
		cutani.tag = new Object[] {new PointF(ani.x() + 49, ani.y() + 49), angle};
		cutani.addFrame(12);
		cutani.animate();
		aniset_cut.put("cutani" + cutaniCount, cutani);
		
		FoodType tag = (FoodType)ani.tag;
		if (tag.Texture == 23) score.hit_bomb++;
		KeyFrameAnimator splashani = new KeyFrameAnimator(false);
		splashani.tag = new Object[] {new PointF(ani.x(), ani.y()), rnd.nextInt(GameResourcePath.imgcnt_splash), rnd.nextInt(360)};
		splashani.addFrame(SplashFrameCount);
		splashani.animate();
		aniset_splash.put("splash" + cutaniCount, splashani);

		// Critical chance starts at 30% and can reach 65% with both unlocks. A critical adds 9
		// more junk cuts on top of the one the caller counted.
		int critrate = 30;
		if (storage.unlock_char2) critrate += 20;
		if (storage.unlock_ninja[1]) critrate += 15;
		
		// 512: junk food
		if (isTouched && rnd.nextInt(100) < critrate && tag.FoodType == 512) {
			score.cut_junk += 9;
			playCriticalRequested = true;
			KeyFrameAnimator critani = new KeyFrameAnimator(false);
			critani.tag = new PointF(ani.x(), ani.y());
			critani.addFrame(24);
			critani.animate();
			aniset_crit.put("critani" + cutaniCount, critani);
		}
		// The combo popup stores the combo count and the value GameScore.calcCombo returns for it,
		// so onDraw shows the numbers as they were at the cut.
		if (score.combo_current >= GameScore.combo_minimum) {
			KeyFrameAnimator cutani2 = new KeyFrameAnimator(false);
			cutani2.tag = new Object[] {new PointF(ani.x() + 49, ani.y() + 49), score.combo_current, GameScore.calcCombo(score.combo_current)};
			cutani2.addFrame(30);
			cutani2.animate();
			playComboRequested = true;
			aniset_combo.put("cutani" + cutaniCount, cutani2);
		}
	}
	
	/**
	 * Pausing stops onUpdate through isSuspended and freezes the flying objects; the effect sets
	 * stay idle because onUpdate no longer advances them.
	 */
	private void suspend() {
		isSuspended = true;
		aniset.suspend();
	}
	
	private void resume() {
		isSuspended = false;
		aniset.resume();
	}
	
	/**
	 * A diet bomb goes off on the next update. Time stop time adds up, and the 0.5 speed scale
	 * applies only when none was running, so a second use lengthens the slowdown without slowing
	 * objects twice.
	 */
	void useItem(int idx) {
		if (idx == Items.Item_DietBomb) dietbomb_trigger++;
		else if (idx == Items.Item_TimeStop) {
			if (timestop_remain <= 0) isTimeStopTriggered = true;
			timestop_remain += TimeStopDuration;
			score.use_item++;
		}
	}
	
	/**
	 * Called through the activity callback set in onDraw once the purchase dialog exists; shows it
	 * for the pending product with the callback built in the constructor.
	 */
	void onDialogReady(PurchaseDialog dlg) {
		pdlg = dlg;
		pdlg.showDialog(purchaseArg, cb);
	}
	
	/**
	 * Starts a new round unless isPlayingGame is set, which onPaused sets so that returning to the
	 * app keeps the round in progress.
	 */
	@Override
	public void onLoaded() {
		if (!App.getInstance().data.isPlayingGame) {
			if (!storage.unlock_char1) {
				// A round lasts 60 s, or 70 s once the first character is unlocked.
				remainingTime = DefaultPlayingTime;
			} else {
				remainingTime = DefaultPlayingTime + 10000;
			}
			remainingSpawnTime = FruitSpawnEachTerm;
			fruitCount = 0;
			fruitToSpawn = 0;
			dietbombUseCount = 0; timestopUseCount = 0; itemuse_pick = -1;
			// The first object from createBomb appears 1.5 to 6.5 s into the round.
			bombSpawnRemainingTime = 1500 + rnd.nextInt(5000);
			lastmoveRemainingTime = 0;
			touchTrace.clear();
			dietbomb_trigger = 0; timestop_remain = 0;
			isTimeStopTriggered = false; isTimeStopSuspended = false;
			String prefix = null;
			
			// The ninja being played picks the image set for the swipe trace and the slash effect.
			int playingNinja = App.getInstance().data.playingNinja;
			switch (playingNinja) {
				case 0: prefix = GameResourcePath.img_trace_bird; break;
				case 1: prefix = GameResourcePath.img_trace_crocodile; break;
				case 2: prefix = GameResourcePath.img_trace_dragon; break;
				case 3: prefix = GameResourcePath.img_trace_whale; break;
			}
			
			for (int i = 0; i < GameResourcePath.imgcnt_trace; i++) 
				img_trace[i] = prefix + Integer.toString(i);
			
			switch (playingNinja) {
				case 0: prefix = GameResourcePath.img_cut_bird; break;
				case 1: prefix = GameResourcePath.img_cut_crocodile; break;
				case 2: prefix = GameResourcePath.img_cut_dragon; break;
				case 3: prefix = GameResourcePath.img_cut_whale; break;
			}
			
			for (int i = 0; i < GameResourcePath.imgcnt_cut; i++) 
				img_cut[i] = prefix + Integer.toString(i);
			img_char = GameResourcePath.img_play0_char;
			img_eye = GameResourcePath.img_play0_eye;
			int i;
			// The looping background runs six frames of 20 ticks; onDraw uses frame 3 to blink the
			// eyes.
			ani_bg = new KeyFrameAnimator(true);
			for (i = 0; i < 6; i++) ani_bg.addFrame(20);
			ani_bg.animate();
			ani_flash = new KeyFrameAnimator(false);
			ani_flash.addFrame(FlashFrameCount);
			ani_dietbomb = new KeyFrameAnimator(false);
			ani_dietbomb.addFrame(DietBombFrameCount);
			ani_protect = new KeyFrameAnimator(false);
			for (i = 0; i < GameResourcePath.imgcnt_protect; i++) ani_protect.addFrame(ProtectFrameCount);
			ani_begin = new KeyFrameAnimator(false);
			// Two phases, shown in onDraw as "ready" for 48 ticks and then "go" for 24.
			ani_begin.addFrame(BeginFrameCount * 2);
			ani_begin.addFrame(BeginFrameCount);
			ani_begin.animate();
			ani_pick = new KeyFrameAnimator(false);
			// Five frames of 50 ticks give the pick popup's five-step countdown.
			for (i = 0; i < 5; i++) ani_pick.addFrame(50);	
			
			aniset_combo.clear();
			aniset_cut.clear();
			aniset_crit.clear();
			aniset_splash.clear();
			score.clear();
			// Players above 50000 high score first choose a character. The countdown runs only if
			// no character is unlocked, and play stays suspended until a pick.
			if (App.getInstance().storage.highScore > ShowPickCharacterScore) {
				isPopupVisible = true;
				popuptype = PopupType_Pick;
				isCharacterPicking = true;
				if (!App.getInstance().storage.unlock_char1 && !App.getInstance().storage.unlock_char2 && !App.getInstance().storage.unlock_char3) {
					ani_pick.animate(); // 팝업 표시 중 카운트다운을 출력한다.
				}
				suspend();
			} else {
				// Leaving the pick step sets popuptype to BuyItem, so the popup shown later from
				// an empty item button is the buy popup.
				popuptype = PopupType_BuyItem;
				playReadyRequested = true;
			}
			
			super.onLoaded();
		} else { 
			App.getInstance().data.isPlayingGame = false;
			super.onLoaded();
		}
	}
	
	@Override
	public void onUpdate(int elapsed) {
		if (isPopupVisible && popuptype == PopupType_Pick) {
			ani_pick.update();
		}
		if (!isSuspended) {
			if (!isPopupVisible && ani_begin.isAnimating()) { // Ready, Go
				ani_begin.update();
				touchTrace.clear();
			} else {
				boolean isFruitCut = false;
				remainingTime -= elapsed;
				remainingSpawnTime -= elapsed;
				lastmoveRemainingTime -= elapsed;
				comboRemainingTime -= elapsed;
				bombSpawnRemainingTime -= elapsed;
				aniset_combo.update();
				aniset_cut.update();
				aniset_crit.update();
				aniset_splash.update();
				ani_bg.update();
				ani_flash.update();
				ani_dietbomb.update();
				ani_protect.update();
				
				// When the slowdown runs out, isTimeStopSuspended asks the loop below to double
				// speeds once, undoing the earlier 0.5 scale.
				if (timestop_remain > 0) {
					timestop_remain -= elapsed;
					if (timestop_remain <= 0) isTimeStopSuspended = true;
				}
				// The round goes on while time remains or any object is still flying, and only
				// then moves to the after-play scene.
				if (remainingTime > 0 || aniset.count() != 0) {
					// A combo ends when no junk is cut within 1 s of the last one.
					if (comboRemainingTime <= 0 && score.combo_current > 0) { 
						score.resetCombo();
					}
					// The wait is added rather than assigned, so any overshoot carries over. With
					// both bomb unlocks bombtimer is 5000, giving the next spawn in 3 to 8 s.
					if (bombSpawnRemainingTime <= 0) {
						int bombtimer = 10000;
						if (storage.unlock_char3) bombtimer -= 3000;
						if (storage.unlock_ninja[3]) bombtimer -= 2000;
						bombSpawnRemainingTime += rnd.nextInt(bombtimer) + 3000;
						createBomb();
					}
					/* Spawn Fruit */
					if (remainingSpawnTime <= 0 && remainingTime > SpawnSuspendTime) {
						if (fruitToSpawn == 0) {
							fruitToSpawn = getNextSpawn();
							remainingSpawnTime += FruitSpawnEachTerm;
						} else {
							fruitToSpawn--;
							createNextFood();
							if (fruitToSpawn == 0) remainingSpawnTime += FruitSpawnTerm;
							else remainingSpawnTime += FruitSpawnEachTerm;
						}
					}
					/* Cut + Event Fruit */
					boolean bombed = false;
					// One queued diet bomb is used per update; several uses go off on consecutive
					// updates.
					if (dietbomb_trigger > 0) {
						dietbomb_trigger--;
						bombed = true;
					}
					/* Update All*/
					q.clear();
					Iterator<String> iter = aniset.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						GravityAnimator ani = (GravityAnimator)aniset.get(key);
						FoodType tag = (FoodType)ani.tag;
						// These flags stay set for this one pass, so every object then flying has
						// its speed scaled exactly once.
						if (isTimeStopTriggered && ani.isAnimating()) ani.scaleVelocity(0.5f);
						if (isTimeStopSuspended && ani.isAnimating()) ani.scaleVelocity(2.0f);
						// 4096: whole (uncut) food; 256: fruit; 512: junk food
						if (tag.ElementType == 4096) {
							if (ani.isAnimating()) {
								// A diet bomb cuts every whole junk food on screen in this update,
								// each counted and added to the combo.
								if (bombed) { // 다이어트 폭탄
									if (tag.FoodType == 512) {
										score.cut_junk++;
										score.hitCombo();
										cutFood(ani, key, false);
									}
								} else {
									// Swipes count only within 200 ms of the last move in the play
									// area, so a finger held still stops cutting.
									if (lastmoveRemainingTime > 0) { // touch available
										if (checkIsFruitSliced(ani)) {
											if (tag.FoodType == 256) {
												// Cutting a fruit either uses up a protect item or
												// counts a fruit cut and ends the combo. Either way
												// the screen flashes and the loop stops at this
												// fruit.
												boolean protect = storage.tryUseItem(Items.Item_Protect);
												if (protect) {
													ani_protect.reset(); // 보호 쿠폰으로 방어
													ani_protect.animate();
													App.getInstance().storage.save(true);
												} else {
													score.cut_fruit++;
													score.resetCombo(); // 과일을 자르면 콤보 초기화
												}
												ani_flash.reset();
												ani_flash.animate();
												isFruitCut = true;
												playCutFruitRequested = true;
												break;
											} else {
												score.cut_junk++;
												score.hitCombo(); 
												comboRemainingTime = ComboExpireTime;
												playCutFoodRequested = true;
												
												if (App.getInstance().storage.unlock_char1 || App.getInstance().storage.unlock_char2 || App.getInstance().storage.unlock_char3) {
													if (rnd.nextInt(100) < 20) playAngRequested = true;
												}
												cutFood(ani, key, true);
											}
										}
									}
								}
							} else {
								q.offer(key);
							}
						} else if (!ani.isAnimating()) {
							q.offer(key);
						}
					}
					// After a fruit is cut, every other whole fruit on screen is cut too, and all
					// non-fruit objects are removed. The queue is refilled here, so objects that
					// left the screen this update are not counted as missed.
					if (isFruitCut) {
						iter = aniset.iterator();
						q.clear();
						while (iter.hasNext()) {
							String key = iter.next();
							GravityAnimator ani = (GravityAnimator)aniset.get(key);
							FoodType tag = (FoodType)ani.tag;
							if (tag.FoodType == 256) {
								if (tag.ElementType == 4096) {
									cutFood(ani, key, false);
									playCutFruitRequested = true;
								}
							} else {
								q.offer(key);
							}
						}
						while (q.size() > 0) {
							aniset.remove(q.poll());
						}
					}
					/* 음식 제거 */ 
					if (!isFruitCut) {
						while (q.size() > 0) {
							String ani_id = q.poll();
							Animator ani = aniset.get(ani_id);
							aniset.remove(ani_id);
							FoodType tag = (FoodType)ani.tag;
							if (tag.ElementType == 4096) {
								if (tag.FoodType == 512) {
									boolean protect = storage.tryUseItem(Items.Item_Protect);
									if (protect) {
										ani_protect.reset(); // 보호 쿠폰으로 방어
										ani_protect.animate();
										playProtectRequested = true;
									} else {
										score.miss_junk++;
										score.resetCombo(); // 정크푸드를 놓치면 콤보 초기화
									}
								} else if (tag.FoodType == 256) {
									score.fruits.add(tag.Texture);
								}
							}
						}					
					}
					// Drop effect animators that have finished; keys are collected first and
					// removed after the iteration.
					q.clear();
					iter = aniset_combo.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						KeyFrameAnimator ani = (KeyFrameAnimator)aniset_combo.get(key);
						if (!ani.isAnimating()) {
							q.offer(key);
						}
					}
					while (q.size() > 0) {
						aniset_combo.remove(q.poll());
					}
					q.clear();
					iter = aniset_cut.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						KeyFrameAnimator ani = (KeyFrameAnimator)aniset_cut.get(key);
						if (!ani.isAnimating()) {
							q.offer(key);
						}
					}
					while (q.size() > 0) {
						aniset_cut.remove(q.poll());
					}
					q.clear();
					iter = aniset_crit.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						KeyFrameAnimator ani = (KeyFrameAnimator)aniset_crit.get(key);
						if (!ani.isAnimating()) {
							q.offer(key);
						}
					}
					while (q.size() > 0) {
						aniset_crit.remove(q.poll());
					}
					q.clear();
					iter = aniset_splash.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						KeyFrameAnimator ani = (KeyFrameAnimator)aniset_splash.get(key);
						if (!ani.isAnimating()) {
							q.offer(key);
						}
					}
					while (q.size() > 0) {
						aniset_splash.remove(q.poll());
					}

					/* 이동 잔상 삭제 */
					if (touchTraceExpireCalc > 0) {
						touchTraceExpireCalc -= elapsed;
					}
					// Drops the oldest trace point every 20 ms of update time; the leftover time
					// carries over, and when the trace empties the loop stops with the counter at
					// zero or below.
					while (touchTraceExpireCalc <= 0) {
						if (touchTrace.size() > 0) {
							touchTraceExpireCalc += TouchTraceExpireTime;
							touchTrace.poll();
						}
						else break;
					}
					if (isTimeStopTriggered) isTimeStopTriggered = false; 
					if (isTimeStopSuspended) isTimeStopSuspended = false;
				} else {
					navigateTo(GameSceneType.AfterPlay);
				}
			} 
		}
	}

	/**
	 * Plays the sounds the update step asked for, once per flag, and clears each flag so a sound
	 * is not repeated in later frames.
	 */
	void handleDelayedPlay() {
		if (playBombfloatRequested) {
			playBombfloatRequested = false;
			sndbank.play(GameResourcePath.snd_bombfloat, false);
		}
		if (playCriticalRequested) {
			playCriticalRequested = false;
			sndbank.play(GameResourcePath.snd_critical, false);
		}
		
		if (playDietBombRequested) {
			playDietBombRequested = false;
			sndbank.play(GameResourcePath.snd_dietbomb, false);
		}
		if (playCutFruitRequested) {
			playCutFruitRequested = false;
			sndbank.play(rnd.nextInt(2) == 0 ? GameResourcePath.snd_cutfruit1 : GameResourcePath.snd_cutfruit2, false);
		}
		if (playCutFoodRequested) {
			playCutFoodRequested = false;
			sndbank.play(rnd.nextInt(2) == 0 ? GameResourcePath.snd_cutfood1 : GameResourcePath.snd_cutfood2, false);
		}
		if (playAngRequested) {
			playAngRequested = false;
			int snd = rnd.nextInt(GameResourcePath.sndcnt_ang);
			sndbank.play(GameResourcePath.snd_ang + snd, false);
		}
		if (playProtectRequested) {
			playProtectRequested = false;
			sndbank.play(GameResourcePath.snd_protect, false);
		}
		if (playReadyRequested) {
			playReadyRequested = false;
			sndbank.play(GameResourcePath.snd_readygo, false, 1.0f);
		}
		if (playComboRequested) {
			playComboRequested = false;
			// Combo counts of 11 or more use the sound for 10, and the combo sound is skipped
			// while the diet bomb sound plays.
			long combo = score.combo_current;
			if (combo >= 11) combo = 10;

			if (!sndbank.isPlaying(GameResourcePath.snd_dietbomb)) {
				sndbank.play(GameResourcePath.snd_combo + combo, false, 0.7f);
			}
		}
	}
	
	@Override
	public void onDraw() {
		handleDelayedPlay();
		// On the intro only the character is drawn. Afterwards, on background frame 3 an eye blink
		// is rolled at its first tick with 25% chance and drawn for the first three ticks.
		if (ani_begin.isAnimating()) display.draw(img_char, 0, 0);
		else {
			int frameidx = ani_bg.getFrameIdx();
			display.draw(img_char, 0, 0);
			if (frameidx == 3) {
				if (ani_bg.getFrames() == 0) {
					isEyeClosed = rnd.nextInt(100) < 25;
				}
				if (ani_bg.getFrames() < 3 && isEyeClosed) {
					display.draw(img_eye, 140, 180);
				}
			}
		}
		
		display.setDebugMsg("drawing Playing... " + gamedata.renderCount + ", " + aniset.count() + ", " + timestop_remain);
		Area a;
		long _score;
		/* 점수 */
		a = touchmap.get(vi_score);
		_score = score.getCurrentScore();
		if (_score < 0) _score = 0;
		String scorestr = Long.toString(_score);
		// Right-aligns the score in a 13-digit field using the width of '0': 12345 has 5 digits,
		// so it starts 8 digit widths in.
		display.drawText(scorestr, a.x() + (13 - scorestr.length()) * TFonts.time.measureWidth('0'), a.y(), TFonts.time);
		/* 시간 */
		a = touchmap.get(vi_time);
		if (remainingTime > 0) { // remainingTime < 0 invalid
			// Shows seconds with one decimal: 9870 ms gives "9.8", shifted one digit width right
			// to line up with four-character times like "12.3".
			int p = (remainingTime / 100) % 10;
			String timestr = Integer.toString(remainingTime / 1000) + "." + p;
			display.drawText(timestr, a.x() + (4 - timestr.length()) * TFonts.time.measureWidth('0'), a.y(), TFonts.time);
		} else {
			display.drawText("0.0", a.x() + TFonts.time.measureWidth('0'), a.y(), TFonts.time);
		}
		
		if (timestop_remain > 0) {
			display.draw(GameResourcePath.img_overlay_hourglass, 0, 0, Alignment.RTop);
		}
		
		/* Draw Food */
		display.beginClip(spriteClipBoundary.toRect());
		Iterator<String> iter = aniset.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			GravityAnimator ani = (GravityAnimator)aniset.get(key);
			if (ani != null && ani.isAnimating()) {
				FoodType tag = (FoodType)ani.tag;
				// Scales, rotates about the sprite's (49, 49) point, then moves to the object's
				// position; setScale resets the shared matrix first.
				matrix.setScale(ObjectScaleRatio, ObjectScaleRatio);
				matrix.postRotate(DrawingUtils.radToDeg(ani.angle()), 49, 49);
				matrix.postTranslate(ani.x(), ani.y());
				display.draw(tag.getFruitImg(), matrix);
			}
		}
		display.finishClip();
		/* Draw Critical */
		iter = aniset_crit.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			KeyFrameAnimator ani = (KeyFrameAnimator)aniset_crit.get(key);
			if (ani != null && ani.isAnimating()) {
				PointF p = (PointF)ani.tag;
				Bitmap img = imgbank.get(img_crit[0]);
				// The burst image steps every 3 ticks and is offset up and left by its size; the
				// text rises 2 px per tick.
				display.draw(img_crit[ani.getFrames() / 3], p.x - img.getWidth(), p.y - img.getHeight(), 2.0f);
				matrix.setScale(0.75f, 0.75f);
				matrix.postTranslate(p.x - 40, p.y - (ani.getFrames() << 1) + 10.0f);
				display.draw(GameResourcePath.img_criticaltext, matrix);
			}
		}
		/* Draw Combo */
		iter = aniset_combo.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			KeyFrameAnimator ani = (KeyFrameAnimator)aniset_combo.get(key);
			if (ani != null && ani.isAnimating()) {
				Object[] tag = (Object[])ani.tag;
				PointF p = (PointF)tag[0];
				Long combo = (Long)tag[1];
				Long score = (Long)tag[2];
				// Combo text floats up 5 px per tick, with the count and the bonus value stored at
				// cut time.
				display.draw(GameResourcePath.img_combotext, p.x - 40, p.y - 20 - ani.getFrames() * 5);
				display.drawText(combo.toString(), p.x + 40, p.y - 30 - ani.getFrames() * 5, TFonts.combo);
				display.drawText("+" + score.toString(), p.x - 50, p.y + 10 - ani.getFrames() * 5, TFonts.combo);
			}
		}
		/* Draw Cut Animation */
		iter = aniset_cut.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			KeyFrameAnimator ani = (KeyFrameAnimator)aniset_cut.get(key);
			if (ani != null && ani.isAnimating()) {
				Object[] tag = (Object[])ani.tag;
				PointF p = (PointF)tag[0];
				float angle = (Float)tag[1];
				matrix.setScale(1.0f, 1.0f);
				matrix.postRotate(DrawingUtils.radToDeg(angle), 204, 54);
				matrix.postTranslate(p.x - 204, p.y - 204 + 150);
				// The slash image advances every 4 ticks, so its 12 ticks show images 0 to 2,
				// rotated by the stored angle.
				display.draw(img_cut[ani.getFrames() >> 2], matrix); // div4
			}
		}
		/* Draw Splash */
		iter = aniset_splash.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			KeyFrameAnimator ani = (KeyFrameAnimator)aniset_splash.get(key);
			if (ani != null && ani.isAnimating()) {
				Object[] tag = (Object[])ani.tag;
				PointF p = (PointF)tag[0];
				int idx = (Integer)tag[1];
				int angle = (Integer)tag[2];
				matrix.setRotate(angle, 60, 60);
				matrix.postTranslate(p.x, p.y);
				// Fades the splash over 120 ticks: at tick 0, sqrt(240) truncates to 15 and 15 <<
				// 4 = 240; at tick 119, sqrt(2) gives 1, so alpha is 16.
				paint.setAlpha((int)Math.sqrt((SplashFrameCount - ani.getFrames()) << 1) << 4); // 240 -> 16
				display.draw(GameResourcePath.img_splash + idx, matrix, paint);
			}
		}
		/* Draw Trace */
		if (!isSuspended) {
			Iterator<PointF> trailIter = touchTrace.iterator();
			PointF pold = null;
			int i = 0, traceSize = touchTrace.size();
			while (trailIter.hasNext()) {
				PointF p = trailIter.next();
				if (pold != null) {
					double angle = DrawingUtils.calcAngle(p, pold) + 1.5707964f;
					matrix.setRotate(DrawingUtils.radToDeg(-(float)angle), TracePartSize / 2, TracePartSize / 2);
					matrix.postTranslate(pold.x - TracePartSize / 2, pold.y - TracePartSize / 2); // 위치( ~ 중간)
					i++;
					
					if (i == traceSize - 1) {
						display.draw(img_trace[0], matrix); // 터치 지점 출력
					} else {
						int idx = (int)((1.0f - (i / (float)traceSize)) * img_trace.length);
						if (idx < 1) idx = 0;
						else if (idx >= img_trace.length) idx = img_trace.length - 1;
						display.draw(img_trace[idx], matrix);
					}
				}
				pold = p;
			}
		}
		/* Draw Flash Overlay */
		if (ani_flash.isAnimating()) {
			// The white flash fades as its 80 ticks pass, from alpha 255 down to 18.
			int alpha = ani_flash.getFrames() * 3; // 255 / 85 = 3
			display.draw(DrawingUtils.colorFromArgb(255 - alpha, 255, 255, 255));
		}
		/* Draw Dietbomb Overlay */
		if (ani_dietbomb.isAnimating()) {
			display.draw(0xa0ffffff);
			display.draw(GameResourcePath.img_overlay_boom, 0, 0, 2.0f);
		}
		/* Draw Start Animation Overlay*/
		if (!isPopupVisible && ani_begin.isAnimating()) {
			// Frame 0 of the intro animator is the "ready" image and frame 1 is "go".
			if (ani_begin.getFrameIdx() == 0) {
				display.draw(GameResourcePath.img_overlay_ready, 0, 270, Alignment.CTop);
			} else {
				display.draw(GameResourcePath.img_overlay_go, 0, 270, Alignment.CTop);
			}
		}
		/* Draw Protect Overlay */
		if (ani_protect.isAnimating()) {
			display.draw(GameResourcePath.img_protect + ani_protect.getFrameIdx(), 160, 643);
		}
		/* Draw Items */
		Items items = App.getInstance().storage.items;
		TextureFont font = TFonts.item;
		for (int i = 0; i < ItemTypeCount; i++) {
			a = touchmap.get(btn_item + i);
			// Item counts are drawn under each button using the same 92 px spacing as the touch
			// areas.
			display.drawText("x" + items.get(i), BtnMargin + (BtnSize + 12) * i + 13, 778, font);
		}
		/* Draw PopupDlg */
		if (isPopupVisible) {
			switch (popuptype) {
				case PopupType_Pick:
					setPopupSize(PopupHeight_pick, PopupOffset_pick);
					drawPopupFrame(PopupTypeFlat);
					drawPopupTitle("캐릭터 선택", GameConstants.size_font_title, GameConstants.color_white);
					display.draw(GameResourcePath.img_overlay_characters, 0, 0);
					if (ani_pick.isAnimating()) {
						// Slot 0 shows the countdown while it runs and the ready image after it
						// ends; the three other slots show the time left before that character can
						// be played for free.
						display.drawText(DietUtils.timeAsFormattedString(5 - ani_pick.getFrameIdx()), popup_x + 40 + 27, popup_y + 120 + 132, TFonts.countdown);
					} else {
						display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 27, popup_y + 110 + 132);
					}
					GameData data = App.getInstance().data;
					// 시간 0의 경우 Image: ready, 나머지는 Text 시간 표시
					if (!storage.unlock_char1) {
						// The time left is lastplayedtime plus the wait, minus now, floored at 0.
						// Played 20 minutes ago with a 1 hour wait gives 2400 s; 0 shows the ready
						// image.
						long diff = ThreadEx.getCurrentTime() - storage.lastplayedtime1 - WaitingTime_Char1;
						if (diff > 0) diff = 0; else diff *= -1;
						if (diff == 0) {
							display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 230, popup_y + 110 + 132);
						} else {
							display.drawText(DietUtils.timeAsFormattedString((int)(diff / 1000)), popup_x + 40 + 230, popup_y + 120 + 132, TFonts.countdown);
						}
					} else {
						display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 230, popup_y + 110 + 132);
					}
					if (!storage.unlock_char2) {
						long diff = ThreadEx.getCurrentTime() - storage.lastplayedtime2 - WaitingTime_Char2;
						if (diff > 0) diff = 0; else diff *= -1;
						if (diff == 0) {
							display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 27, popup_y + 110 + 415);
						} else {
							display.drawText(DietUtils.timeAsFormattedString((int)(diff / 1000)), popup_x + 40 + 27, popup_y + 120 + 415, TFonts.countdown);
						}
					} else {
						display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 27, popup_y + 110 + 415);
					}
					if (!storage.unlock_char3) {
						long diff = ThreadEx.getCurrentTime() - storage.lastplayedtime3 - WaitingTime_Char3;
						if (diff > 0) diff = 0; else diff *= -1;
						if (diff == 0) {
							display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 230, popup_y + 110 + 415);
						} else {
							display.drawText(DietUtils.timeAsFormattedString((int)(diff / 1000)), popup_x + 40 + 230, popup_y + 120 + 415, TFonts.countdown);
						}
					} else {
						display.draw(GameResourcePath.img_pick_ready, popup_x + 18 + 230, popup_y + 110 + 415);
					}
					break;
				case PopupType_BuyItem:
					drawPopupFrame(PopupTypeYesNo);
					// Title and text come from the item slot that opened the popup, so
					// itemuse_pick must be set before the popup shows.
					drawPopupTitle(items_name[itemuse_pick] + "! (900 원)", GameConstants.size_font_title, GameConstants.color_white);
					drawPopupContent(items_popup[itemuse_pick], GameConstants.size_font_def, GameConstants.color_white);
					break;
				case PopupType_BuyChar1:
					drawPopupFrame(PopupTypeYesNo);
					drawPopupTitle("아오이사라(70%할인)", GameConstants.size_font_title, GameConstants.color_white);
					drawPopupContent(characters_desc[1], GameConstants.size_font_def, GameConstants.color_white);
					break;
				case PopupType_BuyChar2:
					drawPopupFrame(PopupTypeYesNo);
					drawPopupTitle("하의실종녀(50%할인)", GameConstants.size_font_title, GameConstants.color_white);
					drawPopupContent(characters_desc[2], GameConstants.size_font_def, GameConstants.color_white);
					break;
				case PopupType_BuyChar3:
					drawPopupFrame(PopupTypeYesNo);
					drawPopupTitle("비키니걸(90%할인)", GameConstants.size_font_title, GameConstants.color_white);
					drawPopupContent(characters_desc[3], GameConstants.size_font_def, GameConstants.color_white);
					break;
			}
		}
		/* Draw Paused */
		if (isPaused) {
			display.draw(GameConstants.color_area_fade);
			display.draw(GameResourcePath.img_overlay_paused, 0, 0, Alignment.CBot);
			a = touchmap.get(btn_sound);
			if (App.getInstance().data.isSoundOn) {
				display.draw(GameResourcePath.img_sound_on, a.x(), a.y());
			} else {
				display.draw(GameResourcePath.img_sound_off, a.x(), a.y());
			}
		}
		/* Process Purchase */
		if (isPurchaseRequested) {
			isPurchaseRequested = false;
			if (!isCharacterPicking) isPaused = true;
			suspend();
			MainActivity acti = App.getInstance().mainActivity;
			// Sets the callback before the purchase is pushed, so onDialogReady can show the
			// dialog once the activity provides it.
			acti.setDialogReadyCallback(new ActionEx() {
				@Override
				public void work(Object arg) {
					onDialogReady((PurchaseDialog)arg);
				}
			});
			acti.pushPurchase(purchaseArg);
		}
		/* Process HowToPlay */
		if (showHowtoPlayRequested) {
			/* Blacken screen and prepare for dialog close */
			display.draw(GameConstants.color_black);
		}
	}

	@Override
	public void onTouchUp(PointF p) {
		// Lifting the finger ends the combo, so a combo only grows within one continuous swipe.
		score.resetCombo(); /* 클릭만 해도 콤보 끊김 */
	}
	
	@Override
	public void onTouchDown(PointF p) {
		// While paused, only resume, restart, return and the sound toggle respond; each exit
		// clears the trace so old points cannot cut after play goes on.
		if (isPaused) { // while paused
			if (hitTest(p, btn_resume)) {
				isPaused = false; touchTrace.clear();
				resume();
				sndbank.play(GameResourcePath.snd_action, false);
			} else if (hitTest(p, btn_restart)) {
				isPaused = false; touchTrace.clear();
				resume();
				sndbank.play(GameResourcePath.snd_action, false);
				navigateTo(GameSceneType.BeforePlay);
			} else if (hitTest(p, btn_return)) {
				isPaused = false; touchTrace.clear();
				resume();
				sndbank.play(GameResourcePath.snd_action, false);
				navigateTo(GameSceneType.MainMenu);
			} else if (hitTest(p, btn_sound)) {
				App app = App.getInstance();
				app.game.toggleBgm(true);
			}
		} else if (!isPopupVisible && hitTest(p, btn_return)) {
			isPaused = true;
			suspend();
			sndbank.play(GameResourcePath.snd_action, false);
		} else {
			/* Trace */
			if (!isPopupVisible) {
				// A new touch starts a fresh trace from this point.
				lastTouchDown = p;
				lastTouchMove = p;
				beginTouch = p;
				touchTrace.clear();
				for (int i = 0; i < ItemTypeCount; i++) {
					if (hitTest(p, btn_item + i)) { // useItem
						itemuse_pick = i;
						int cnt = storage.items.get(i);
						// An empty item slot opens the buy popup for that slot and suspends play.
						if (cnt == 0) {
							isPopupVisible = true;
							suspend();
							sndbank.play(GameResourcePath.snd_action, false);
							return;
						} else if (i == Items.Item_DietBomb || i == Items.Item_TimeStop) {
							if (i == Items.Item_DietBomb) {
								if (dietbombUseCount >= dietbombUseCountLimit) return;
								else dietbombUseCount++;
								ani_dietbomb.reset();
								ani_dietbomb.animate();
								sndbank.play(GameResourcePath.snd_dietbomb, false);
							} else {
								if (timestopUseCount >= timestopUseCountLimit) return;
								else timestopUseCount++;
								sndbank.play(GameResourcePath.snd_timestop, false);
							}
							storage.items.set(i, cnt - 1); // useItem
							storage.save(true);
							useItem(i);
							sndbank.play(GameResourcePath.snd_action, false);
							return;
						}
					}
				}
			} else { // while popup visible
				GameData data = App.getInstance().data;
				switch (popuptype) {
					case PopupType_Pick:
						// Character 0 is free but only once the countdown has ended.
						if (hitTest(p, btn_char0)) {
							if (!ani_pick.isAnimating()) {
								isPopupVisible = false;
								resume();
								gamedata.playingCharacter = 0;
								setPopupSize(0, 0);
								popuptype = PopupType_BuyItem;
								playReadyRequested = true;
								isCharacterPicking = false;
							}
						} else if (hitTest(p, btn_char1)) {
							// A locked character can be played for free once its wait has passed,
							// which restarts the wait; unlocked characters are always playable,
							// and otherwise the buy popup for that character opens.
							long diff = ThreadEx.getCurrentTime() - storage.lastplayedtime1 - WaitingTime_Char1;
							if (diff > 0 || App.getInstance().storage.unlock_char1) {
								isPopupVisible = false;
								setPopupSize(0, 0);
								popuptype = PopupType_BuyItem;
								img_char = GameResourcePath.img_play1_char;
								img_eye = GameResourcePath.img_play1_eye;
								resume();
								gamedata.playingCharacter = 1;
								playReadyRequested = true;
								isCharacterPicking = false;
								if (diff > 0) {
									storage.lastplayedtime1 = ThreadEx.getCurrentTime();
									storage.save(true);
								}
							} else {
								setPopupSize(0, 0);
								popuptype = PopupType_BuyChar1;								
							}
						} else if (hitTest(p, btn_char2)) {
							long diff = ThreadEx.getCurrentTime() - storage.lastplayedtime2 - WaitingTime_Char2;
							if (diff > 0 || App.getInstance().storage.unlock_char2) {
								isPopupVisible = false;
								setPopupSize(0, 0);
								popuptype = PopupType_BuyItem;
								img_char = GameResourcePath.img_play2_char;
								img_eye = GameResourcePath.img_play2_eye;
								resume();
								gamedata.playingCharacter = 2;
								playReadyRequested = true;
								isCharacterPicking = false;
								if (diff > 0) {
									storage.lastplayedtime2 = ThreadEx.getCurrentTime();
									storage.save(true);
								}
							} else {
								setPopupSize(0, 0);
								popuptype = PopupType_BuyChar2;								
							}
						} else if (hitTest(p, btn_char3)) {
							long diff = ThreadEx.getCurrentTime() - storage.lastplayedtime3 - WaitingTime_Char3;
							if (diff > 0 || App.getInstance().storage.unlock_char3) {
								isPopupVisible = false;
								setPopupSize(0, 0);
								popuptype = PopupType_BuyItem;
								img_char = GameResourcePath.img_play3_char;
								img_eye = GameResourcePath.img_play3_eye;
								resume();
								gamedata.playingCharacter = 3;
								playReadyRequested = true;
								isCharacterPicking = false;
								if (diff > 0) {
									storage.lastplayedtime3 = ThreadEx.getCurrentTime();
									storage.save(true);
								}
							} else {
								setPopupSize(0, 0);
								popuptype = PopupType_BuyChar3;								
							}
						} else if (hitTest(p, btn_video)) {
							showHowtoPlayRequested = true;
							App.getInstance().mainActivity.pushWebPage(web_howtoplay, 480, 800, 0, 0, GameConstants.color_transparent, false);
						}
						break;
						
					case PopupType_BuyItem:
						lastTouchDown = p;
						lastTouchMove = p;
						if (hitTestPopup(p, btn_popup_yes)) {
							isPopupVisible = false;
							// Item slot 0 to 3 becomes product index 10 to 13, which the purchase
							// callback maps back.
							purchaseArg = itemuse_pick + 10; // convert to product index
							isPurchaseRequested = true;
							sndbank.play(GameResourcePath.snd_action, false);
						} else if (hitTestPopup(p, btn_popup_no)) {
							isPopupVisible = false;
							touchTrace.clear();
							resume();
							sndbank.play(GameResourcePath.snd_action, false);
						}
						break;
					case PopupType_BuyChar1: // 아오이사라
					case PopupType_BuyChar2: // 하의실종녀
					case PopupType_BuyChar3: // 비키니걸
						lastTouchDown = p;
						lastTouchMove = p;
						// The character products are 14, 15 and 16. Both answers go back to the
						// pick popup, which stays visible through the purchase.
						if (hitTestPopup(p, btn_popup_yes)) {
							switch (popuptype) {
								case PopupType_BuyChar1: // 아오이사라
									purchaseArg = 14;
									break;
								case PopupType_BuyChar2: // 하의실종녀
									purchaseArg = 15;
									break;
								case PopupType_BuyChar3: // 비키니걸
									purchaseArg = 16;
									break;									
							}
							popuptype = PopupType_Pick;
							isPurchaseRequested = true;
							sndbank.play(GameResourcePath.snd_action, false);
						} else if (hitTestPopup(p, btn_popup_no)) {
							popuptype = PopupType_Pick;
							sndbank.play(GameResourcePath.snd_action, false);
						}
						break;
				}
			}
		}
	}

	@Override
	public void onTouchMove(PointF p) {
		if (spriteClipBoundary.test(p, 0)) {
			PointF oldp = lastTouchMove;
			lastTouchMove = p;
			DrawingUtils.interpolate(oldp, p, touchTrace, InterpolationDistanceLimit);
			while (touchTrace.size() > TouchTraceCountLimit) {
				touchTrace.poll();
			}
			lastmoveRemainingTime = MoveRemainingTime;
		}
	}

	@Override	
	public void onDialogClose(int result) {
		if (showHowtoPlayRequested) {
			showHowtoPlayRequested = false;
			
		}
	}
	
	@Override
	public void onBackPressed(EventArgs args) {
		args.isHandled = true;
		if (isPopupVisible && popuptype == PopupType_Pick) {
			navigateTo(GameSceneType.BeforePlay);
		} else if (isPopupVisible) {
			isPopupVisible = false;
			resume();
			sndbank.play(GameResourcePath.snd_action, false);
		} else if (isPaused) {
			isPaused = false;
			resume();
			sndbank.play(GameResourcePath.snd_action, false);
		} else {
			isPaused = true;
			suspend();
			sndbank.play(GameResourcePath.snd_action, false);
		}
	}
	
	@Override
	public void onPaused() {
		if (isPopupVisible && !isCharacterPicking) isPopupVisible = false;
		if (!isPaused && !isCharacterPicking) {
			isPaused = true;
			suspend();
		}
		App.getInstance().data.isPlayingGame = true;
	}
}
