/*
 * Event kinds passed as the eventType of ITouchListener.touch.
 */
package de.dalroro.libgdx.input;

public class TouchType {

	public static final int TOUCH_DOWN = 0;
	public static final int TOUCH_UP = 1;
	public static final int TOUCH_DRAGGED = 2;
}
