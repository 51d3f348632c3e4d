/*
 * Power-up type ids 0 to 4 double as array indices into LIST and LABELS, so LABELS[BOMB] is
 * "BOMB". create builds a PowerUpVO from a JSON object's "type" and "num" keys.
 */
package de.dalroro.games.bubbleshooterdrone.model;

import com.badlogic.gdx.utils.JsonValue;

public class PowerUpVO {
    public static final int SWITCHER = 0;
    public static final int BOMB = 1;
    public static final int PUSHER = 2;
    public static final int COLORFUL = 3;
    public static final int STAR = 4;

    public static final int[] LIST = {SWITCHER, BOMB, PUSHER, COLORFUL, STAR};
    /**
     * Same as LIST minus STAR.
     */
    public static final int[] LIST_REAL_POWERS_ONLY = {SWITCHER, BOMB, PUSHER, COLORFUL};
    public static final String[] LABELS = {"SWITCHER", "BOMB", "PUSHER", "COLORFUL", "STAR"};

    public int type;
    public int value;

    public PowerUpVO(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public PowerUpVO() {
    }

    public static PowerUpVO create(JsonValue powerupJSON) {
        PowerUpVO vo = new PowerUpVO();
        vo.type = powerupJSON.getInt("type");
        vo.value = powerupJSON.getInt("num");
        return vo;
    }

}
