package callara.diet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStorageTest {
	final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void tryUseItemSpendsOneOnlyWhenThereIsOne() {
		GameStorage s = new GameStorage("test", ctx);
		assertFalse(s.tryUseItem(Items.Item_Protect));
		assertEquals(0, s.items.get(Items.Item_Protect));
		s.items.set(Items.Item_Protect, 1);
		assertTrue(s.tryUseItem(Items.Item_Protect));
		assertFalse(s.tryUseItem(Items.Item_Protect));
	}

	@Test
	public void everyFieldSurvivesSaveAndLoad() {
		GameStorage s = new GameStorage("test", ctx);
		s.isAgreed = true;
		s.isIntroFirst = false;
		s.unlock_char2 = true;
		s.unlock_ninja[3] = true;
		s.c2dmkey = "key";
		for (int i = 0; i < 4; i++) s.items.set(i, i + 7);
		s.highScore = 123456L;
		s.lastplayedtime3 = 42L;
		s.save(false);

		GameStorage l = new GameStorage("test", ctx);
		assertTrue(l.isAgreed);
		assertFalse(l.isIntroFirst);
		assertTrue(l.unlock_char2 && !l.unlock_char1 && !l.unlock_char3);
		assertArrayEquals(new boolean[] {false, false, false, true}, l.unlock_ninja);
		assertEquals("key", l.c2dmkey);
		for (int i = 0; i < 4; i++) assertEquals(i + 7, l.items.get(i));
		assertEquals(123456L, l.highScore);
		assertEquals(42L, l.lastplayedtime3);
	}
}
