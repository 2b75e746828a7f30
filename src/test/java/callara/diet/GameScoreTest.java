package callara.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameScoreTest {
	@Test
	public void comboCountsFromTheThirdHitAndKeepsItsMaximum() {
		GameScore s = new GameScore();
		s.hitCombo();
		s.hitCombo();
		assertEquals(0L, s.combo_acc);
		assertEquals(0L, s.combo_max);
		s.hitCombo();
		assertEquals(GameScore.calcCombo(3), s.combo_acc);
		assertEquals("300 x 1.4^3, the fraction kept", 823L, GameScore.calcCombo(3));
		assertEquals(3L, s.combo_max);
		s.resetCombo();
		s.hitCombo();
		assertEquals(3L, s.combo_max);
		assertEquals(GameScore.calcCombo(3) + 3 * 10000L, s.getComboKing());
	}

	@Test
	public void currentScoreAddsTheRowsAndTotalAddsTheComboBonus() {
		GameScore s = new GameScore();
		s.cut_junk = 5;
		s.cut_crit = 1;
		s.cut_fruit = 1;
		s.hit_bomb = 1;
		s.fruits.add(16);
		s.combo_max = 2;
		assertEquals(500 + 500 - 1000 + 2000 + 10000, s.getCurrentScore());
		assertEquals(s.getCurrentScore() + 20000, s.getTotalScore());
	}

	@Test
	public void perfectOnlyWithoutFruitCutOrMissedJunk() {
		GameScore s = new GameScore();
		assertTrue(s.isPerfect());
		s.cut_fruit = 1;
		assertFalse(s.isPerfect());
		s.clear();
		s.miss_junk = 1;
		assertFalse(s.isPerfect());
	}
}
