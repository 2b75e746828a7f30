package callara.common.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

import callara.common.Area;
import callara.common.animator.SlideAnimator;
import callara.common.utils.DrawingUtils;
import callara.diet.App;

/**
 * 범위가 지정된 곳에 텍스트를 출력하기 위한 클래스입니다.
 * 
 *
 */
public class TextBox extends Control {

	/**
	 * Pixel offset from the top, kept within [0, scrollable]; it is the animator position with the
	 * sign flipped.
	 */
	protected float scrollpos = 0;
	protected float scrollable;
	protected float totalheight;
	protected float delta = 0;
	protected String rawtext = null;
	protected Bitmap indicator_img = null;
	protected String indicator_imgid = null;
	protected float angle = 0;
	protected float fontsize;
	protected int fontcolor;
	protected int lines;
	protected Area indicator;
	protected final ArrayList<String> content = new ArrayList<String>();
	protected PointF lastTouchMove;
	SlideAnimator ani;
	public final Area boundary;

	/**
	 * 범위, 텍스트, 폰트 정보를 지정하여 객체를 생성합니다.
	 * 
	 * @param text 표시될 텍스트 문자열입니다.
	 * @param boundary 문자열이 표시될 공간을 정의합니다.
	 * @param fontsize 폰트 크기입니다.
	 * @param fontcolor 폰트 색입니다.
	 */
	public TextBox(String text, Area boundary, float fontsize, int fontcolor){
		// ani and indicator stay null until measureBoundary runs, so it must come before touch,
		// update and draw.
		this.boundary = boundary;
		this.fontsize = fontsize;
		this.fontcolor = fontcolor;
		setText(text);
	}
	
	/**
	 * 텍스트 박스에 표시될 텍스트의 색을 변경합니다.
	 * 
	 * @param color 표시될 색으로 변경할 int값을 전달합니다.
	 */
	public void setFontColor(int color){
		fontcolor = color;
	}
	
	/**
	 * 텍스트 박스에 표시될 폰트의 크기를 변경합니다.
	 * 
	 * @param size 표시될 폰트의 크기를 전달합니다.
	 */
	public void setFontSize(float size){
		fontsize = size;
	}
	
	/**
	 * 객체를 생성합니다.
	 * 
	 * @param boundary 텍스트가 그려질 수 있는 범위를 제한하기 위한 변수입니다.
	 * @param fontsize 폰트 크기를 설정하기 위한 변수입니다.
	 * @param fontcolor 폰트 색입니다.
	 */
	public TextBox(Area boundary, float fontsize, int fontcolor){
		this.boundary = boundary;
		this.fontsize = fontsize;
		this.fontcolor = fontcolor;
		this.ani = new SlideAnimator(0);
		this.indicator = new Area(0, 0, 0, 0);
	}
	
	/**
	 * 그려질 텍스트를 전달합니다.
	 *
	 * @param text 그려질 텍스트 문자열 정보입니다.
	 */
	public void setText(String text){
		rawtext = text;
	}
	
	/**
	 * 텍스트 오브젝트를 회전시킬 회전각을 지정합니다.
	 *
	 * @param angle 텍스트의 회전 정보입니다. 단위는 degree입니다.
	 */
	public void setRotationAngle(float angle){
		this.angle = angle;
	}

	/**
	 * 스크롤 위치 표시에 사용할 이미지를 지정합니다.
	 *
	 * @param img 스크롤 위치 표시에 사용될 이미지의 식별 문자열입니다.
	 */
	public void setIndicator(String img){
		// Call this before measureBoundary, which narrows the wrap width by this image's width.
		indicator_imgid = img;
		indicator_img = App.getInstance().imgbank.get(img);
		if(indicator!=null) indicator.setpos(boundary.x()+boundary.width()-indicator_img.getWidth(), indicator.y());
	}

