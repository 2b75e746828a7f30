/*
 * Drives the pre-game shop. A horizontal pivot picks the ninja to play, ten item buttons select a
 * product whose description appears in a rotated text box, and popups confirm purchases or offer
 * locked ninjas. Touch handlers only change state and set isPurchaseRequested. The next onDraw
 * then asks the main activity for a purchase dialog, and onDialogReady shows it with the cb
 * callback. On success cb credits item counts by product index, saves storage and posts a payment
 * record. The selected item index is read from shared game data on load and written back on
 * destroy.
 */
package callara.diet.scene;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

import callara.common.Area;
import callara.common.Display;
import callara.common.EventArgs;
import callara.common.Orientation;
import callara.common.PurchaseDialog;
import callara.common.ResourceLoader;
import callara.common.StringPair;
import callara.common.TextureFont;
import callara.common.ThreadEx;
import callara.common.action.ActionDialog;
import callara.common.action.ActionEx;
import callara.common.control.Pivot;
import callara.common.control.TextBox;
import callara.common.utils.DeviceUtils;
import callara.common.utils.WebUtils;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;
import callara.diet.Items;
import callara.diet.TFonts;
import callara.diet.activity.MainActivity;
import callara.diet.pay.MarketType;

public class SceneBeforePlay extends DietGameScene {
	public static final String btn_play = "btn_play";
	public static final String btn_buy = "btn_buy";
	public static final String btn_desc = "btn_desc";
	public static final String btn_itembuy = "btn_itembuy";	// 실제 입력 시 연산자를 붙여 넣는다
	public static final String vi_ninja = "pv_ninja";

	public static final float BtnSize = 80;
	public static final float BtnMarginX = 28;
	public static final float BtnMarginY = 14.5f;
	public static final float BtnMarginBelow = 28;
	public static final int ItemTypeCount = 4;
	public static final int ItemCount = 10;

	public final static int PopupType_Shop = 2;
	public final static int PopupType_Ninja = 3;

	protected int popuptype = PopupType_Shop;
	/**
	 * Set by a popup's yes button and consumed once by the next onDraw; purchaseArg holds the
	 * product index, 0 to 9 for items or playingNinja plus 16 for ninjas.
	 */
	boolean isPurchaseRequested = false;
	Object purchaseArg = null;

	TextBox tbox_desc;

	/**
	 * Index of the selected item button, or -1 when none is selected; a second tap on the selected
	 * button opens the shop popup.
	 */
	int itembuy_pick = -1;

	String[] items_desc;
	String[] items_popup;
	String[] ninja_desc;
	String[] items_name;
	String[] ninja_name;

	Pivot pv_ninja;

	TextureFont font_item;

	ActionDialog cb;

	PurchaseDialog pdlg;


