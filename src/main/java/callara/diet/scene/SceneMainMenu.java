/*
 * Main menu with four large buttons, three small icon buttons and one popup whose content is
 * chosen by popuptype. Touch handlers mostly just set flags (isPopupRequested, isBannerRequested,
 * isEmailRequested, isPopupVisible). onDraw then acts on each flag once and clears it: it pushes
 * the banner, pushes web pages through mainActivity, or starts the mail chooser. Web popups are
 * pushed only once a bannerActivity exists, and the banner is pushed only while none exists, so a
 * popup request waits until the banner is up. Platform actions started by a touch are queued on
 * App's invoker. The gift popup text is filled in later by an asynchronous callback.
 */
package callara.diet.scene;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.List;

import callara.common.Area;
import callara.common.Display;
import callara.common.EventArgs;
import callara.common.ResourceLoader;
import callara.common.action.ActionEx;
import callara.common.control.TextBox;
import callara.common.utils.DeviceUtils;
import callara.diet.App;
import callara.diet.DietUtils;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;

public class SceneMainMenu extends DietGameScene {
	/**
	 * Base address of the game server; web_rank and web_moregame are relative paths appended to
	 * it.
	 */
	public static final String webhost = "http://gameserver.example:8040/";
	public static final String web_notice = "http://m.publisher.example/notice/notice_main.asp";
	public static final String web_charge = "http://m.publisher.example/charge/charge_main.asp";
	public static final String web_takeitem = "http://m.publisher.example/charge/item_gift.asp";
	public static final String web_banner = "http://m.publisher.example/banner/banner_main.asp";
	public static final String web_rank = "ranking/listing.aspx?dbtype=diet15";
	public static final String web_moregame = "moregame.aspx";
	
	public static final String btn_start = "btn_start";
	public static final String btn_help = "btn_help";
	public static final String btn_rank = "btn_rank";
	public static final String btn_moregame = "btn_moregame";
	public static final String vi_notice = "vi_notice";
	public static final String btn_popup_charge = "btn_popup_charge";
	public static final String btn_popup_takeitem = "btn_popup_take";
	public static final String btn_menu_mjone = "btn_menu_mjone";
	public static final String btn_menu_kakao = "btn_menu_kakao";
	public static final String btn_menu_gift = "btn_menu_gift";
	
	/**
	 * popuptype values, picked in the switches of onDraw and onTouchDown.
	 */
	public static final int PopupType_Notice = 0x1;
	public static final int PopupType_Rank = 0x2;
	public static final int PopupType_MoreGame = 0x3;
	public static final int PopupType_Help = 0x4;
	public static final int PopupType_FreeCharge = 0x5;
	public static final int PopupType_Gift = 0x6;
	
	public static final String btn_help_inner = "btn_help_inner";	
	/**
	 * Set together with isPopupVisible for the web-backed popups; cleared once the page has been
	 * pushed, so each request pushes exactly one page.
	 */
	protected boolean isPopupRequested;
	protected int popuptype;
	protected float delta;
	protected PointF lastTouchMove;
	
	protected TextBox tbox_help;
	final String text_help;
	final String text_freecharge;
	
	String text_gift;
	
	final String targetMail = "support@gameserver.example";
	
	String giftmsg = null;
	/**
	 * Fields of the last gift response, set by the checkGift callback.
	 */
	List<String> grant = null;
	protected boolean isBannerRequested = false;
	protected boolean isEmailRequested = false;
	
	public SceneMainMenu() {
		touchmap.put(btn_start, new Area(65, 340, 350, 60));
		touchmap.put(btn_moregame, new Area(65, 435, 350, 60));
		touchmap.put(btn_rank, new Area(65, 535, 350, 60));
		touchmap.put(btn_help, new Area(65, 635, 350, 60));
		
		touchmap.put(btn_menu_mjone, new Area(6, 720, 74, 74));
		touchmap.put(btn_menu_kakao, new Area(86, 720, 74, 74));
		touchmap.put(btn_menu_gift, new Area(166, 720, 74, 74));
		
		touchmap.put(btn_help_inner, new Area(112, 660, 256, 80));
		
		// The charge and take-item buttons reuse the base popup's yes and no areas, so they sit
		// where the yes and no buttons would.
		touchmap.put(btn_popup_charge, touchmap_pop.get(btn_popup_yes));
		touchmap.put(btn_popup_takeitem, touchmap_pop.get(btn_popup_no));
		
		// A hit area covering the whole popup rectangle.
		touchmap.put(vi_notice, new Area(popup_x, popup_y, popup_w, popup_h));
		
		ResourceLoader loader = App.getInstance().loader;
		text_help = loader.loadText(GameResourcePath.text_help);
		tbox_help = new TextBox(text_help, new Area(40, 260, 400, 380), GameConstants.size_font_def, Color.WHITE);
		tbox_help.setIndicator(GameResourcePath.img_indicator);
		// Measured once here, because the help text is loaded only in the constructor and never
		// changes.
		tbox_help.measureBoundary();
		
		text_freecharge = loader.loadText(GameResourcePath.text_freecharge);
	}
	
