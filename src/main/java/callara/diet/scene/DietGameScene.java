/*
 * Shared popup dialog support for game scenes: a separate touch map for popup buttons, layout
 * derived from the display and the dialog frame image, and drawing of the frame, a title and
 * wrapped body text. setPopupSize needs a bound display because it centres everything through it,
 * so bindDisplay calls it with height 0 to get the default size; subclasses call it again for
 * other sizes. It stores popup_x, popup_y, popup_h and popup_offset, moves every popup button and
 * rebuilds the text box, and the three draw methods then read that state.
 */
package callara.diet.scene;

import android.graphics.Bitmap;
import android.graphics.PointF;

import callara.common.Alignment;
import callara.common.Area;
import callara.common.AreaMap;
import callara.common.BaseScene;
import callara.common.Display;
import callara.common.control.TextBox;
import callara.diet.App;
import callara.diet.GameConstants;
import callara.diet.GameResourcePath;

public abstract class DietGameScene extends BaseScene {
	public final int Dialog_width = 440;
	public final int Dialog_height = 520;
	public final int Dialog_offset_y = 130;
	
	public final int PopupDefaultHeight = 400;
	/**
	 * Frame codes for drawPopupFrame: Window swaps in the alternate top image, Simple adds the OK
	 * button, YesNo adds yes and no, and Flat takes the default path with no buttons.
	 */
	public static final int PopupTypeSimple = 16;
	public static final int PopupTypeYesNo = PopupTypeSimple + 1;
	public static final int PopupTypeWindow = PopupTypeSimple + 2;
	public static final int PopupTypeFlat = PopupTypeSimple + 3;
	
	public static final String btn_popup_ok = "btn_popup_ok";
	public static final String btn_popup_yes = "btn_popup_yes";
	public static final String btn_popup_no = "btn_popup_no";
	public static final String btn_popup_closer = "btn_popup_closer";
	protected boolean isPopupVisible = false;
	protected float popup_offset = 0;
	protected float popup_x, popup_y, popup_w, popup_h;
	protected Area popup_boundary;
	
	protected AreaMap touchmap_pop = new AreaMap();
	
	TextBox tbox_popup;
	
	/**
	 * Yes, no and OK all take the OK image's size and sit at the origin until setPopupSize places
	 * them; the closer has a fixed 94x58 area.
	 */
	public DietGameScene(){
		Bitmap img = App.getInstance().imgbank.get(GameResourcePath.img_dialog_btn_ok);
		touchmap_pop.put(btn_popup_ok, new Area(0, 0, img.getWidth(), img.getHeight()));
		touchmap_pop.put(btn_popup_yes, new Area(0, 0, img.getWidth(), img.getHeight()));
		touchmap_pop.put(btn_popup_no, new Area(0, 0, img.getWidth(), img.getHeight()));
		
		touchmap_pop.put(btn_popup_closer, new Area(0, 0, 94, 58));
	}
	
	@Override
	public void bindDisplay(Display display) {
		super.bindDisplay(display);
		
		setPopupSize(0, 0);
	}
	
	/**
	 * Areas are only placed once setPopupSize has run; the base class TouchMargin widens each hit
	 * area.
	 */
	protected boolean hitTestPopup(PointF pt, String id){
		return touchmap_pop.get(id).test(pt, TouchMargin);
	}
	
