/*
 * Contract for objects that release what they hold through dispose.
 */
package callara.common;

public interface Disposable {
	public void dispose();
}
