/*
 * Shows a consent screen for personal-data collection, with a top notice, a scrollable terms box,
 * a checkbox and yes/no buttons, each hit-tested through its touchmap area. Touches either toggle
 * isChecked or open one of two popups chosen by popuptype. While isPopupVisible is set, only the
 * popup buttons react. Agreeing with the box checked stores isAgreed, saves, sends local data and
 * moves to the intro scene, while confirming refusal finishes the main activity. Touch, move, up
 * and update events are forwarded to the terms box so it can scroll.
 */
package callara.diet.scene;

import android.graphics.Color;
import android.graphics.PointF;

import callara.common.Area;
import callara.common.Display;
import callara.common.EventArgs;
import callara.common.ImageBank;
import callara.common.ResourceLoader;
import callara.common.control.TextBox;
import callara.common.utils.DeviceUtils;
import callara.diet.App;
import callara.diet.DietUtils;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;
import callara.diet.GameSceneType;

public class SceneAskAgree extends DietGameScene {
	public static final String check_agree = "check_agree";
	public static final String btn_yes = "btn_yes";
	public static final String btn_no = "btn_no";
	public static final String vi_top = "vi_top";
	public static final String vi_terms = "vi_terms";
	public static final String ani_scroll = "ani_scroll";

	public final static int PopupType_Warning = 1;
	public final static int PopupType_DisAgree = 2;

	/**
	 * Flipped by each tap on the checkbox; the yes button only records agreement while it is true.
	 */
	protected boolean isChecked = false;
	protected String text_top;
	protected TextBox tbox_top;
	protected String text_terms;
	protected TextBox tbox_terms;
	/**
	 * Chooses which popup onDraw draws and onTouchDown handles; it is read only while
	 * isPopupVisible is true.
	 */
	protected int popuptype;

	/**
	 * Latest touch-down point, used only in the debug message.
	 */
	protected PointF lastTouchDown;

	public SceneAskAgree()
	{
		super();
		touchmap.put(check_agree, new Area(350, 660, 30, 30));
		touchmap.put(btn_yes, new Area(24, 710, 200, 70));
		touchmap.put(btn_no, new Area(250, 710, 200, 70));
		touchmap.put(vi_top, new Area(60, 110, 360, 120));
		touchmap.put(vi_terms, new Area(60, 260, 360, 300));


		ResourceLoader loader = App.getInstance().loader;
		text_top = loader.loadText(GameResourcePath.text_terms_top);
		// The text boxes take their bounds from the touchmap areas, so vi_top and vi_terms must be
		// registered before this point.
		tbox_top = new TextBox(text_top, touchmap.get(vi_top), GameConstants.size_font_def, Color.BLACK);
		tbox_top.measureBoundary();
		text_terms = loader.loadText(GameResourcePath.text_terms);
		tbox_terms = new TextBox(text_terms, touchmap.get(vi_terms), GameConstants.size_font_def, Color.BLACK);
		// Only the terms box gets an indicator and receives touch and update events, so it is the
		// one that scrolls.
		tbox_terms.setIndicator(GameResourcePath.img_indicator);
		tbox_terms.measureBoundary();

		lastTouchDown = new PointF();
	}

	@Override
	public void onLoaded()
	{
		ImageBank imgbank = App.getInstance().imgbank;
		// Loaded only if absent, so re-entering the scene reuses the cached image; it is released
		// again when the user agrees or quits.
		if( imgbank.get(GameResourcePath.img_askagree) == null )
			imgbank.put(GameResourcePath.img_askagree, App.getInstance().loader);

		super.onLoaded();
	}

