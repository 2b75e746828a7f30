/*
 * Shared global constants; the private constructor blocks instances.
 */
package callara.common;

public class Constants {
	private Constants() { }
	public static final float epsilon = 0.001f;
	public final static boolean isDebugMode = false;
}
