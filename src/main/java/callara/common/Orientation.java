/*
 * Lists the two screen orientations, vertical and horizontal.
 */
package callara.common;

public enum Orientation {
	Vertical,
	Horizontal
}