	@Override
	public void onDraw()
	{
		// Guarded so the background is skipped once the image has been released, for example after
		// agreeing.
		if( imgbank.get(GameResourcePath.img_askagree) != null )
			display.draw(GameResourcePath.img_askagree, 0, 0);


		display.setDebugMsg("("+lastTouchDown.x  + "," + lastTouchDown.y + "), " + DeviceUtils.getDisplayWidth() + " x " + DeviceUtils.getDisplayHeight()
							+ DeviceUtils.isStandardDisplay());

		Area area;
		area = touchmap.get(vi_top);
		// A white rectangle is filled under each text box before its text is drawn.
		display.drawRect(area.toRect(), Color.WHITE);
		tbox_top.onDraw();
		area = touchmap.get(vi_terms);
		display.drawRect(area.toRect(), Color.WHITE);
		tbox_terms.onDraw();

		area = touchmap.get(check_agree);
		if( isChecked )
			display.draw(GameResourcePath.img_check, area.x(), area.y()+5);


		if(isPopupVisible)
		{
			switch(popuptype)
			{
			case PopupType_Warning:
			{
				drawPopupFrame(PopupTypeSimple);
				drawPopupContent("‘동의하겠습니다’를 체크하고 눌러주세요. 개인정보 수집에 동의하지 않을 경우 정상적인\n게임 이용이 불가능합니다.", GameConstants.size_font_def, Color.WHITE);
				break;
			}
			case PopupType_DisAgree:
			{
				drawPopupFrame(PopupTypeYesNo);
				drawPopupContent("개인정보 수집에 동의하지 않을 경우 정상적인\n게임 이용이 불가능합니다. 어플을 종료하시겠습니까?", GameConstants.size_font_def, Color.WHITE);
				break;
			}
			}
		}
	}

	@Override
	public void onTouchDown(PointF p)
	{
		lastTouchDown = p;
		// The terms box sees every touch-down, even while a popup is open, so it can begin a
		// scroll drag.
		tbox_terms.onTouchDown(p);

		if( !isPopupVisible )
		{
			if( hitTest(p, check_agree) )
			{
				isChecked = !isChecked;
				sndbank.play(GameResourcePath.snd_action, false);
			}
			else if( hitTest(p, btn_yes) )
			{
				// Pressing yes without the box checked only opens the warning popup; nothing is
				// stored.
				if( !isChecked )
				{
					popuptype = PopupType_Warning;
					isPopupVisible = true;
				}
				else
				{
					// Consent is written and saved before the background image is released and the
					// intro scene starts.
					App.getInstance().storage.isAgreed = true;
					App.getInstance().storage.save(true);
					DietUtils.sendLocalData();

					App.getInstance().imgbank.release(GameResourcePath.img_askagree);
					this.navigateTo(GameSceneType.GameIntro);
				}
				sndbank.play(GameResourcePath.snd_action, false);
			}
			else if( hitTest(p, btn_no) )
			{
				popuptype = PopupType_DisAgree;
				isPopupVisible = true;
				sndbank.play(GameResourcePath.snd_action, false);
			}
		}
		else
		{
			switch(popuptype)
			{
			case PopupType_Warning:
			{
				if( hitTestPopup(p, btn_popup_ok) )
				{
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
				}
				break;
			}
			case PopupType_DisAgree:
			{
				if( hitTestPopup(p, btn_popup_yes) )
				{
					App.getInstance().imgbank.release(GameResourcePath.img_askagree);
					// Confirming refusal releases the image and finishes the main activity.
					App.getInstance().mainActivity.finish();
				}
				else if( hitTestPopup(p, btn_popup_no) )
				{
					isPopupVisible = false;
					sndbank.play(GameResourcePath.snd_action, false);
				}
				break;
			}
			}
		}
	}

	@Override
	public void onTouchUp(PointF p)
	{
		tbox_terms.onTouchUp(p);
	}
	
	@Override
	public void onTouchMove(PointF p)
	{
		tbox_terms.onTouchMove(p);
	}

	@Override
	public void onBackPressed(EventArgs args)
	{
		// Back only closes an open popup; otherwise args.isHandled stays unset and the press is
		// left to the caller.
		if( isPopupVisible ){
			isPopupVisible = false;
			args.isHandled = true;
		}
		
	}

	@Override
	public void onUpdate(int elapsed)
	{
		tbox_terms.onUpdate(elapsed);
	}

	@Override
	public void bindDisplay(Display display)
	{
		// Both text boxes draw through the display, so they must be bound along with the scene.
		super.bindDisplay(display);

		tbox_top.bindDisplay(display);
		tbox_terms.bindDisplay(display);
	}
}
