/*
 * Holds a count for each of four item kinds, indexed by the Item_ constants 0 to 3; get and set do
 * no bounds or sign checks.
 */
package callara.diet;

public class Items {

    public static final int Item_DietBomb = 0;
    public static final int Item_TimeStop = 1;
    public static final int Item_Protect = 2;
    public static final int Item_ComboKing = 3;

    protected int val[] = new int[4];

    public int get(int idx) {
        return val[idx];
    }

    public void set(int idx , int value) {
        val[idx] = value;
    }

    public int count() {
        return val.length;
    }
}
