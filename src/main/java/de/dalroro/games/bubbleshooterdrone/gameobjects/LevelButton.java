/*
 * A level-select button that adds a lock icon when the level or its world is locked. A solved
 * level instead gets a check mark and three small stars, filled up to the level's best star count.
 * Touching a locked level also scales its lock.
 */
package de.dalroro.games.bubbleshooterdrone.gameobjects;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.LevelVO;
import de.dalroro.libgdx.DalroroSprite;

public class LevelButton extends BubbleButton {

	private LevelVO levelVO;
	private DalroroSprite lock;
	private DalroroSprite check;

	public LevelButton(float x, float y, LevelVO levelVO, String label, int worldIndex) {
		super(x, y, label, levelVO.isLocked(), worldIndex);

		this.levelVO = levelVO;

		// A lock shows if either the level or its whole world is locked, but only the level's own
		// lock disables the button.
		if (levelVO.isLocked() || DroneModel.getInstance().getWorldVO(worldIndex).isLocked()) {
			lock = new DalroroSprite(24, 24, DroneAssets.levelLock, false);
			addChild(lock);
		} else {
			if (levelVO.isSolved()) {
				check = new DalroroSprite(40, 40, DroneAssets.levelCheck, false);
				check.setScale(0.7F);
				addChild(check);

				int startX = 5;
				for (int i = 0; i < GameStars.MAX_STARS; i++) {
					DalroroSprite star = new DalroroSprite(startX, -10, DroneAssets.levelStar, false);
					star.setScale(0.9F);

					// A star past the best count shows empty. With 2 best stars, indexes 0 and 1
					// are filled and index 2 is empty.
					if (levelVO.getMaxStars() < i + 1) {
						star.setTextureRegion(DroneAssets.levelStarEmpty);
					}
					addChild(star);
					startX += 20;
				}
			}
		}
	}

	@Override
	public void setIsTouched(boolean value) {
		super.setIsTouched(value);
		float targetScale = value ? 1.1f : 1.0f;
		// The lock sprite always exists here, because a locked level alone makes the constructor
		// create it.
		if (levelVO.isLocked()) {

			lock.setScale(targetScale);
		}
	}
}