	public SceneBeforePlay()
	{
		super();
		touchmap.put(btn_play, new Area(30, 600, 190, 70));
		touchmap.put(btn_buy, new Area(260, 600, 190, 70));
		touchmap.put(btn_desc, new Area(60, 310, 170, 180));

		touchmap.put(vi_ninja, new Area(20, 110, 220, 145));

		String[] _pivot = new String[3];
		_pivot[0] = GameResourcePath.img_ninja_crocodile;
		_pivot[1] = GameResourcePath.img_ninja_dragon;
		_pivot[2] = GameResourcePath.img_ninja_whale;

		// Pivot index 0 to 2 maps to playingNinja 1 to 3, matching entries 1 to 3 of ninja_name
		// and ninja_desc.
		pv_ninja = new Pivot(touchmap.get(vi_ninja), new PointF(54, 25), _pivot, 116, Orientation.Horizontal);

		// A synthetic down, move and up sequence is fed to the pivot before any user input.
		pv_ninja.onTouchDown(new PointF(0, 0));
		pv_ninja.onTouchMove(new PointF(-1, 0));
		pv_ninja.onTouchUp(new PointF(-2, 0));

		font_item = TFonts.item;

		items_desc = new String[ItemCount];
		items_popup = new String[ItemCount];

		items_name = new String[]{
				"다이어트 밤(10개)",
				"시간아 멈춰라(20개)",
				"점수 보호(30개)",
				"콤보왕(10개)",
				"다이어트 밤(100개)",
				"시간아 멈춰라(200개)",
				"점수 보호(300개)",
				"콤보왕(100개)",

				"스페셜 세트",
				"프리미엄 세트"
		};

		ninja_name = new String[]{
				"앵그리 닌자",
				"악어닌자(90%세일)",
				"닌자드래곤(90%세일)",
				"닌자고래(90%세일)"
		};

		ninja_desc = new String[4];

		int i = 0;
		ResourceLoader loader = App.getInstance().loader;

		for(i = 0 ; i < ItemTypeCount * 2 ; ++i)
		{
			// The first eight buttons form two columns of four: row is i/4 and picks the x column,
			// col is i%4 and picks the y position; e.g. i = 5 gives col 1, row 1, so the area
			// starts at x 280+108 = 388, y 105+94.5 = 199.5.
			int col = i % ItemTypeCount, row = i >> 2;
			Area area = new Area(280 + (BtnSize+BtnMarginX)*row, 105 + (BtnSize + BtnMarginY)*col, BtnSize, BtnSize);
			touchmap.put(btn_itembuy + i, area);

			items_desc[i] = loader.loadText(GameResourcePath.text_itemdesc + i + ".txt");
			items_popup[i] = loader.loadText(GameResourcePath.text_itempopup + i + ".txt");
			// On the Google market the first four popup texts have every occurrence of 900
			// replaced by 1500, matching the price cb reports for those items.
			if( GameConstants.Market.equals(MarketType.Google) )
			{
				if( i < 4 )
				{
					items_popup[i] = items_popup[i].replace("900", "1500");
				}
			}
		}

		// The loop reuses i, so it continues at 8: the two set buttons share a fifth row at y
		// 105+94.5*4 = 483, with i = 8 at x 280 and i = 9 at x 388.
		for(; i < ItemCount ; ++i)
		{
			int col = i % (ItemTypeCount/2), row = 4;
			Area area = new Area(280 + (BtnSize+BtnMarginX)*col, 105 + (BtnSize + BtnMarginY)*row, BtnSize, BtnSize);
			touchmap.put(btn_itembuy + i, area);

			items_desc[i] = loader.loadText(GameResourcePath.text_itemdesc + i + ".txt");
			items_popup[i] = loader.loadText(GameResourcePath.text_itempopup + i + ".txt");
		}

		tbox_desc = new TextBox(touchmap.get(btn_desc), 17, Color.BLACK);
		tbox_desc.setRotationAngle(-0.35298797f);

		// Descriptions are loaded only for ninjas 1 to 3, the values playingNinja can take.
		for( i = 1 ; i < 4 ; i++ ){
			ninja_desc[i] = loader.loadText(GameResourcePath.text_ninja + i + ".txt");
		}

		cb = new ActionDialog(){
			@Override
			public void onReturn(Object arg, boolean result) {
				// Only a successful result credits items, saves and reports the payment; the
				// dialog is closed in either case.
				if( result )
				{
					int price = 0;
					Items items = App.getInstance().storage.items;
					int idx = (Integer)arg;
					String pid = getMatchingPID(idx);
					if( idx >= 0 && idx < 4 )
					{
						// The two literals are equal, so the negation is false and small packs are
						// reported at price 1500.
						if( !"Google_play".equals("Google_play") ){
							price = 900;
						}
						else{
							price = 1500;
						}
						
						int num = items.get(idx);
						// Small packs add 20 to item 1, 30 to item 2 and 10 to items 0 and 3.
						if( idx == 1 )
							items.set(idx, num+20);
						else if( idx == 2 )
							items.set(idx, num+30);
						else
							items.set(idx, num+10);
					}
					else if( idx >= 4 && idx < 8 )
					{
						price = 4900;
						// Large packs 4 to 7 credit item idx-4; e.g. idx 6 adds 300 to item 2 at
						// price 4900.
						int num = items.get(idx-4);
						if( idx == 5 )
							items.set(idx-4, num+200);
						else if( idx == 6 )
							items.set(idx-4, num+300);
						else
							items.set(idx-4, num+100);
					}
					else if(idx == 8)
					{
						// Both sets add to all four item types: 100 each for index 8 and 1000 each
						// for index 9.
						price = 9900;
						for( int j = 0 ; j < 4 ; ++j )
						{
							int num = items.get(j);
							items.set(j, num+100);
						}
					}
					else if(idx == 9)
					{
						price = 39000;
						for( int j = 0 ; j < 4 ; ++j )
						{
							int num = items.get(j);
							items.set(j, num+1000);
						}
					}
					else if( idx >= 17 && idx <= 19 )
					{
						price = 5900;
						for( int j = 0 ; j < 4 ; ++j )
						{
							int num = items.get(j);
							items.set(j, num+100);
						}
						App.getInstance().storage.unlock_ninja[idx - 16] = true;
					}

					// Storage is saved before the payment report is posted.
					App.getInstance().storage.save(false);

					ArrayList<StringPair> args = new ArrayList<StringPair>();
					args.add(new StringPair("phoneid", DeviceUtils.getPhoneNumber()));
					args.add(new StringPair("productid", pid));
					args.add(new StringPair("market", "Google_play"));
					args.add(new StringPair("price", Integer.toString(price)));
					args.add(new StringPair("dbtype", "diet15"));
					// Posted asynchronously with no callback; the report carries the device phone
					// number, product id, market name, price and a fixed dbtype.
					WebUtils.postAsync(web_pay, args.iterator(), null);
					ThreadEx.sleep(500);
				}
				pdlg.close();
			}
		};

	}