	protected void setPopupSize(int height, int offset)
	{
		popup_offset = offset;
		popup_w = App.getInstance().imgbank.get(GameResourcePath.img_dialog_frame_top).getWidth();
		popup_h = height;
		// A height of 0 or below falls back to 400, which is the case for the bindDisplay call.
		if(popup_h < 0.001f)
			popup_h = PopupDefaultHeight;
		popup_x = display.getAdjustedX(0, popup_w, Alignment.CMid);
		popup_y = display.getAdjustedY(0, popup_h, Alignment.CMid);
		Area area;
		float btn_x, btn_y;
		
		area = touchmap_pop.get(btn_popup_ok);
		btn_x = display.getAdjustedX(0, area.width(), Alignment.CMid);
		// The y value is relative to screen centre, so popup_h / 2 - height + 15 puts the button's
		// bottom 15 px past the frame's lower edge; with popup_h 600 the value is 315 minus the
		// button height, plus offset.
		btn_y = display.getAdjustedY(popup_h / 2 - area.height() + 15 + offset, area.height(), Alignment.CMid);
		area.setpos(btn_x, btn_y);
		
		area = touchmap_pop.get(btn_popup_yes);
		// Yes sits 25 px in from the left and no 30 px in from the right, on the same row as OK.
		btn_x = display.getAdjustedX(25, area.width(), Alignment.LMid);
		btn_y = display.getAdjustedY(popup_h / 2 - area.height() + 15 + offset, area.height(), Alignment.CMid);
		area.setpos(btn_x, btn_y);
		
		area = touchmap_pop.get(btn_popup_no);
		btn_x = display.getAdjustedX(-30, area.width(), Alignment.RMid);
		btn_y = display.getAdjustedY(popup_h / 2 - area.height() + 15 + offset, area.height(), Alignment.CMid);
		area.setpos(btn_x, btn_y);
		
		area = touchmap_pop.get(btn_popup_closer);
		btn_x = display.getAdjustedX(-20, area.width(), Alignment.RMid);
		// Goes up by half the popup height, so the closer lands near the frame's top-right corner.
		btn_y = display.getAdjustedY(-20 - popup_h / 2 + area.height() + offset, area.height(), Alignment.RMid);
		area.setpos(btn_x, btn_y);
		
		// Only the boundary is shifted by offset; popup_y stays centred and the draw methods add
		// popup_offset themselves.
		popup_boundary = new Area(popup_x, popup_y + offset, popup_w, popup_h);
		// The text box is inset 30 px on each side and 50 px top and bottom, so a 600 tall popup
		// gives a 500 tall text area.
		tbox_popup = new TextBox(new Area(popup_boundary.x() + 30, popup_boundary.y() + 50, 
								popup_boundary.width() - 60, popup_boundary.height() - 100), GameConstants.size_font_def, GameConstants.color_white);
		tbox_popup.bindDisplay(display);
	}
	
	protected void drawPopupFrame(int popuptype){
		// Fades the whole screen before drawing the frame so the scene behind is dimmed.
		display.draw(GameConstants.color_area_fade);
		
		switch (popuptype) {
		case PopupTypeWindow:
			display.draw(GameResourcePath.img_dialog_frame_top_x, popup_x, popup_y + popup_offset);
			break;
		default:
			display.draw(GameResourcePath.img_dialog_frame_top, popup_x, popup_y + popup_offset);
			break;
		}
		
		// Middle strips are tiled every 10 px from 71 down to where the 32 px bottom piece starts;
		// for a height of 400 that is y = 71 to 361, 30 strips.
		for(int y = 71; y < popup_h - 32; y += 10){
			display.draw(GameResourcePath.img_dialog_frame_mid, popup_x, popup_y + y + popup_offset);
		}
		display.draw(GameResourcePath.img_dialog_frame_bot, popup_x, popup_y + popup_h - 32 + popup_offset);
		
		Area area;
		switch (popuptype) {
		case PopupTypeSimple:
			area = touchmap_pop.get(btn_popup_ok);
			display.draw(GameResourcePath.img_dialog_btn_ok, area.x(), area.y());
			break;
		case PopupTypeYesNo:
			area = touchmap_pop.get(btn_popup_yes);
			display.draw(GameResourcePath.img_dialog_btn_yes, area.x(), area.y());
			
			area = touchmap_pop.get(btn_popup_no);
			display.draw(GameResourcePath.img_dialog_btn_no, area.x(), area.y());
			break;
		default:
			break;
		}
	}
	protected void drawPopupTitle(String msg, float size, int color){
		// Horizontal position 0 with CTop centres the title across the display, 10 px under the
		// frame top.
		display.drawText(msg, 0, popup_y + 10 + popup_offset, color, size, Alignment.CTop);
	}
	protected void drawPopupContent(String msg, float size, int color){
		// Text, size and colour are set again and re-measured on every draw so one text box serves
		// any message.
		tbox_popup.setText(msg);
		tbox_popup.setFontSize(size);
		tbox_popup.setFontColor(color);
		tbox_popup.measureBoundary(); 
		tbox_popup.onDraw();
	}
}
