/*
 * Draws strings from one atlas bitmap, fetched by name from the app's image bank, by copying each
 * character's registered Area side by side. Unregistered characters advance by the fixed space
 * width, and measureWidth uses the same widths, so measured and drawn lengths agree.
 */
package callara.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.HashMap;

import callara.common.utils.DrawingUtils;
import callara.diet.App;

/**
 * 文字画像を管理するクラス
 * 位置情報を元に必要な文字だけ描画する
 */
public class TextureFont {
	final int space;
	Rect src;
	Rect dst;
	final String texture;
	/**
	 * Keyed by char code.
	 */
	final HashMap<Integer,Area> mapper;

	public TextureFont(String texture,int space){
		this.texture = texture;
		this.mapper = new HashMap<Integer,Area>();
		this.src = new Rect();
		this.dst = new Rect();
		this.space = space;
	}

	public void register(char c,Area a){
		// Registering the same char again replaces its area.
		mapper.put((int)c, a);
	}

	public void draw(Canvas c,String text,float x,float y){
		float offset = x;
		Bitmap img = App.getInstance().imgbank.get(this.texture);
		// Nothing is drawn without a canvas or a loaded atlas.
		if (c==null || img==null) return;

		for(int u=0;u<text.length();u++){
			Area a=mapper.get((int)text.charAt(u));
			if (a == null){
				// 無い時はスペースとして扱う
				offset += (float)space;
				continue;
			}

			// 一文字単位でドロー
			DrawingUtils.changeRect(src,a.x(),a.y(),a.width(),a.height());
			// For "AB" at x=5 where A is 10 wide, A covers 5 to 15 and B starts at 15.
			DrawingUtils.changeRect(dst,offset,y,a.width(),a.height());

			offset += a.width();
			c.drawBitmap(img, src, dst,null);
		}
	}

	public float measureWidth(char c){
		Area a = mapper.get((int)c);
		if (a == null) return space;	// drawn as a space
		return a.width();
	}
	public float measureHeight(char c){
		Area a = mapper.get((int)c);
		return a.height();
	}

	public float measureWidth(String s){
		float rv=0;
		for(int u=0;u<s.length();u++){
			// Sums the per-char widths used by draw.
			rv += measureWidth(s.charAt(u));
		}
		return rv;
	}
}
