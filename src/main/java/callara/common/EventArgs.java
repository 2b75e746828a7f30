/*
 * Event payload whose isHandled flag starts false for handlers to set.
 */
package callara.common;

public class EventArgs {
	public boolean isHandled = false;
}
