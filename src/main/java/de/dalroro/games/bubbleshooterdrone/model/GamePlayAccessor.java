/*
 * Lets the tween engine animate DroneGamePlayModel.camY; both methods ignore tweenType and move
 * one float, so getValues returns 1.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import aurelienribon.tweenengine.TweenAccessor;

public class GamePlayAccessor implements TweenAccessor<DroneGamePlayModel> {
    public static final int CAMY = 0;

    @Override
    public int getValues(DroneGamePlayModel target, int tweenType, float[] returnValues) {
        returnValues[0] = target.camY;
        return 1;
    }

    @Override
    public void setValues(DroneGamePlayModel target, int tweenType, float[] newValues) {
        target.camY = newValues[0];
    }
}