	@Override
	public void onLoaded() {
		setPopupSize(600, 70);
		isBannerRequested = true;
		
		// check if the notice has been shown or not.
		if (App.getInstance().data.isNoticeShown == false) {
			isPopupRequested = true;
			isPopupVisible = true;
			popuptype = PopupType_Notice;
			App.getInstance().data.isNoticeShown = true;
		}
		
		super.onLoaded();
	}
	
	@Override
	public void onDraw() {
		display.draw(GameResourcePath.img_main, 0, 0);
		display.setDebugMsg("drawing MainMenu... " + gamedata.renderCount);
		
		// push a banner to main activity.
		if (isBannerRequested && App.getInstance().bannerActivity == null) {
			// Cleared before pushing, so the banner is pushed once per onLoaded.
			isBannerRequested = false;
			App.getInstance().mainActivity.pushBanner(web_banner + "?" + GameConstants.getLorverenQuery(), 480, 130, 0, 0, 0);
		}
		
		// Set by the help popup's inner button; the chooser is started from here on the next
		// frame.
		if (isEmailRequested) {
			isEmailRequested = false;
			
			Intent mail = null;
	        String phone = "전화번호: " + DeviceUtils.getPhoneNumber() + "\n";		// 전화번호
	        String model = "단말기: " + DeviceUtils.getModel() + "\n";		// 모델명
	        String ver = "App 버전: " + App.getInstance().getAppVersion() + "\n";		// App 버전
	        String osver = "OS 버전: " + DeviceUtils.getVersion() + "\n";		// OS 버전
	        String pack = "패키지: " + App.getInstance().getPackageName() + "\n";		// 패키지명
	                
	        mail = new Intent(Intent.ACTION_SEND);
	        mail.setType("text/plain");
	        
	        if (targetMail != null)
	        	mail.putExtra(Intent.EXTRA_EMAIL, new String[]{ targetMail });
	        
	        mail.putExtra(Intent.EXTRA_SUBJECT, "앵그리 닌자 게임 문의");
	        mail.putExtra(Intent.EXTRA_TEXT, phone + model + "마켓: " + GameConstants.Market + "\n" + ver + osver + pack);                
	        
	        // When no app can take ACTION_SEND, createChooser's activity cannot start; a toast is
	        // shown instead of crashing.
	        try {
	            App.getInstance().mainActivity.startActivity(Intent.createChooser(mail, "Send mail..."));
	        } catch (ActivityNotFoundException ex) {
	        	App.getInstance().mainActivity.pushToast("There are no email clients installed.", true);
	        }
		}
		
		// menu buttons.
		Area area = touchmap.get(btn_menu_mjone);
		// Each icon is drawn at its own hit area's top-left, so the image and its touch area line
		// up.
		display.draw(GameResourcePath.img_menu_mjone, area.x(), area.y());
		area = touchmap.get(btn_menu_kakao);
		display.draw(GameResourcePath.img_menu_kakao, area.x(), area.y());
		area = touchmap.get(btn_menu_gift);
		display.draw(GameResourcePath.img_menu_gift, area.x(), area.y());
		
		if (isPopupVisible) {
			switch (popuptype) {
			case PopupType_Notice:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- Notice -", GameConstants.size_font_title, Color.WHITE);
				
				// Stays requested until a bannerActivity exists; the page is then pushed once into
				// the popup area below the 130-pixel banner.
				if (isPopupRequested && App.getInstance().bannerActivity != null) {
					isPopupRequested = false;
					App.getInstance().mainActivity.pushWebPage(web_notice + "?" + GameConstants.getLorverenQuery(), 440, 520, 0, 130, GameConstants.color_transparent, true);
				}
				break;
				
			case PopupType_Rank:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- Ranking -", GameConstants.size_font_title, Color.WHITE);
				
				if (isPopupRequested && App.getInstance().bannerActivity != null) {
					isPopupRequested = false;
					App.getInstance().mainActivity.pushWebPage(webhost + web_rank, 440, 520, 0, 130, GameConstants.color_transparent, true);
				}
				break;
				
			case PopupType_MoreGame:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- More Games -", GameConstants.size_font_title, Color.WHITE);

				if (isPopupRequested && App.getInstance().bannerActivity != null) {
					isPopupRequested = false;
					App.getInstance().mainActivity.pushWebPage(webhost + web_moregame, 440, 520, 0, 130, GameConstants.color_transparent, true);
				}
				break;

			case PopupType_Help:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- Help -", GameConstants.size_font_title, Color.WHITE);
				
				// draw help message
				tbox_help.onDraw();
				
				area = touchmap.get(btn_help_inner);
				display.draw(GameResourcePath.img_dialog_btn_help, area.x(), area.y());
				break;
				
			case PopupType_FreeCharge:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- 무료 충전소 -", GameConstants.size_font_title, Color.WHITE);
				
				drawPopupContent(text_freecharge, 32, Color.WHITE);
				
				area = touchmap.get(btn_popup_charge);
				display.draw(GameResourcePath.img_dialog_btn_charge, area.x(), area.y());
				
				area = touchmap.get(btn_popup_takeitem);
				display.draw(GameResourcePath.img_dialog_btn_takeitem, area.x(), area.y());
				break;
				
			case PopupType_Gift:
				drawPopupFrame(PopupTypeWindow);
				drawPopupTitle("- 선물함 -", GameConstants.size_font_title, Color.WHITE);
				
				// giftmsg starts as a loading message and is replaced when the checkGift callback
				// runs.
				drawPopupContent("\n" + giftmsg, 32, Color.WHITE);
				break;
				
			default:
				break;
			}
		}
	}
	
