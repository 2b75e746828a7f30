package callara.diet;

/**
 * what a flying food is: whole or a cut half, fruit or junk, and its texture
 */
public class FoodType {
	/** textures 16..24: apple, banana, grape (fruits), then the junk foods; 23 is the bomb */
	static final String[] names = {"apple", "banana", "grape", "chicken", "doughnut", "hamburger", "icecream", "bomb", "potato"};

	/** 4096 a whole food, 8192 a cut half */
	public final int ElementType;
	/** 256 fruit, 512 junk */
	public final int FoodType;
	public final int Texture;
	/** 0 a whole food, 1 or 2 a cut half */
	public final int Piece;

	public FoodType(int element, int food, int texture, int piece) {
		ElementType = element;
		FoodType = food;
		Texture = texture;
		Piece = piece;
	}

	public static FoodType createFoodType(int texture) {
		return new FoodType(4096, texture <= 18 ? 256 : 512, texture, 0);
	}

	/** ..._01 whole, _02 and _03 the halves */
	public String getFruitImg() {
		return "images/sprite/food/" + names[Texture - 16] + "_0" + (Piece + 1) + ".png";
	}
}
