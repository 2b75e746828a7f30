/*
 * Contract for a drawing target with paired begin and finish calls.
 */
package callara.common;

public interface DrawableDevice {
	void beginDraw();
	void finishDraw();
}