	@Override
	public void onTouchDown(PointF pt) {
		// Stored on every touch-down; nothing else in this class reads it.
		lastTouchMove = pt;
		
		if (isPopupVisible) {
			switch (popuptype) {
			case PopupType_Notice:
				// Returns before the closer check below, so this method never closes the notice
				// popup; onBackPressed and onDialogClose do.
				tbox_popup.onTouchDown(pt);
				return;
				
			case PopupType_Help:
				if (hitTestPopup(pt, btn_popup_closer)) {
					isPopupVisible = false;
					return;
				} else if (hitTest(pt, btn_help_inner)) {
					isEmailRequested = true;
					sndbank.play(GameResourcePath.snd_action, false);
				} else if (tbox_help.boundary.test(pt, 0))
					tbox_help.onTouchDown(pt);
				break;
				
			case PopupType_FreeCharge:
				if (hitTest(pt, btn_popup_charge)) {
					// Opens a full-screen 480x800 page through the invoker, not directly from the
					// touch handler.
					App.getInstance().invoker.invoke(null, new ActionEx() {
						@Override
						public void work(Object arg) {
							App.getInstance().mainActivity.pushWebPage(web_charge + "?" + GameConstants.getLorverenQuery(), 480, 800, 0, 0, GameConstants.color_area_fade, false);
						}
					});
					return;
				} else if (hitTest(pt, btn_popup_takeitem)) {
					App.getInstance().invoker.invoke(null, new ActionEx() {
						@Override
						public void work(Object arg) {
							App.getInstance().mainActivity.pushWebPage(web_takeitem + "?" + GameConstants.getLorverenQuery(), 480, 800, 0, 0, GameConstants.color_area_fade, false);
						}
					});
					return;
				}
				
			// FreeCharge has no break, so a touch that misses both of its buttons falls into this
			// case and a tap on the closer hides the popup.
			case PopupType_Gift:
				if (hitTestPopup(pt, btn_popup_closer)) {
					isPopupVisible = false;
				}
				break;
			}
			
			// Runs for every popup type that does not return above: Rank and MoreGame, which have
			// no case, plus FreeCharge and Gift. It hides the popup, resets popuptype to
			// PopupType_Rank and plays the action sound. For Gift and FreeCharge, the closer test
			// here still matches after the case above has hidden the popup.
			if (hitTestPopup(pt, btn_popup_closer)) {
				isPopupVisible = false;
				popuptype = PopupType_Rank;
				sndbank.play(GameResourcePath.snd_action, false);
			}
		} else {
			if (hitTest(pt, btn_start)) {
				// Sets shopItemPick to 8 before leaving the menu.
				App.getInstance().data.shopItemPick = 8;
				
				// isIntroFirst sends the player through the prolog; otherwise straight to
				// BeforePlay.
				if (App.getInstance().storage.isIntroFirst)
					navigateTo(GameSceneType.Prolog);
				else
					navigateTo(GameSceneType.BeforePlay);
				
				sndbank.play(GameResourcePath.snd_action, false);
				
				// kill the banner if it's pushed.
				if (App.getInstance().bannerActivity != null) {
					// The banner is disposed through the invoker so that it goes away when the
					// menu is left.
					App.getInstance().invoker.invoke(null, new ActionEx() {				
						@Override
						public void work(Object arg) {
							App.getInstance().bannerActivity.dispose();
						}
					});
				}
			} else if (hitTest(pt, btn_rank)) {
				isPopupRequested = true;
				isPopupVisible = true;
				popuptype = PopupType_Rank;
				sndbank.play(GameResourcePath.snd_action, false);
			} else if (hitTest(pt, btn_moregame)) {
				isPopupRequested = true;
				isPopupVisible = true;
				popuptype = PopupType_MoreGame;
				sndbank.play(GameResourcePath.snd_action, false);
			} else if (hitTest(pt, btn_help)) {
				// No isPopupRequested here, because the help content comes from tbox_help and not
				// from a web page.
				isPopupVisible = true;
				popuptype = PopupType_Help;
				sndbank.play(GameResourcePath.snd_action, false);
			} else {
				// The three icon hit areas cover x 6-80, 86-160 and 166-240, so no single touch
				// can match more than one of these independent ifs.
				if (hitTest(pt, btn_menu_kakao)) {
					sndbank.play(GameResourcePath.snd_action, false);
					App.getInstance().invoker.invoke(null, new ActionEx() {
						@Override
						public void work(Object arg) {
							App.getInstance().mainActivity.pushKakaoLink();
						}
					});
				}
				if (hitTest(pt, btn_menu_mjone)) {
					sndbank.play(GameResourcePath.snd_action, false);
					App.getInstance().invoker.invoke(null, new ActionEx() {
						@Override
						public void work(Object arg) {
							App.getInstance().mainActivity.pushClover();
						}
					});
				}
				// gift.
				if (hitTest(pt, btn_menu_gift)) {
					sndbank.play(GameResourcePath.snd_action, false);
					
					isPopupVisible = true;
					popuptype = PopupType_Gift;
					giftmsg = "선물함을 여는중...";
					
					DietUtils.checkGift(new ActionEx() {
						@Override
						public void work(Object arg) {
							// A null response means the request failed; any other value is split
							// by div into fields.
							String response = (String) arg;
							
							if (response == null)
								giftmsg = "선물함을 여는데 오류가 발생했습니다.";
							else {
								// analyze response.
								grant = DietUtils.parsePageByDiv(response);
								
								if (grant.size() > 0) {
									// Expected layout when a gift exists: field 0 is "true", field
									// 1 is the item data passed to handleGiftItem and field 2 is
									// the message shown.
									if (grant.get(0).equals("true")) {
										// save gift items.
										DietUtils.handleGiftItem(grant.get(1));
										
										giftmsg = grant.get(2);
										popuptype = PopupType_Gift;
										isPopupVisible = true;
									} else
										giftmsg = "받은 선물이 없습니다.";
								} else
									giftmsg = "받은 선물이 없습니다.";
							}
						}
					});
				}
			}
		}
	}
	