	/**
	 * 입력된 텍스트를 기반으로 줄 나눔과 범위를 계산합니다.
	 * 
	 */
	public void measureBoundary(){
		content.clear();
		StringBuilder buf = new StringBuilder();
		float boxwidth = boundary.width();
		if(indicator_img!=null) boxwidth -= indicator_img.getWidth();
		float totalwidth = 0;
		Paint pt = new Paint();
		pt.setTextSize(fontsize);
		for(int u=0;u<rawtext.length();u++){
			char c = rawtext.charAt(u);
			float w = pt.measureText(rawtext, u, u+1);
			// A newline ends the line and is dropped; a character that would overflow starts the
			// next line.
			if(c=='\n'){
				content.add(buf.toString());
				buf.delete(0, buf.length());
				totalwidth = 0;
			} else if(totalwidth + w > boxwidth){
				content.add(buf.toString());
				buf.delete(0, buf.length());
				buf.append(c);
				totalwidth = w;
			} else {
				totalwidth += w;
				buf.append(c);
			}
		}
		if(buf.length()!=0) content.add(buf.toString());
		// The height is never less than the box height, so scrollable is never negative; fontsize
		// 20 with 10 lines in a box 100 high gives 201 and scrollable 101.
		float h = fontsize * content.size() + 1;
		if(h < boundary.height()) h = boundary.height();
		totalheight = h;
		scrollable = h - boundary.height();
		// The extra line covers a partly visible row, so a box 100 high with fontsize 20 draws 6,
		// capped at the line count.
		int _lines = (int)(boundary.height()/fontsize) + 1;
		if(_lines > content.size()) _lines = content.size();
		lines = _lines;
		ani = new SlideAnimator(scrollable);
		if(indicator_img==null){
			indicator = new Area(boundary.x()+boundary.width()-4, boundary.y(), 2, DrawingUtils.square(boundary.height()) / totalheight);
		} else {
			indicator = new Area(boundary.x()+boundary.width()-indicator_img.getWidth(), boundary.y(), indicator_img.getWidth(), indicator_img.getHeight());
		}
	}
	
	/**
	 * 텍스트 박스의 스크롤 위치를 조정합니다. 범위를 벗어나는 값은 범위 안으로 조정됩니다.
	 * 
	 * @param dy 스크롤 위치에 더할 y 방향 이동량입니다.
	 */
	public void scroll(float dy){
		scrollpos += dy;
		if(scrollpos<0) scrollpos = 0;
		if(scrollpos>scrollable) scrollpos = scrollable;
	}
	
	/**
	 * 텍스트 박스의 스크롤 위치를 수동적으로 지정합니다.
	 *
	 * @param y 위치를 변경하고 싶은 현재 텍스트의 y 방향값을 전달합니다. 범위를 벗어나는 값은 범위 안으로 조정됩니다.
	 */
	public void setscroll(float y){
		scrollpos = y;
		if(scrollpos<0) scrollpos = 0;
		if(scrollpos>scrollable) scrollpos = scrollable;
	}

	/**
	 * Ranges from 0 to 1; with scrollable 0 it is NaN, and the indicator is then not drawn.
	 */
	public float getscrollrate(){
		return scrollpos/scrollable;
	}

	@Override
	public void onTouchUp(PointF p) {
		// A tap without movement starts no slide, and clearing delta stops a later tap from
		// repeating one.
		if(Math.abs(delta)<0.001f) return;
		ani.animate();
		delta = 0;
	}

	@Override
	public void onTouchDown(PointF p) {
		lastTouchMove = p;
		// move() is ignored while animating, so the slide is stopped before dragging.
		ani.stop();
	}

	@Override
	public void onTouchMove(PointF p) {
		PointF oldp = lastTouchMove;
		// Updated before the boundary checks so the next step is measured from the latest point.
		lastTouchMove = p;
		if(oldp==null) return;
		if(!boundary.test(oldp, 0f)) return;
		if(!boundary.test(p, 0f)) return;
		delta = p.y - oldp.y;
		ani.move(delta);
	}

	@Override
	public void onDrawInner() {
        if(scrollable>0.001f){
            if(indicator_img==null) display.drawRect(indicator.toRect(), Color.argb(128, 0, 0, 0));
            else display.draw(indicator_imgid, indicator.x(), indicator.y());
        }

		int lineidx = (int)(scrollpos / fontsize);
		float delta = scrollpos % fontsize;
		
		boolean needrotation = Math.abs(angle)>0.001f;
		
		if(needrotation) display.rotate(angle, boundary.x()+boundary.width()/2, boundary.y()+boundary.height()/2);
		  display.beginClip(boundary.toRect());
		  for(int u=0;u<lines;u++){
		   if(lineidx+u==content.size()) break;
		   display.drawText(content.get(lineidx+u), boundary.x(), boundary.y()+fontsize*u - delta, fontcolor, fontsize);
		  }
		  display.finishClip();
		if(needrotation) display.rotate(-angle, boundary.x()+boundary.width()/2, boundary.y()+boundary.height()/2);
	}

	@Override
	public void onUpdate(int elapsed) {
		ani.update();
		float pos = ani.getPosition();
		// Animator positions run from 0 down to -scrollable, so the sign is flipped.
		setscroll(-1f*pos);

		float h = boundary.height();
		h -= indicator.height();

		indicator.setpos(indicator.x(), boundary.y()+(getscrollrate())*h);
		display.setDebugMsg("drawing AskAgree... "+App.getInstance().data.renderCount+", "+pos);
	}

}
