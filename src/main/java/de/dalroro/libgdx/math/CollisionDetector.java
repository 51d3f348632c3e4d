package de.dalroro.libgdx.math;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Static overlap tests. Every edge counts as a hit, so shapes that only touch collide.
 */
public class CollisionDetector {

	/**
	 * No movement collision between circle and circle.
	 * 
	 * @param c1
	 *            first circle
	 * @param c2
	 *            second circle
	 * @return true if <code>c1</code> and <code>c2</code> touches or
	 *         <code>c1</code> lies within <code>c2</code> or <code>c2</code>
	 *         lies within <code>c1</code>
	 */
	public static boolean detect(Circle c1, Circle c2) {
		// Squared distances avoid sqrt. For example, centres 3,4 apart give 25, which is at most
		// 25 when the radii add up to 5.
		float dist_sq = distSquared(c1, c2);
		float combined_radius = c1.radius + c2.radius;
		return dist_sq <= (combined_radius * combined_radius);
	}

	/**
	 * No movement collision between rectangle and rectangle.
	 * 
	 * @param r1
	 *            first rectangle
	 * @param r2
	 *            second rectangle
	 * @return true if <code>r1</code> and <code>r2</code> touches or
	 *         <code>r1</code> lies within <code>r2</code> or <code>r2</code>
	 *         lies within <code>r1</code>
	 */
	public static boolean detect(Rectangle r1, Rectangle r2) {

		// Separated only if one rectangle lies strictly beyond the other on some axis.
		if ((r1.x + r1.width) < r2.x || r1.x > (r2.x + r2.width) || (r1.y + r1.height) < r2.y || r1.y > (r2.y + r2.height)) {
			return false;
		}

		return true;
	}

	/**
	 * No movement collision between circle and rectangle.
	 * 
	 * @param c
	 *            circle
	 * @param r
	 *            rectangle
	 * @return true if <code>c</code> and <code>r</code> touch or one lies
	 *         within the other
	 */
	public static boolean detect(Circle c, Rectangle r) {

		// find the point of the rectangle closest to the center of the circle
		float xClosest = c.x;
		float yClosest = c.y;

		// Clamps the circle centre into the rectangle. A centre inside the rectangle stays
		// unchanged and gives distance 0.
		if (c.x < r.x) {

			xClosest = r.x;
		} else if (c.x > r.x + r.width) {

			xClosest = r.x + r.width;
		}

		if (c.y < r.y) {

			yClosest = r.y;
		} else if (c.y > r.y + r.height) {

			yClosest = r.y + r.height;
		}

		return distSquared(c, xClosest, yClosest) <= (c.radius * c.radius);
	}

	/**
	 * No movement collision between circle and point.
	 * 
	 * @param c
	 *            circle
	 * @param p
	 *            point
	 * @return true if <code>c</code> and <code>p</code> touches
	 */
	public static boolean detect(Circle c, Vector2 p) {
		return distSquared(c, p) <= (c.radius * c.radius);
	}

	/**
	 * No movement collision between circle and point.
	 * 
	 * @param c
	 *            circle
	 * @param px
	 *            x position of the point
	 * @param py
	 *            y position of the point
	 * @return true if <code>c</code> and the point touches
	 */
	public static boolean detect(Circle c, float px, float py) {
		return distSquared(c, px, py) <= (c.radius * c.radius);
	}

	/**
	 * No movement collision between rectangle and point.
	 * 
	 * @param r
	 *            rectangle
	 * @param p
	 *            point
	 * @return true if <code>r</code> and <code>p</code> touches
	 */
	public static boolean detect(Rectangle r, Vector2 p) {
		//ToDo: Do seperate check with width and height? 
		if (p.x < r.x || p.x > r.x + r.width || p.y < r.y || p.y > r.y + r.height) {
			return false;
		}

		return true;
	}
	
	/**
	 * No movement collision between rectangle and point.
	 * 
	 * @param r
	 *            rectangle
	 * @param px
	 *            x position of the point
	 * @param py
	 *            y position of the point
	 * @return true if <code>r</code> and the point touches
	 */
	public static boolean detect(Rectangle r, float px, float py) {
		//ToDo: Do seperate check with width and height? 
		if (px < r.x || px > r.x + r.width || py < r.y || py > r.y + r.height) {
			return false;
		}

		return true;
	}
	
	/**
	 * return the squared distance!
	 * 
	 * @param a
	 *            circle
	 * @param vx
	 *            x position of the point
	 * @param vy
	 *            y position of the point
	 * @return the distance without sqrt!
	 */
	public static float distSquared(Circle a, float vx, float vy) {
		final float dx = a.x - vx;
		final float dy = a.y - vy;
		return (dx * dx) + (dy * dy);
	}

	/**
	 * return the squared distance!
	 * 
	 * @param a
	 *            circle a
	 * @param b
	 *            circle b
	 * @return the distance without sqrt!
	 */
	public static float distSquared(Circle a, Circle b) {
		final float dx = a.x - b.x;
		final float dy = a.y - b.y;
		return (dx * dx) + (dy * dy);
	}

	/**
	 * return the squared distance!
	 * 
	 * @param c
	 *            circle
	 * @param v
	 *            point
	 * @return the distance without sqrt!
	 */
	public static float distSquared(Circle c, Vector2 v) {
		final float dx = c.x - v.x;
		final float dy = c.y - v.y;
		return (dx * dx) + (dy * dy);
	}
}
