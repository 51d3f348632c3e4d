/*
 * Builds a lock marker as a game object: a lock sprite at its origin and a text child below it
 * showing the unlock number.
 */
package de.dalroro.games.bubbleshooterdrone.screens;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.DalroroText;
import de.dalroro.libgdx.GameObject;

/**
 * Lock shown over a world, with a number below it.
 */
public class Worldlock extends GameObject {


	private DalroroSprite lock = new DalroroSprite(0f, 0f, DroneAssets.worldLock, true);
	private DalroroText starsLeft;

	public Worldlock(float x, float y, int unlock) {
		super(x, y);

		addChild(lock);

		// The text starts at scale 2, and warn shrinks it to 1.6.
		starsLeft = new DalroroText(-10, -78, DroneAssets.font, "");
		starsLeft.setAlignment(LEFT, BOTTOM);
		starsLeft.setScale(2);
		starsLeft.setText(""+unlock);
		addChild(starsLeft);
	}

	public void warn() {
		starsLeft.setScale(1.6f);
	}

}
