/*
 * Lets the Universal Tween Engine animate a DalroroText: getValues reports the current values for
 * a tween type and the engine writes interpolated ones back through setValues. Besides position
 * and scale, the COUNT type tweens the displayed number, so a counter can roll from one value to
 * another.
 */
package de.dalroro.libgdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import de.dalroro.libgdx.DalroroText;

/**
 * Tween accessor for DalroroText; except for COUNT, it reuses the type ids of GameObjectAccessor.
 */
public class DalroroTextAccessor implements TweenAccessor<DalroroText> {

    /**
     * 0 is not among GameObjectAccessor's ids, so COUNT can share one switch with them.
     */
    public static final int COUNT = 0;

    @Override
    public int getValues(DalroroText target, int tweenType, float[] returnValues) {
        // Returns how many slots of returnValues were filled; POSITION_XY fills two, the other
        // types one.
        switch (tweenType) {
            case GameObjectAccessor.POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case GameObjectAccessor.SCALE:
                returnValues[0] = target.getScaleX();
                return 1;
            case COUNT:
                // The text must hold a plain integer, or parseInt throws NumberFormatException.
                returnValues[0] = Integer.parseInt(target.getText());
                return 1;
            case GameObjectAccessor.POSITION_X:
                returnValues[0] = target.getX();
                return 1;
            case GameObjectAccessor.POSITION_Y:
                returnValues[0] = target.getY();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(DalroroText target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case GameObjectAccessor.POSITION_XY:
                target.setX(newValues[0]);
                target.setY(newValues[1]);
                break;
            case GameObjectAccessor.SCALE:
                target.setScale(newValues[0]);
                break;
            case COUNT:
                // Rounds to the nearest int, so when tweening from "0" to 250 an interpolated
                // 124.6 shows as "125".
                target.setText(Integer.toString(Math.round(newValues[0])));
                break;
            case GameObjectAccessor.POSITION_X:
                target.setX(newValues[0]);
                break;
            case GameObjectAccessor.POSITION_Y:
                target.setY(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
