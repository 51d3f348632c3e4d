/*
 * Plays a fixed vibration pattern for each VibrationType through libGDX input, gated by one global
 * switch.
 */
package de.dalroro.libgdx.tools;

import com.badlogic.gdx.Gdx;

public class Vibrator {

    /**
     * Defaults to false, so vibrate does nothing until some caller sets it true.
     */
    public static boolean isActive;

    public static void vibrate(VibrationType type) {
        if (isActive) {
            switch (type) {
                case ACTIVATE:
                    // Patterns alternate wait and buzz times in milliseconds, starting with a
                    // wait, and repeat -1 plays them once; here there is no delay, a 50 ms buzz, a
                    // 100 ms pause, then a 200 ms buzz.
                    Gdx.input.vibrate(new long[] { 0, 50, 100, 200 }, -1);
                    break;
                case DEACTIVATE:
                    Gdx.input.vibrate(new long[] { 0, 100, 100, 50 }, -1);
                    break;
                case BUTTON:
                    Gdx.input.vibrate(new long[] { 0, 50 }, -1);
                    break;
                case FAIL:
                    Gdx.input.vibrate(new long[] { 0, 50, 100, 300 }, -1);
                    break;
                case WIN:
                    Gdx.input.vibrate(new long[] {0, 100, 50, 100, 50, 200 }, -1);
                    break;
                case EXPLODE_BUBBLES:
                    Gdx.input.vibrate(new long[] {0, 200 }, -1);
                    break;
            }
        }
    }

    public enum VibrationType {
        ACTIVATE, DEACTIVATE, BUTTON, FAIL, WIN, EXPLODE_BUBBLES
    }
}
