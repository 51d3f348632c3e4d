/*
 * An icon for one power-up type that shows its animated art when filled and an empty texture
 * otherwise. It starts filled, replacing the placeholder animation passed to the parent
 * constructor.
 */
package de.dalroro.games.bubbleshooterdrone.gameobjects;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.DalroroSprite;

public class PowerUpSprite extends DalroroSprite {

	private int powerupType;

	public PowerUpSprite(float x, float y, int powerupType) {
		super(x, y, DroneAssets.moonColorfulAnimation, false);
		
		this.powerupType = powerupType;

		setFilled(true);
	}

	public void setFilled(boolean value ) {
		if (value) {
			setAnimation(DroneAssets.getPowerUp(powerupType));
		} else {
			setTextureRegion(DroneAssets.getPowerUpEmpty(powerupType));
		}
	}
}
