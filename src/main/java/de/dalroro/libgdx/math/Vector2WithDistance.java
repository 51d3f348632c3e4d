package de.dalroro.libgdx.math;

import com.badlogic.gdx.math.Vector2;

/**
 * extends Vector2 with an float value and the Comparable interface
 * 
 *         use this if you want to compare 2 or more Vector2
 */
public class Vector2WithDistance extends Vector2 implements Comparable<Vector2WithDistance> {

	/**
	 * Required for serialization, since Vector2 is Serializable.
	 */
	private static final long serialVersionUID = 913902788239530931L;

	public float compareDist;

	@Override
	public int compareTo(Vector2WithDistance another) {
		// Ascending by compareDist; equal distances compare as equal.
		return Float.compare(compareDist, another.compareDist);
	}

}