	static final String web_pay = "http://store.example:8040/pay.aspx";

	/**
	 * Maps a product index to a store id by index range. The market checks compare literals, so
	 * only the Google_play branches return an id; e.g. idx 5 gives callara.diet15_4900. Any index
	 * outside 0 to 9 gives "(null)".
	 */
	public String getMatchingPID(int idx)
	{
		if( idx >= 0 && idx < 4 )
		{
			if( "Google_play".equals( "SK_Tstore" ) )
				return "0900562089";
			else if( "Google_play".equals( "LGUP_oz" ) )
				return "Q02D10158537";
			else if( "Google_play".equals("Google_play") )
				return "callara.diet15_1500";
			else
				return "(null)";
		}
		else if( idx >= 4 && idx < 8 )
		{
			if( "Google_play".equals("SK_Tstore") )
				return "0900562090";
			if( "Google_play".equals("LGUP_oz") )
				return "Q02D10158536";
			if( "Google_play".equals("Google_play") )
				return "callara.diet15_4900";
			return "(null)";
		}
		else if( idx == 8 )
		{
			if( "Google_play".equals("SK_Tstore") )
				return "0900562093";
			if( "Google_play".equals("LGUP_oz") )
				return "Q02D10158533";
			if( "Google_play".equals("Google_play") )
				return "callara.diet15_9900";
			return "(null)";
		}
		else if( idx == 9 )
		{
			if( "Google_play".equals("SK_Tstore") )
				return "0900562094";
			if( "Google_play".equals("LGUP_oz") )
				return "Q02D10158532";
			if( "Google_play".equals("Google_play") )
				return "callara.diet15_39000";
			return "(null)";
		}
		return "(null)";
	}

	@Override
	public void onLoaded()
	{
		// shopItemPick must hold an index from 0 to 9 here, since it indexes items_desc directly.
		this.itembuy_pick = App.getInstance().data.shopItemPick;
		tbox_desc.setText(items_desc[this.itembuy_pick]);
		tbox_desc.measureBoundary();
		super.onLoaded();
	}

	@Override
	public void onUpdate(int elapsed)
	{
		pv_ninja.onUpdate(elapsed);
	}

	@Override
	public void onDraw()
	{
		display.draw(GameResourcePath.img_shop, 0, 0);
		display.setDebugMsg("drawing BeforePlay... " + gamedata.renderCount + " " + pv_ninja.isAnimating());

		tbox_desc.onDraw();

		pv_ninja.onDraw();

		// The cursor image is drawn 4 pixels up and to the left of the selected button.
		if( itembuy_pick != -1 )
		{
			Area area = touchmap.get(btn_itembuy + itembuy_pick);
			display.draw(GameResourcePath.img_cursor, area.x()-4, area.y()-4);
		}

		Items items = App.getInstance().storage.items;
		for(int i = 0 ; i < 4 ; i++)
		{
			// Counts for the four item types are drawn along the bottom, 108 pixels apart starting
			// at x 65.
			display.drawText("x" + items.get(i), 65+(BtnSize+BtnMarginX)*i, 778, font_item);
		}

		if( isPopupVisible ){
			switch(popuptype){
			case PopupType_Shop:{
				drawPopupFrame(PopupTypeYesNo);
				drawPopupTitle(items_name[itembuy_pick], GameConstants.size_font_title, Color.WHITE);
				drawPopupContent(items_popup[itembuy_pick], GameConstants.size_font_def, Color.WHITE);
				break;
			}
			case PopupType_Ninja:{
				// The ninja popup reads playingNinja, which the play button sets just before
				// opening this popup.
				int cur_ninja = App.getInstance().data.playingNinja;
				drawPopupFrame(PopupTypeYesNo);
				drawPopupTitle(ninja_name[cur_ninja], GameConstants.size_font_title, Color.WHITE);
				drawPopupContent(ninja_desc[cur_ninja], GameConstants.size_font_def, Color.WHITE);
				break;
			}
			}
		}

		// The purchase starts here rather than in the touch handler; the flag is cleared first so
		// each request is pushed once, and the ready callback is registered before pushPurchase so
		// the dialog reaches onDialogReady.
		if( isPurchaseRequested ){
			isPurchaseRequested = false;
			MainActivity activity = App.getInstance().mainActivity;
			activity.setDialogReadyCallback(new ActionEx() {
				@Override
				public void work(Object arg) {
					onDialogReady((PurchaseDialog)arg);
				}
			});
			activity.pushPurchase(purchaseArg);
		}

	}
	
