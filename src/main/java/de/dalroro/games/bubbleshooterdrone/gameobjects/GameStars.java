/*
 * A row of three star sprites that start empty and are filled one by one with tweens. For the next
 * star, receiveStar schedules a reset to full scale, a coin sound with the filled star art 0.2 s
 * later, and an elastic scale tween. Three counters track how many stars were requested, started
 * and turned. getNextFlyToPosition hands out the screen spot of each star in turn.
 */
package de.dalroro.games.bubbleshooterdrone.gameobjects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class GameStars extends GameObject {

	public static final int MAX_STARS = 3;

	private float mSuperScale;
	private boolean useLarge;
	private DalroroSprite[] stars;
	private int numStars;
	private TweenCallback soundCallback;
	private int numTurned;
	private TweenCallback startCallback;
	private int numStarted;
	private int posCounter;

	public GameStars(float x, float y, float superScale, boolean useLarge) {
		super(x, y);

		mSuperScale = superScale;
		this.useLarge = useLarge;

		stars = new DalroroSprite[MAX_STARS];

		for (int i = 0; i < MAX_STARS; i++) {
			// Stars are 33 units apart times superScale; at scale 2 they sit at x 0, 66 and 132.
			stars[i] = new DalroroSprite(mSuperScale * 33 * i, 0, DroneAssets.levelStarEmpty, false);
			stars[i].setScale(mSuperScale);
			addChild(stars[i]);
		}

		soundCallback = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				DroneAssets.playSound(DroneAssets.coinSound);
				if (GameStars.this.useLarge) {
					stars[numTurned].setTextureRegion(DroneAssets.bonusStar);
				} else {
					stars[numTurned].setTextureRegion(DroneAssets.bonusStar);
				}
				// The callbacks act on the star their counter points at, not on one passed in, so
				// stars fill left to right in the order the callbacks fire.
				numTurned++;
			}
		};
		
		startCallback = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				stars[numStarted].setScale(mSuperScale);
				numStarted++;
			}
		};
	}

	public Vector2 getNextFlyToPosition() {
		Vector2 nextPos = new Vector2(getPosition());
		// Each call moves one slot further right, e.g. the third call at scale 2 adds 66; the
		// counter only grows here.
		nextPos.x += mSuperScale * posCounter * 33;
		posCounter++;
		return nextPos;
	}

	public void receiveStar(float delay) {
		Tween.call(startCallback).delay(delay).start(DroneAssets.tweenManager);
		Tween.call(soundCallback).delay(0.2F + delay).start(DroneAssets.tweenManager);

		// The tween scales the star to 36% of super scale; receiving more than three stars overruns
		// the array.
		Tween.to(stars[numStars], GameObjectAccessor.SCALE, 0.6F).target(mSuperScale * 0.36F).delay(delay).ease(Elastic.OUT).start(DroneAssets.tweenManager);
		numStars++;

	}
}
