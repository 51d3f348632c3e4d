/*
 * A 60 by 60 touchable button drawn as a drone sprite with an optional centered text label,
 * showing the empty drone art when created locked. While unlocked, touching it enlarges the sprite
 * and label. setLocked swaps the sprite to textures picked by the world index.
 */
package de.dalroro.games.bubbleshooterdrone.gameobjects;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;

public class BubbleButton extends GameObject {

	public static String TYPE = "koalaButton";

	protected DalroroSprite back;
	protected DalroroText label;

	private boolean locked;
	private int worldIndex;

	public BubbleButton(float x, float y, String text, boolean locked, int worldIndex) {
		super(x, y, 60, 60);
		this.locked = locked;
		this.worldIndex = worldIndex;

		type = TYPE;
		touchable = true;

		setAlignment(LEFT, BOTTOM);

		if (locked) {
			back = new DalroroSprite(24, 21, DroneAssets.levelDroneEmpty, false);
		} else {
			back = new DalroroSprite(24, 21, DroneAssets.levelDrone, false);
		}
		addChild(back);

		// An empty string means no label, so label stays null; setIsTouched then skips all touch
		// feedback.
		if (!"".equals(text)) {
			label = new DalroroText(25, 37, DroneAssets.font, "");
			label.setAlignment(CENTER, CENTER);
			label.setScale(0.7F);
			label.setText(text);
			addChild(label);
		}
	}

	public void setLocked(boolean value) {
		locked = value;
		if (locked) {
			back.setTextureRegion(DroneAssets.getLevelButtonPressed(worldIndex));
		} else {
			back.setTextureRegion(DroneAssets.getLevelButton(worldIndex));
		}
	}

	@Override
	public void setIsTouched(boolean value) {
		// Only a change in touch state acts, so repeated calls with the same value do nothing.
		if (isTouched != value) {
			isTouched = value;

			if (label != null) {
				if (!locked) {
					if (isTouched) {
						back.setScale(1.1F);
						label.setScale(0.8F);
					} else {
						back.setScale(1.0F);
						label.setScale(0.7F);
					}
				}
				back.setIsTouched(value);
			}
		}
	}
}
