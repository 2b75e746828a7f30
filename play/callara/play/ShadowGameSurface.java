package callara.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's surface: lockCanvas() gives a Canvas over a 480x800 bitmap, which keeps the last
 * posted frame; the start fires the callbacks (Robolectric's own holder has no canvas and fires none).
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder implements SurfaceHolder {
		public final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		public int posted = 0;
		final List<Callback> callbacks = new ArrayList<Callback>();

		public void fireCreated() {
			for (Callback cb : new ArrayList<Callback>(callbacks)) cb.surfaceCreated(this);
		}

		public void fireDestroyed() {
			for (Callback cb : new ArrayList<Callback>(callbacks)) cb.surfaceDestroyed(this);
		}

		@Override public void addCallback(Callback cb) { callbacks.add(cb); }
		@Override public void removeCallback(Callback cb) { callbacks.remove(cb); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int w, int h) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean on) { }
		@Override public Canvas lockCanvas() { return new Canvas(frame); }
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas c) { posted++; }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
		@Override public Surface getSurface() { return null; }
	}
}
