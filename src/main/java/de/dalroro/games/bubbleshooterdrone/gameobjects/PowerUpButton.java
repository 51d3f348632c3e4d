/*
 * A power-up button on a background sprite, showing the power-up's icon and its count as text. The
 * icon is filled when the count is above zero and empty otherwise. The count is only read in
 * updateText, so that must run after it changes. showLootDrop plays a smoke animation over the
 * icon, creating it once and restarting it on later calls, with a coin sound.
 */
package de.dalroro.games.bubbleshooterdrone.gameobjects;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.model.PowerUpVO;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;

public class PowerUpButton extends DalroroSprite {

    public PowerUpVO powerUpVO;

    private DalroroSprite smoke;
    private PowerUpSprite icon;
    private DalroroText label;

    public PowerUpButton(float _x, float _y, PowerUpVO _powerUpVO, boolean labelAsOverlay) {
        super(_x, _y, DroneAssets.powerUpBack, true);

        powerUpVO = _powerUpVO;

        label = new DalroroText(4, 4, DroneAssets.font, "");
        label.setScale(0.7f);

        label.setAlignment(LEFT, BOTTOM);

        icon = new PowerUpSprite(47, 33, powerUpVO.type);
        icon.setScale(0.7f);
        addChild(icon);

        // With labelAsOverlay the count sits at the bottom-left corner; otherwise it is centered
        // at (30, -22).
        if(!labelAsOverlay){
            label.setPosition(30, -22);
            label.setAlignment(CENTER, CENTER);
        }
        addChild(label);

        updateText();
    }

    public void updateText() {
        icon.setFilled(powerUpVO.value > 0);
        label.setText("" + powerUpVO.value);
    }

    public void showLootDrop() {
        if (smoke == null) {
            smoke = new DalroroSprite(icon.getX(), icon.getY(), 140, 138, DroneAssets.lootDropAnimation, false);
            addChild(smoke);
        }
        smoke.setStateTime(0);
        DroneAssets.playSound(DroneAssets.coinSound);
    }
}
