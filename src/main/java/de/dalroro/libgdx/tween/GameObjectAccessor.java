/*
 * Lets the Universal Tween Engine animate a GameObject's position, size, scale, rotation and
 * alpha. For each tween type id, getValues copies the current values into the engine's array and
 * returns how many it wrote, and setValues writes the interpolated values back to the same
 * properties in the same slot order. Both switches must handle the same ids with the same slot
 * layout, or a tween would read one property and write another.
 */
package de.dalroro.libgdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import de.dalroro.libgdx.GameObject;

public class GameObjectAccessor implements TweenAccessor<GameObject> {

    /**
     * Ids must stay unique within this class; DalroroTextAccessor matches on the same values and
     * keeps 0 for COUNT.
     */
    public static final int POSITION_XY = 3;
    /**
     * The ids here run from 1 to 10 with no gaps; a new id must be added to both switches below.
     */
    public static final int SIZE = 7;
    public static final int SCALE_XY = 8;
    public static final int SCALE = 4;
    public static final int SCALE_X = 5;
    public static final int SCALE_Y = 6;
    public static final int ROTATION = 9;
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int ALPHA = 10;

    @Override
    public int getValues(GameObject target, int tweenType, float[] returnValues) {
        // The two-value types POSITION_XY, SIZE and SCALE_XY fill slots 0 and 1 and return 2;
        // every other id fills slot 0 and returns 1.
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case SIZE:
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                return 2;
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            // SCALE tweens a single value: it reads only the X scale, and setValues applies that
            // value through setScale.
            case SCALE:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case POSITION_X:
                returnValues[0] = target.getX();
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getY();
                return 1;
            case ROTATION:
                returnValues[0] = target.rotation;
                return 1;
            // An unknown id trips the assertion only when assertions are enabled; otherwise -1 is
            // returned.
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(GameObject target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case SIZE:
                target.setWidth(newValues[0]);
                target.setHeight(newValues[1]);
                break;
            // Alpha is set on the a component of the Color returned by getColor(), not through a
            // setter.
            case ALPHA:
                target.getColor().a = newValues[0];
                break;
            case SCALE_XY:
                target.setScaleX(newValues[0]);
                target.setScaleY(newValues[1]);
                break;
            case SCALE:
                target.setScale(newValues[0]);
                break;
            case SCALE_X:
                target.setScaleX(newValues[0]);
                break;
            case SCALE_Y:
                target.setScaleY(newValues[0]);
                break;
            case POSITION_X:
                target.setX(newValues[0]);
                break;
            case POSITION_Y:
                target.setY(newValues[0]);
                break;
            // Rotation is read and written through the public rotation field rather than through
            // accessors.
            case ROTATION:
                target.rotation = newValues[0];
                break;
            default:
                assert false;
                break;
        }
    }
}