	@Override
	public void onTouchUp(PointF pt) {
		// Touch-up and touch-move reach tbox_help only while help is open and the point lies in
		// its boundary, which keeps scrolling inside the box.
		if (isPopupVisible && popuptype == PopupType_Help) {
			if (tbox_help.boundary.test(pt, 0))
				tbox_help.onTouchUp(pt);
		}
	}
	
	@Override
	public void onTouchMove(PointF pt) {
		if (isPopupVisible && popuptype == PopupType_Help) {
			if (tbox_help.boundary.test(pt, 0))
				tbox_help.onTouchMove(pt);
		}
	}
	
	@Override
	public void onBackPressed(EventArgs args) {	// cancel popup frame.
		// Marks the event handled only when it closed a popup; with no popup, isHandled is left
		// alone for the caller.
		if (isPopupVisible) {
			isPopupVisible = false;
			args.isHandled = true;
		}
	}

	@Override
	public void onUpdate(int delta) {
		// Only the text box of the popup currently shown is advanced.
		if (isPopupVisible && popuptype == PopupType_Notice)
			tbox_popup.onUpdate(delta);
		
		if (isPopupVisible && popuptype == PopupType_Help)
			tbox_help.onUpdate(delta);
	}

	@Override
	public void onDialogClose(int result) {
		isPopupVisible = false;
	}
	
	@Override
	public void bindDisplay(Display display) {
		super.bindDisplay(display);
		// Gives the help text box the same display, because it draws itself.
		tbox_help.bindDisplay(display);
	}
}
