package callara.diet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FoodTypeTest {
	@Test
	public void applesBananasAndGrapesAreFruitsTheRestJunk() {
		for (int t = 16; t <= 24; t++) {
			FoodType f = FoodType.createFoodType(t);
			assertEquals(4096, f.ElementType);
			assertEquals("texture " + t, t <= 18 ? 256 : 512, f.FoodType);
		}
	}

	@Test
	public void imageNamesTheTextureAndTheHalf() {
		assertEquals(GameResourcePath.img_food_apple, FoodType.createFoodType(16).getFruitImg());
		assertEquals(GameResourcePath.img_food_grape, FoodType.createFoodType(18).getFruitImg());
		assertEquals(GameResourcePath.img_food_bomb_l, new FoodType(8192, 512, 23, 1).getFruitImg());
		assertEquals(GameResourcePath.img_food_banana_r, new FoodType(8192, 256, 17, 2).getFruitImg());
		// every junk texture has its image
		String[] junk = {GameResourcePath.img_food_chicken, GameResourcePath.img_food_doughnut, GameResourcePath.img_food_hamburger,
				GameResourcePath.img_food_icecream, GameResourcePath.img_food_bomb, GameResourcePath.img_food_potato};
		for (int t = 19; t <= 24; t++) assertEquals(junk[t - 19], FoodType.createFoodType(t).getFruitImg());
	}
}
