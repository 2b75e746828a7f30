/*
 * Draws bitmaps from the image bank, color fills, rectangles and text onto a surface canvas that
 * exists only between beginDraw and finishDraw. beginDraw locks the canvas into c, the draw
 * methods paint onto it, and finishDraw posts it and sets c back to null; most draw methods do
 * nothing while c is null. The Alignment overloads shift coordinates through getAdjustedX and
 * getAdjustedY first, and bindResource must run before any image draw so that imgbank is set.
 */
package callara.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import callara.common.utils.DrawingUtils;
import callara.diet.App;

public class Display implements DrawableDevice {
	protected SurfaceHolder surface;
	protected ImageBank imgbank;
	protected String debugMsg;
	/**
	 * Canvas locked by beginDraw and cleared by finishDraw; the draw methods test it for null to
	 * skip drawing outside a frame.
	 */
	protected Canvas c = null;
	/**
	 * Shared by the scaled draw overload, which resets it with setScale on each call, so no
	 * transform carries over between calls.
	 */
	protected Matrix matrix;

	public final static int DefaultFontColor = Color.BLACK;
	public final static float DefaultFontSize = 20.0f;

	public Display(SurfaceHolder surface) {
		this.surface = surface;
		debugMsg = null;
		matrix = new Matrix();
	}

	/**
	 * Center adds 240 minus half the width, Right adds 480 minus the width, and any other value
	 * leaves x unchanged; e.g. x=10, w=100, Center gives 10+190=200.
	 */
	public float getAdjustedX(float x, float w, Alignment align) {
		float rv;
		switch (align.h) {
		case Alignment.Center:
			rv = x + (240.0f - (w / 2.0f));
			break;
		case Alignment.Right:
			rv = x + (480.0f - w);
			break;
		default:
			rv = x;
		}

		return rv;
	}

	/**
	 * Middle adds 400 minus half the height, Bottom adds 800 minus the height; e.g. y=0, h=50,
	 * Bottom gives 750.
	 */
	public float getAdjustedY(float y, float h, Alignment align) {
		float rv;
		switch (align.v) {
		case Alignment.Middle:
			rv = y + (400.0f - (h / 2.0f));
			break;
		case Alignment.Bottom:
			rv = y + (800.0f - h);
			break;
		default:
			rv = y;
		}

		return rv;
	}

	public void bindResource() {
		imgbank = App.getInstance().imgbank;
	}

	/**
	 * Runs a whole frame by itself: it locks the canvas, paints img at the origin, then posts the
	 * canvas.
	 */
	public void drawLoadingScreen(Bitmap img) {
		beginDraw();
		c.drawBitmap(img, 0, 0, null);
		finishDraw();
	}

	public void draw(int color) {
		if (c != null) {
			// erase
			c.drawColor(color);
		}
	}

	public void draw(String imgid, float x, float y) {
		if (c != null) {
			Bitmap img = imgbank.get(imgid);
			if (img != null) {
				c.drawBitmap(img, x, y, null);
			}
		}
	}

	/**
	 * setScale replaces the whole matrix before postTranslate, so the bitmap is scaled about the
	 * origin and then moved to (x, y).
	 */
	public void draw(String imgid, float x, float y, float scale) {
		if (c != null) {
			Bitmap img = imgbank.get(imgid);
			if (img != null) {
				matrix.setScale(scale, scale);
				matrix.postTranslate(x, y);
				c.drawBitmap(img, matrix, null);
			}
		}
	}

	/**
	 * Aligns by the bitmap's own size, then delegates to the plain draw, which does the
	 * null-canvas check; an unknown id draws nothing.
	 */
	public void draw(String imgid, float x, float y, Alignment align) {
		Bitmap img = imgbank.get(imgid);
		if (img != null) {
			float width = img.getWidth();
			float height = img.getHeight();

			float adj_x = getAdjustedX(x, width, align);
			float adj_y = getAdjustedY(y, height, align);

			draw(imgid, adj_x, adj_y);
		}
	}

	public void draw(String imgid, RectF dst) {
		if (c != null) {
			Bitmap img = imgbank.get(imgid);
			if (img != null) {
				c.drawBitmap(img, null, dst, null);
			}
		}
	}

	public void draw(String imgid, Rect src, RectF dst) {
		if (c != null) {
			Bitmap img = imgbank.get(imgid);
			if (img != null) {
				c.drawBitmap(img, src, dst, null);
			}
		}
	}

	public void draw(String imgid, Matrix m) {
		if (c != null) {
			Bitmap img = imgbank.get(imgid);
			if (img != null) {
				c.drawBitmap(img, m, null);
			}
		}
	}

	public void draw(String imgid, Matrix m, Paint p) {
		if (c != null) {
			Bitmap img = imgbank.get(imgid);
			if (img != null) {
				c.drawBitmap(img, m, p);
			}
		}
	}

	public void drawRect(RectF rect, int color) {
		if (c != null) {
			Paint p = new Paint();
			p.setColor(color);
			c.drawRect(rect, p);
		}
	}

	/**
	 * Each line is drawn one size lower, with y+size as the first baseline; e.g. size 20 at y=0
	 * puts baselines at 20, 40 and 60.
	 */
	public void drawText(String text, float x, float y, int color, float size) {
		if (c != null) {
			Paint p = new Paint();
			p.setColor(color);
			p.setTextSize(size);
			p.setAntiAlias(true);
			String[] texts = text.split("\n");
			int u = 1;
			for (String t : texts) {
				c.drawText(t, x, u * size + y, p);
				u++;
			}
		}
	}

	/**
	 * Horizontal alignment uses the widest line, while vertical alignment uses a single line
	 * height (size), whatever the number of lines.
	 */
	public void drawText(String text, float x, float y, int color, float size,
			Alignment align) {
		if (c != null) {
			Paint p = new Paint();
			p.setColor(color);
			p.setTextSize(size);
			p.setAntiAlias(true);
			float width = 0.0f;
			String[] texts = text.split("\n");
			for (String t : texts) {
				float w = p.measureText(t);
				if (w > width)
					width = w;
			}

			float adj_x = getAdjustedX(x, width, align);
			float adj_y = getAdjustedY(y, size, align);
			int u = 1;
			for (String t : texts) {
				c.drawText(t, adj_x, u * size + adj_y, p);
				u++;
			}
		}
	}

	public void drawText(String text, float x, float y) {
		if (c != null) {
			drawText(text, x, y, DefaultFontColor, DefaultFontSize);
		}
	}

	public void drawText(String text, float x, float y, TextureFont font) {
		font.draw(c, text, x, y);
	}

	/**
	 * save comes before clipRect so that finishClip's restore removes the clip, along with any
	 * rotate done in between; the two calls are paired like save and restore.
	 */
	public void beginClip(RectF r) {
		if (c != null) {
			c.save();
			c.clipRect(r);
		}
	}

	public void rotate(float angle, float x, float y) {
		if (c != null) {
			c.rotate(DrawingUtils.radToDeg(angle), x, y);
		}
	}

	public void finishClip() {
		if (c != null) {
			c.restore();
		}
	}

	@Override
	public void beginDraw() {
		c = surface.lockCanvas();
	}

	/**
	 * c is cleared even if posting throws, so draw calls do nothing until the next beginDraw.
	 */
	@Override
	public void finishDraw() {
		try {
			surface.unlockCanvasAndPost(c);
		} catch (Exception e) {
		} finally {
			c = null;
		}
	}

	public void setDebugMsg(String msg) {
		debugMsg = msg;
	}
}
