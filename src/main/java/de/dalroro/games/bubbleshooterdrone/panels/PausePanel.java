/*
 * Builds the pause screen: a background, play, reset and abort buttons, and a settings panel that
 * starts opening as soon as the pause screen is built. The touch handler lets the settings panel
 * handle the touch first. Only when the settings panel does not consume it does a press on one of
 * the three buttons vibrate and play a sound. The buttons are public and perform no action here.
 */
package de.dalroro.games.bubbleshooterdrone.panels;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.tools.Vibrator;

public class PausePanel extends GameObject implements ITouchListener{

	private DalroroSprite background;
	public DalroroSprite playButton;
	public DalroroSprite resetButton;
	public DalroroSprite abortButton;
	private SettingsPanel settingsPanel;

	public PausePanel(float x, float y){
		super(x, y, 0, 0);

		background = new DalroroSprite(0, 0, DroneAssets.startBackground01, false);
		background.setAlignment(LEFT, BOTTOM);
		addChild(background);

		// The play button is centred horizontally, and the reset and abort buttons sit below it at
		// one third and two thirds of the width.
		playButton = new DalroroSprite(BubbleShooterDrone.renderWidth / 2, 450, 160, 160, DroneAssets.playButton, true);
		playButton.setTouchRegion(DroneAssets.playButtonPressed);
		addChild(playButton);

		resetButton = new DalroroSprite(BubbleShooterDrone.renderWidth / 3, 320, 100, 100, DroneAssets.replaySymbol0, true);
		resetButton.setTouchRegion(DroneAssets.replaySymbol1);
		addChild(resetButton);

		abortButton = new DalroroSprite(BubbleShooterDrone.renderWidth / 3 * 2, 320, 100, 100, DroneAssets.abortButton, true);
		abortButton.setTouchRegion(DroneAssets.abortButtonPressed);
		addChild(abortButton);

		settingsPanel = new SettingsPanel(423, BubbleShooterDrone.renderHeight - 130);
		addChild(settingsPanel);

		// Opening here starts the slide-out tween at once, so the settings row is already
		// expanding when the pause screen appears.
		settingsPanel.open();
	}

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 worldPos){
		boolean result = false;

		// When the settings panel consumes the touch, this method returns true and gives no button
		// feedback. Any other touch returns false, even a press on one of the three buttons.
		if (settingsPanel.touch(gameObject, type, worldPos)){
			result = true;
		} else{
			if (type == TouchType.TOUCH_DOWN){
				if (gameObject == playButton || gameObject == resetButton || gameObject == abortButton){
					Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
					DroneAssets.playSound(DroneAssets.robotButtonSound, 0.4f);
				}
			}
		}

		return result;
	}
}