	@Override
	public void onTouchUp(PointF p){
		if( !isPopupVisible ){

			if( hitTest(p, vi_ninja) )
				pv_ninja.onTouchUp(p);
		}
	}
	
	@Override
	public void onTouchMove(PointF p){
		if( !isPopupVisible ){

			// Dragging out of the pivot area ends the drag with a touch-up unless the pivot is
			// already animating.
			if( hitTest(p, vi_ninja) )
				pv_ninja.onTouchMove(p);
			else if( !pv_ninja.isAnimating() )
				pv_ninja.onTouchUp(p);
		}
	}

	@Override
	public void onTouchDown(PointF p)
	{
		if( !isPopupVisible ){

			if( hitTest(p, btn_play) )
			{
				// Pivot index plus one gives playingNinja 1 to 3; ninja 2 is always playable,
				// while the others need their unlock_ninja flag.
				int ninja = pv_ninja.getIndex();
				ninja += 1;

				App.getInstance().data.playingNinja = ninja;

				if( ninja == 2 || App.getInstance().storage.unlock_ninja[ninja] ){
					this.navigateTo(GameSceneType.Playing);
				}else{
					isPopupVisible = true;
					popuptype = PopupType_Ninja;
				}

			}
			else
			{
				for(int i = 0 ; i < ItemCount ; ++i)
				{
					if( hitTest(p, btn_itembuy + i) )
					{
						// A first tap selects the item and refreshes the description; a tap on the
						// item that is already selected opens the shop popup.
						if( itembuy_pick == i )
						{
							isPopupVisible = true;
							popuptype = PopupType_Shop;
							sndbank.play(GameResourcePath.snd_action, false);
						}
						else{
							sndbank.play(GameResourcePath.snd_action, false);
							itembuy_pick = i;
							tbox_desc.setText(items_desc[itembuy_pick]);
							tbox_desc.measureBoundary();
						}
						break;
					}
				}
				// The buy button opens the same popup for the current pick, and returning skips
				// the pivot check below.
				if( itembuy_pick != -1 )
				{

					if( hitTest(p, btn_buy ) )
					{
						isPopupVisible = true;
						popuptype = PopupType_Shop;
						sndbank.play(GameResourcePath.snd_action, false);
						return;
					}
				}
				if( hitTest(p, vi_ninja) )
				{
					pv_ninja.onTouchDown(p);
				}

			}
		}
		else {
			switch(popuptype){
			case PopupType_Shop:{
				if( hitTestPopup(p, btn_popup_yes) ){
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
					isPurchaseRequested = true;
					purchaseArg = itembuy_pick;
				}
				else if( hitTestPopup(p, btn_popup_no) ){
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
				}

				break;
			}
			case PopupType_Ninja:{
				if( hitTestPopup(p, btn_popup_yes) ){
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
					isPurchaseRequested = true;
					// ninja purchases are offset by 16 from the item ids
					purchaseArg = App.getInstance().data.playingNinja + 16;
				}
				else if( hitTestPopup(p, btn_popup_no) ){
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
				}
				break;
			}
			}

		}
	}

	void onDialogReady(PurchaseDialog dlg){
		pdlg = dlg;
		// The dialog is kept in pdlg so cb can close it once the purchase result arrives.
		pdlg.showDialog(purchaseArg, cb);
	}

	@Override
	public void onBackPressed(EventArgs args){
		if( isPopupVisible ){
			isPopupVisible = false;
			args.isHandled = true;
		}
		else{
			this.navigateTo(GameSceneType.MainMenu);
			args.isHandled = true;
		}
	}

	@Override
	public void onDestroy(){
		// Saves the current pick so onLoaded restores it the next time the scene opens.
		App.getInstance().data.shopItemPick = itembuy_pick;
		App.getInstance().data.save(false);
	}

	@Override
	public void bindDisplay(Display display)
	{
		super.bindDisplay(display);
		// The description box and the pivot both draw through the display, so they are bound along
		// with the scene.
		tbox_desc.bindDisplay(display);
		pv_ninja.bindDisplay(display);
	}
}
