/*
 * Callback pair reporting whether an outcome succeeded or failed.
 */
package de.dalroro.libgdx;

public interface IGameListener {
	void success();
	void fail();
}
