package de.dalroro.games.bubbleshooterdrone.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.gameobjects.DroneBubble;
import de.dalroro.games.bubbleshooterdrone.gameobjects.PowerUpSprite;
import de.dalroro.games.bubbleshooterdrone.model.DroneGamePlayModel;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.PowerUpVO;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.IGameListener;
import de.dalroro.libgdx.math.CollisionDetector;
import de.dalroro.libgdx.math.Vector2WithDistance;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drives the per-frame play logic: flying bubbles, collision and snapping onto the grid, bursting
 * and falling bubbles, camera scrolling, and win or fail. Every setter must be called before
 * update().
 */
public class DroneGameUpdater {

	public final List<TextField> scoreAnimations = new ArrayList<TextField>();

	private final Random rand = new Random();

	private final List<DroneBubble> explodingBubbles = new ArrayList<DroneBubble>();
	private DroneGamePlayModel model;
	private GameObject ui;
	private GameObject dynamicContainer;
	private GameObject staticContainer;
	private TweenManager tweenManager;

	private TweenCallback scoreShownCallback;
	private DroneBubble explodingBubble;
	private List<Vector2WithDistance> closestCoords;
	private IGameListener gameListener;
	private DroneModel worldModel = DroneModel.getInstance();
	private DroneBubble testBubble;

	private TweenCallback starCallback;
	private TweenCallback[] powerCallbacks;
	private List<GameObject> toRemove;

