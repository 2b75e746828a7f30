package callara.diet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kt.olleh.inapp.Config.Config;
import com.kt.olleh.inapp.TimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
	@Test
	public void startingRaisesTheTimerForFifteenMinutes() {
		Robolectric.buildService(TimerService.class).create().startCommand(0, 1);
		assertTrue(Config.isTimerRunning);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertTrue(Config.isTimerRunning);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertFalse(Config.isTimerRunning);
	}
}
