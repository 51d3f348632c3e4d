/*
 * Callback that SpriteContainer calls when the BACK or ESCAPE key goes down.
 */
package de.dalroro.libgdx.input;

public interface IBackListener {

	void backPressed();
}