	private TweenCallback calcLowestCallback = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			model.calcLowestY();
		}
	};

	public void setGamePlayModel(DroneGamePlayModel gamePlayModel) {
		model = gamePlayModel;
	}

	public void setUI(GameObject ui) {
		this.ui = ui;
	}

	public void setDynamicContainer(GameObject dynamicContainer) {
		this.dynamicContainer = dynamicContainer;
	}

	public void setStaticContainer(GameObject staticContainer) {
		this.staticContainer = staticContainer;
	}

	public void setTweenManager(TweenManager tweenManager) {
		this.tweenManager = tweenManager;

		// The score callback does nothing; it is only scheduled after a burst.
		scoreShownCallback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
			}
		};
	}

	public void setGameListener(IGameListener gameListener) {
		this.gameListener = gameListener;
	}

	public void update(float deltaTime) {
		// Running, success and tweening states are updated here; any other state, including
		// GAME_OVER set by fail(), freezes the game logic.
		switch (model.state) {
		case DroneGamePlayModel.GAME_RUNNING:
			updateRunningScreen(deltaTime);
			break;
		case DroneGamePlayModel.GAME_SUCCESS:
			updateSuccessScreen(deltaTime);
			break;
		case DroneGamePlayModel.GAME_TWEEN_RUNNING:
			updateOnTween(deltaTime);
			break;
		default:
			break;
		}
	}

	public void fireBubble(Vector2 touchPoint) {
		// if y is below the start position, we do nothing
		if (touchPoint.y <= model.startPos.y) return;

		// increase the number of bubbles we've used in this level
		model.scoreBoard.numBubblesUsed++;

		model.nextBubbleReady = false;

		// we set the rotation speed randomly between 100 and 300 degrees/sec.
		// Randomly
		// change its direction, as well.
		model.gameBubble.rotationSpeed = rand.nextInt(200) + 100;

		if (rand.nextFloat() > 0.5) {
			model.gameBubble.rotationSpeed *= -1;
		}

		// Now we calculate the direction the bubble will be heading.
		// convert degrees to radians
		float radians = touchPoint.sub(model.gameBubble.getX(), model.gameBubble.getY()).angle() * MathUtils.degreesToRadians;

		model.gameBubble.velocity.x = (float) (Math.cos(radians) * worldModel.getSelectedWorldVO().bubbleSpeed);
		model.gameBubble.velocity.y = (float) (Math.sin(radians) * worldModel.getSelectedWorldVO().bubbleSpeed);

		model.gameBubble.setState(DroneBubble.FLYING);

		DroneAssets.playSound(DroneAssets.robotThrowSound, 0.7f);

		model.flyingBubbles.add(model.gameBubble);
	}

	private void updateSuccessScreen(float deltaTime) {
		updateExplodingBubbles(deltaTime);
	}

	private void updateRunningScreen(float deltaTime) {
		int numFlyingBubbles = model.flyingBubbles.size();
		for (int i = 0; i < numFlyingBubbles; i++) {
			DroneBubble flyingBubble = model.flyingBubbles.get(i);

			// We update flying bubbles at max a tenth of the bubble's radius per
			// step
			// to avoid missing collisions.
			float timeElapsed = 0;
			// The substep is the time the bubble takes to travel a tenth of a radius. For example,
			// with radius 25 and speed 500 the step is 25/5000 = 0.005 s.
			float step = model.bubbleRadius / (worldModel.getSelectedWorldVO().bubbleSpeed * 10);
			boolean collides = false;

			// Starting at 10 makes the first loop pass fetch colliders at once; after that they
			// are refreshed every 11 substeps.
			int stepCounter = 10;

			while (timeElapsed < deltaTime && !collides) {
				stepCounter++;

				if (stepCounter > 10) {
					// we get the bubbles we could eventually collide with
					model.getPotentialColliders(flyingBubble);
					stepCounter = 0;
				}

				timeElapsed += step;

				if (timeElapsed > deltaTime) {
					// The last substep is trimmed so that the total simulated time equals
					// deltaTime exactly.
					step -= timeElapsed - deltaTime;
				}

				flyingBubble.update(step);
				flyingBubble.updateCircleBounds();

				int numColliders = model.potentialColliders.size();
				for (int j = 0; j < numColliders; j++) {
					// we check collision with possible colliders
					if (CollisionDetector.detect(flyingBubble.circleBounds, model.potentialColliders.get(j).circleBounds)) {
						model.collisionColor = model.potentialColliders.get(j).getBubbleColor();
						collides = true;
						break;
					}
				}

				// If a flying bubble exceeds the playing field, we add it to
				// the level.
				if (flyingBubble.getY() >= model.levelHeight - model.bubbleRadius) {
					collides = true;
				}
			}

			if (collides) {
				// Yes, we found a collision!
				// We remove the bubble from the flying bubbles collection and
				// add it to the static bubbles.
				model.flyingBubbles.remove(flyingBubble);
				// The bubble was removed from the list being walked, so the index and the bound
				// are moved back to avoid skipping the next bubble.
				i--;
				numFlyingBubbles--;

				// we need to copy the last position of the bubble to the
				// collisionPosition variable
				// since the bubble will keep updating until the tween for
				// adding to grid has finished
				flyingBubble.collisionPosition.set(flyingBubble.getPosition());

				handleCollision(flyingBubble);
			}
		}

		if (model.numBubbles() == 0) {
			success();
		} else {
			// killDist is the gap between the lowest bubble and the launcher. Above 350 the camera
			// scrolls faster; at zero or below the level is failed.
			float killDist = model.lowestY - (model.startPos.y + model.bubbleRadius);

			if (killDist > 350f) {
				model.camY += worldModel.getSelectedWorldVO().camHighSpeed * deltaTime;
			} else {
				model.camY += worldModel.getSelectedWorldVO().camSpeed * deltaTime;
			}

			// The danger line and alarm start when the gap is under five radii, and the alarm
			// plays only when the line first appears.
			if (killDist < model.bubbleRadius * 5f) {
				if (!model.dangerLine.visible) {
					model.dangerLine.visible = true;
					DroneAssets.playSound(DroneAssets.robotAlarmSound, 1f);
					if (model.powerUpButtons[PowerUpVO.PUSHER].powerUpVO.value > 0) {
						showTutorial(PowerUpVO.PUSHER);
					}
				}
			} else {
				if (model.dangerLine.visible) {
					model.dangerLine.visible = false;
					hideTutorial(PowerUpVO.PUSHER);
				}
			}
			if (killDist <= 0) {
				fail();
			}
			updateOnTween(deltaTime);
		}
	}

	private void updateOnTween(float deltaTime) {
		model.scoreBoard.runningTime += deltaTime;

		// move the start position up according to the camera movement
		model.startPos.y = model.camY - ((BubbleShooterDrone.renderHeight / 2f) - DroneGamePlayModel.START_Y);

		if (model.nextBubbleReady) {
			// update the position of the bubble ready to shoot to the start
			// position
			model.gameBubble.setPosition(model.startPos);
		}

		updateExplodingBubbles(deltaTime);
	}

	private void fail() {
		Vibrator.vibrate(Vibrator.VibrationType.FAIL);

		worldModel.getSelectedLevelVO().addToNumFails(1);

		model.state = DroneGamePlayModel.GAME_OVER;

		DroneAssets.playSound(DroneAssets.robotAlarmSound, 1f);

		gameListener.fail();
	}

	private void success() {
		Vibrator.vibrate(Vibrator.VibrationType.WIN);

		model.state = DroneGamePlayModel.GAME_SUCCESS;

		model.scoreBoard.solved = true;

		if (model.scoreBoard.runningTime < worldModel.getSelectedLevelVO().getFastestSolve()) {
			worldModel.getSelectedLevelVO().setFastestSolve(model.scoreBoard.runningTime);
		}

		if (model.scoreBoard.score > worldModel.getSelectedLevelVO().getHighscore()) {
			worldModel.getSelectedLevelVO().setHighscore(model.scoreBoard.score);
		}

		if (model.scoreBoard.maxCombo > worldModel.getSelectedLevelVO().getMaxCombo()) {
			worldModel.getSelectedLevelVO().setMaxCombo(model.scoreBoard.maxCombo);
		}

		if (model.scoreBoard.stars > worldModel.getSelectedLevelVO().getMaxStars()) {
			worldModel.getSelectedLevelVO().setMaxStars(model.scoreBoard.stars);
		}

		if (!worldModel.getSelectedLevelVO().isSolved()) {
			worldModel.getSelectedLevelVO().setSolved(true);
			model.scoreBoard.isFirstSolve = true;
		}

		if (model.scoreBoard.numBubblesUsed < worldModel.getSelectedLevelVO().getMinBubblesUsed()) {
			worldModel.getSelectedLevelVO().setMinBubblesUsed(model.scoreBoard.numBubblesUsed);
		}

		worldModel.getSelectedLevelVO().addToNumSolves(1);

		// If bubbles are still exploding, success is reported later by updateExplodingBubbles once
		// the list is empty.
		if (explodingBubbles.size() == 0) {
			gameListener.success();
		}
	}

	private void updateExplodingBubbles(float deltaTime) {
		int j = explodingBubbles.size();
		for (int i = 0; i < j; i++) {
			explodingBubble = explodingBubbles.get(i);

			explodingBubble.update(deltaTime);

			if (explodingBubble.getState() == DroneBubble.EXPLODED) {
				explodingBubbles.remove(i);
				i--;
				j--;

				staticContainer.removeChild(explodingBubble);

				explodingBubble = null;
			}
		}

		// This fires on every frame while the state is GAME_SUCCESS and nothing is exploding; it is
		// not a one-time event.
		if (model.state == DroneGamePlayModel.GAME_SUCCESS && j == 0) {
			gameListener.success();
		}
	}

	private void handleCollision(DroneBubble collisionBubble) {
		model.hitBubble = collisionBubble;
		// we align the hit bubble on our invisible grid by calculating the
		// nearest index positions
		positionHitBubble(collisionBubble);

		// we calculate the position that the new bubble needs to move to
		Vector2 targetPosition = model.calcWorldPosition(model.hitBubble.rowCol);

		// and now we can correctly place its collision bounds
		model.hitBubble.circleBounds.setPosition(targetPosition);

		// in order to make the bubble look very bouncy and lively, we use the
		// Quad.OUT ease equation
		Tween.to(model.hitBubble, GameObjectAccessor.POSITION_XY, 0.2f).target(targetPosition.x, targetPosition.y).ease(Quad.OUT).start(tweenManager).setCallback(calcLowestCallback);

		// it is time to handle bubble bouncing
		model.calcNeighbours(model.hitBubble.rowCol);

		int len = model.neighbours.size();
		for (int i = 0; i < len; i++) {
			testBubble = model.neighbours.get(i);

			// We tween the neighbouring bubble, the new bubble points at, to
			// create
			// an overshoot effect around the new bubble.
			Tween.to(testBubble, GameObjectAccessor.POSITION_XY, 0.15f).delay(0.05f).target(testBubble.getX(), testBubble.getY()).ease(Quad.OUT).start(tweenManager);

			// we check their distances and move all found bubbles apart if they
			// come too close
			float length = targetPosition.set(model.hitBubble.getPosition()).sub(testBubble.getPosition()).len();

			// A neighbour within one diameter is pushed out along the line from the hit bubble to
			// exactly two radii. targetPosition is reused here as scratch space, so its earlier
			// target value is overwritten.
			if (length <= 2 * model.bubbleRadius) {
				targetPosition.scl(((-2 * model.bubbleRadius) / length));

				targetPosition.add(model.hitBubble.getPosition());

				Tween.to(testBubble, GameObjectAccessor.POSITION_XY, 0.05f).target(targetPosition.x, targetPosition.y).ease(Quad.OUT).start(tweenManager);
			}

			testBubble.setState(DroneBubble.UPSET);
		}

		// the bubble knows its grid position, so add it to the grid!
		model.addBubble(collisionBubble);

		// if we hit a bomb, the bomb is handled by the model.
		// if the drone drops onto us, we convert the drone color to the
		// color it hit (or a random available one) and check for three or
		// more bubbles
		switch (model.hitBubble.getBubbleColor()) {
		case DroneBubble.COLOR_IS_POWER_BOMB:
			model.handleBomb();
			break;
		case DroneBubble.COLOR_IS_POWER_COLORFUL:
			// Colours below rock are taken from the bubble that was hit; otherwise a random
			// available colour is used.
			if (model.collisionColor < DroneBubble.COLOR_ROCK) model.hitBubble.setColor(model.collisionColor);
			else model.hitBubble.setColor(model.getRandomAvailableColor());
			model.checkForThree();
			break;
		default:
			// So, if not a bomb or a drone, we check if 3 or more bubbles
			// need to burst, or, if they are no longer connected to the
			// grid, they have to fall down
			model.checkForThree();
			break;
		}

		// we start the bursting and falling bubbles
		explodeAndScore();
	}

	private void addPowerUp(DroneBubble bubble, float delay) {
		if (bubble.powerUpType >= 0) {
			// The callbacks are created lazily on the first power-up. Index i matches the position
			// of the power-up button.
			if (powerCallbacks == null) {
				// callbacks are created once and reused
				toRemove = new ArrayList<GameObject>();
				powerCallbacks = new TweenCallback[4];
				powerCallbacks[0] = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(0, source);
					}
				};
				powerCallbacks[1] = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(1, source);
					}
				};
				powerCallbacks[2] = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(2, source);
					}
				};
				powerCallbacks[3] = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargePowerUp(3, source);
					}
				};
				starCallback = new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						chargeStarIcon(source);
					}
				};
			}

			Vector2 targetPosition = new Vector2();

			TweenCallback callback = starCallback;

			// A star flies to the stars; other types fly to the matching button. If no button
			// matches, the sprite flies to (0,0) and the star callback is used.
			if (bubble.powerUpType != PowerUpVO.STAR) {
				int len = model.powerUpButtons.length;
				for (int i = 0; i < len; i++) {
					if (model.powerUpButtons[i].powerUpVO.type == bubble.powerUpType) {
						// position the tweened power-up sprite at the power-up
						// button, moved 6 pixels to the right
						targetPosition.set(model.powerUpButtons[i].getX() + 6, model.powerUpButtons[i].getY());
						callback = powerCallbacks[i];
						break;
					}
				}
			} else {
				model.scoreBoard.stars++;

				callback = starCallback;

				targetPosition.set(model.stars.getNextFlyToPosition());
			}

			Vector2 pos = calcTotalPosition(bubble);

			PowerUpSprite power = new PowerUpSprite(pos.x, pos.y, bubble.powerUpType);
			power.setScale(0.5f);
			toRemove.add(power);
			ui.addChild(power);

			// The duration falls between 0.5 and about 0.83 s. The sprite grows to full size over
			// the first half of the flight and shrinks back over the second half.
			float duration = 0.5f + DroneAssets.rand.nextFloat() / 3f;

			Tween.to(power, GameObjectAccessor.SCALE, duration / 2f).delay(delay).target(1).start(tweenManager);
			Tween.to(power, GameObjectAccessor.SCALE, duration / 2f).delay(duration / 2f + delay).target(0.5f).start(tweenManager);

			Tween.to(power, GameObjectAccessor.POSITION_XY, duration).delay(delay).ease(Cubic.INOUT).target(targetPosition.x, targetPosition.y).start(tweenManager).setCallback(callback);

			Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
		}
	}

	protected void chargeStarIcon(BaseTween<?> source) {
		model.stars.receiveStar(0);
		removeArrivedSprite(source);
	}

	/**
	 * With random durations the sprites arrive in any order, so the one removed is the target of
	 * the tween that arrived.
	 */
	private void removeArrivedSprite(BaseTween<?> source) {
		ui.removeChild(toRemove.remove(toRemove.indexOf(((Tween) source).getTarget())));
	}

	protected void chargePowerUp(int index, BaseTween<?> source) {
		model.powerUpButtons[index].powerUpVO.value++;
		model.powerUpButtons[index].updateText();
		model.powerUpButtons[index].showLootDrop();

		removeArrivedSprite(source);

		if (worldModel.getSelectedLevelVO().powerTutorial == index) showTutorial(index);
	}

	private void showTutorial(int index) {
		if (model.tutorialShowing != index) {
			DroneAssets.tweenManager.killTarget(model.tutorialArrow);
			model.tutorialShowing = index;
			model.tutorialArrow.setX(model.powerUpButtons[index].getX() + 10);
			model.tutorialArrow.setY(200);
			model.tutorialArrow.setScale(0.2f);
			Tween.to(model.tutorialArrow, GameObjectAccessor.SCALE, 0.1f).target(1).start(DroneAssets.tweenManager);
			Tween.to(model.tutorialArrow, GameObjectAccessor.POSITION_Y, 1f).delay(0.1f).ease(Bounce.OUT).target(100).start(DroneAssets.tweenManager);
			model.tutorialArrow.visible = true;
		}
	}

	private void hideTutorial(int index) {
		if (model.tutorialShowing == index) {
			model.tutorialArrow.visible = false;
			model.tutorialShowing = -1;
		}
	}

	/**
	 * calculates the camera adjusted position of a game object.
	 * 
	 * @param gameObject
	 *            the game object placed in the world
	 * @return the position of the game object relative to the camera
	 */
	public Vector2 calcTotalPosition(GameObject gameObject) {
		Vector2 pos = new Vector2(gameObject.getPosition());

		// The offset converts world y into screen y, with the camera centre mapped to half the
		// render height.
		pos.y -= model.camY - (BubbleShooterDrone.renderHeight / 2f);

		return pos;
	}

	private void explodeAndScore() {
		calcNewScore();

		if (startBubbleExplosions()) {
			Tween.call(scoreShownCallback).delay(0.45f).start(tweenManager);

			model.checkNextColorWithNewPool();

			Vibrator.vibrate(Vibrator.VibrationType.EXPLODE_BUBBLES);

			DroneAssets.playSound(DroneAssets.bumpSound, 0.7f);
		} else {
			// no bubbles were bursting
			DroneAssets.playSound(DroneAssets.bumpSound, 0.7f);

			Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
		}
	}

	private int calcNewScore() {
		// A bursting bubble scores 1 and a falling bubble scores 2. For example, 3 burst plus 4
		// fallen gives 3 + 8 = 11 points, and a combo of 7.
		int newPoints = model.readyToBlow.size() * DroneGamePlayModel.EXPLODE_POINTS;
		newPoints += model.readyToFall.size() * DroneGamePlayModel.FALL_POINTS;
		model.scoreBoard.score += newPoints;

		if ((model.readyToBlow.size() + model.readyToFall.size()) > model.scoreBoard.maxCombo) {
			model.scoreBoard.maxCombo = (model.readyToBlow.size() + model.readyToFall.size());
		}

		return newPoints;
	}

	private boolean startBubbleExplosions() {
		int len = model.readyToFall.size();
		int i = 0;
		for (; i < len; i++) {
			explodingBubble = model.readyToFall.get(i);

			explodingBubble.fall(rand.nextFloat() * 0.3f, 5 * (rand.nextFloat() + 0.5f), model.startPos.y - 70f - DroneAssets.rand.nextInt(55));

			explodingBubbles.add(explodingBubble);
		}

		len = model.readyToBlow.size();
		for (i = 0; i < len; i++) {
			explodingBubble = model.readyToBlow.get(i);

			float delay = 0.3f + i * 0.05f;

			addPowerUp(explodingBubble, delay);

			// A negative start time works with the positive power-up delay, so each burst is
			// staggered by 0.05 s.
			explodingBubble.explode(-delay);
			explodingBubbles.add(explodingBubble);
		}

		boolean exploded;

		// Only bursting bubbles count as an explosion; falling bubbles alone return false.
		if (len > 0) {
			exploded = true;
			model.calcLowestY();
		} else {
			exploded = false;
		}

		return exploded;
	}

	private void positionHitBubble(DroneBubble collisionBubble) {
		// collect grid positions that are adjacent to the collision
		closestCoords = model.calcClosestCoordinates(collisionBubble.collisionPosition, 7, false);

		// find the first one of these that are not taken
		int jump = 0;
		int len = closestCoords.size();
		for (int i = 0; i < len; i++) {
			if (!model.isTaken(closestCoords.get(i))) {
				// If every candidate cell is taken, jump stays 0 and the closest cell is used,
				// even though it is occupied.
				jump = i;
				break;
			}
		}

		model.hitBubble.setState(DroneBubble.UPSET);
		model.hitBubble.rowCol.set(closestCoords.get(jump));

		dynamicContainer.removeChild(collisionBubble);
		staticContainer.addChild(collisionBubble);
	}

	public void prepareNextGameBubble() {
		model.createNewGameBubble(model.nextColor);

		TweenCallback fadeInNewBubbleCallback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				model.gameBubble.setPosition(model.startPos);
				dynamicContainer.addChild(model.gameBubble);

				model.previewBubble.setPosition(280, 75);

				model.nextColor = model.getRandomAvailableColor();
				model.previewBubble.setColor(model.nextColor);
				// Only a placed bubble may be fired.
				model.nextBubbleReady = true;
			}
		};

		TweenCallback showFadeInAnimationCallback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				model.basketAnimation.setStateTime(0);
				model.soldier.setAnimation(DroneAssets.soldierIdleAnimation);
			}
		};

		float targetScale = model.bubbleRadius / DroneGamePlayModel.PREVIEW_RADIUS;

		// The preview bubble moves to the launcher over 0.1 s while scaling from the preview radius
		// to the bubble radius. The new game bubble appears after 0.25 s, and the whole timeline
		// starts 0.2 s late.
		Timeline.createParallel().push(Tween.to(model.previewBubble, GameObjectAccessor.POSITION_XY, 0.1f).target(BubbleShooterDrone.renderWidth / 2, DroneGamePlayModel.START_Y)).push(Tween.to(model.previewBubble, GameObjectAccessor.SCALE, 0.1f).target(targetScale)).push(Tween.call(fadeInNewBubbleCallback).delay(0.25f)).push(Tween.call(showFadeInAnimationCallback).delay(0.1f)).delay(0.2f).start(tweenManager);
		model.soldier.setAnimation(DroneAssets.soldierReloadAnimation);
		model.soldier.setStateTime(0);
	}

}
