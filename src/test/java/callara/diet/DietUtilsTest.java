package callara.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DietUtilsTest {
	@Test
	public void divTextsInOrderWhateverTheirCaseAndAttributes() {
		assertEquals(Arrays.asList("true", "10,0,5,0", "설날\n선물"),
				DietUtils.parsePageByDiv("<html><div>true</div> <DIV class=\"g\"> 10,0,5,0 </DIV><div>설날\n선물</div></html>"));
		assertEquals(Collections.emptyList(), DietUtils.parsePageByDiv("server error"));
	}

	@Test
	public void giftCountsAreAddedToTheItemsAndSaved() {
		App app = App.getInstance();
		app.storage = new GameStorage("pref_storage", RuntimeEnvironment.getApplication());
		app.storage.items.set(0, 3);
		DietUtils.handleGiftItem("10, 0,5,1");
		assertEquals(13, app.storage.items.get(0));
		assertEquals(5, app.storage.items.get(2));
		assertEquals(1, new GameStorage("pref_storage", RuntimeEnvironment.getApplication()).items.get(3));
	}

	@Test
	public void countdownUsesOnlyDigitsAndColons() {
		assertEquals("10:00:00", DietUtils.timeAsFormattedString(36000));
		assertEquals("1:02:05", DietUtils.timeAsFormattedString(3725));
		assertEquals("0:00:05", DietUtils.timeAsFormattedString(5));
	}

	@Test
	public void nationPrefixIsStrippedAsTheFreeChargeDoes() {
		assertTrue(DietUtils.checkPnumContainsNationID("+821012345678"));
		assertFalse(DietUtils.checkPnumContainsNationID("01012345678"));
		assertEquals("1012345678", DietUtils.removePnumNationID("+821012345678"));
	}
}
