package callara.common.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import callara.common.Area;

public class AnimatorTest {
	static KeyFrameAnimator keyFrames(boolean loop) {
		KeyFrameAnimator a = new KeyFrameAnimator(loop);
		a.addFrame(2);
		a.addFrame(3);
		a.animate();
		return a;
	}

	@Test
	public void keyFramesStepThroughTheirLengthsThenEndOrLoop() {
		KeyFrameAnimator once = keyFrames(false), loop = keyFrames(true);
		for (int u = 0; u < 2; u++) {
			once.update();
			loop.update();
		}
		assertEquals(1, once.getFrameIdx());
		for (int u = 0; u < 3; u++) {
			once.update();
			loop.update();
		}
		assertFalse(once.isAnimating());
		assertTrue(loop.isAnimating());
		assertEquals(0, loop.getFrameIdx());
	}

	@Test
	public void gravityStopsOutsideItsBoundaryAndMargin() {
		GravityAnimator a = new GravityAnimator(new Area(0, 0, 100, 100), 50, 50, 30, 0, 0, 0, 0, 0);
		a.animate();
		a.update();
		a.update();
		assertTrue("110 is within the 20 margin", a.isAnimating());
		a.update();
		assertFalse(a.isAnimating());
		assertEquals(140f, a.x(), 0.001f);
		a.update();
		assertEquals("a stopped food stays", 140f, a.x(), 0.001f);
	}

	static void settle(Animator a) {
		a.animate();
		for (int u = 0; u < 100 && a.isAnimating(); u++) a.update();
		assertFalse(a.isAnimating());
	}

	@Test
	public void pivotDocksOnTheNextElementWithinItsEnds() {
		PivotAnimator p = new PivotAnimator(116, 3);
		p.move(-40);
		settle(p);
		assertEquals(-116f, p.getPositionOf(0), 0.001f);
		p.move(-400);
		settle(p);
		assertEquals("the last element", -232f, p.getPositionOf(0), 0.001f);
		p.move(300);
		settle(p);
		assertEquals("the first element", 0f, p.getPositionOf(0), 0.001f);
	}

	@Test
	public void slideCoastsWithTheLastMoveWithinItsLength() {
		SlideAnimator s = new SlideAnimator(100);
		s.move(-10);
		settle(s);
		assertEquals(-60f, s.getPosition(), 0.001f);
		s.move(-30);
		settle(s);
		assertEquals(-100f, s.getPosition(), 0.001f);
		s.move(50);
		settle(s);
		assertEquals(0f, s.getPosition(), 0.001f);
	}
}
