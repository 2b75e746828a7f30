package callara.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	@Test
	public void aCharacterWithoutGlyphMeasuresAsTheSpaceItIsDrawnAs() {
		TextureFont f = new TextureFont("images/fonts/score.png", 7);
		f.register('0', new Area(0, 0, 10, 20));
		assertEquals(27f, f.measureWidth("0 0"), 0f);
	}

	@Test
	public void eachInvokeRunsWithItsOwnActionAndArgument() {
		List<Object> done = new ArrayList<Object>();
		ThreadInvoker inv = new ThreadInvoker(arg -> done.add(arg));
		inv.invoke(1);
		inv.invoke(2);
		inv.invoke(3, arg -> done.add("b" + arg));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1, 2, "b3"), done);
	}

	@Test
	public void releaseWhileAnEffectPlaysLeavesItsPauseUndone() throws Exception {
		List<Throwable> errors = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		try {
			ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
			SoundBank b = new SoundBank();
			b.bindAsset(RuntimeEnvironment.getApplication().getAssets());
			String id = "sounds/effect/action.ogg";
			b.put(id);
			assertTrue(b.play(id, false));
			MediaPlayer p = b.players.get(id).item1;
			shadowOf(p).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
			b.release(id);
			Thread.sleep(400); // the effect's pause was due at 150 ms
			assertEquals(List.of(), errors);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(h);
		}
	}
}
