package callara.common.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import callara.common.Area;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBoxTest {
	@Test
	public void longLinesWrapWithinTheBoxAndNewlinesBreak() {
		TextBox t = new TextBox("가나다라마바사아자차카타파하 가나다라마바\n끝", new Area(0, 0, 100, 60), 20, Color.BLACK);
		t.measureBoundary();
		Paint p = new Paint();
		p.setTextSize(20);
		assertTrue(t.content.size() >= 3);
		for (String line : t.content) assertTrue(line, p.measureText(line) <= 100);
		assertEquals("끝", t.content.get(t.content.size() - 1));
		assertEquals("no character is lost", "가나다라마바사아자차카타파하 가나다라마바끝", String.join("", t.content));
	}

	@Test
	public void scrollStaysBetweenTheTopAndTheLastLine() {
		TextBox t = new TextBox("1\n2\n3\n4\n5\n6", new Area(0, 0, 100, 60), 20, Color.BLACK);
		t.measureBoundary();
		assertEquals(20 * 6 + 1 - 60, t.scrollable, 0.001f);
		t.scroll(-10);
		assertEquals(0f, t.scrollpos, 0.001f);
		t.scroll(1000);
		assertEquals(t.scrollable, t.scrollpos, 0.001f);
		t.setscroll(30);
		assertEquals(30f, t.scrollpos, 0.001f);
	}
}
