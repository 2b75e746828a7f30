/*
 * Immutable pairs of horizontal and vertical alignment codes, with nine shared presets covering
 * each mix of left, center or right with top, middle or bottom.
 */
package callara.common;

public class Alignment {
	public final int h;
	public final int v;

	// constants for alignment
	public static final int Left = 1;
	public static final int Middle = 2;
	/**
	 * Center and Middle share the value 2, just as Left and Top share 1 and Right and Bottom share
	 * 3, so h and v use one 1 to 3 scale.
	 */
	public static final int Center = 2;
	public static final int Right = 3;
	public static final int Top = 1;
	public static final int Bottom = 3;

	/**
	 * Protected, so code outside this package and its subclasses can only use the presets below.
	 */
	protected Alignment(int align_h, int align_v)
	{
		h = align_h;
		v = align_v;
	}

	public static final Alignment LTop = new Alignment( Left, Top );
	public static final Alignment LMid = new Alignment( Left, Middle );
	public static final Alignment LBot = new Alignment( Left, Bottom );
	public static final Alignment CTop = new Alignment( Center, Top );
	public static final Alignment CMid = new Alignment( Center, Middle );
	public static final Alignment CBot = new Alignment( Center, Bottom );
	public static final Alignment RTop = new Alignment( Right, Top );
	public static final Alignment RMid = new Alignment( Right, Middle );
	public static final Alignment RBot = new Alignment( Right, Bottom );
}
