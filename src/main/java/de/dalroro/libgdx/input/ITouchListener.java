/*
 * Callback for a touched game object; returning true stops the search.
 */
package de.dalroro.libgdx.input;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.libgdx.GameObject;

public interface ITouchListener {

	boolean touch(GameObject child, int eventType, Vector2 point);
}
