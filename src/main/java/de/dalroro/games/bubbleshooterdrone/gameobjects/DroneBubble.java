/*
 * A ball in the bubble-shooter grid, drawn as a sprite whose art follows its color and power-up.
 * update dispatches on an int state each frame. FLYING moves by velocity and bounces off the side
 * walls. FALLING speeds downward until it passes floorY and explodes. EXPLODING shows a smoke
 * sprite in the parent for one second. BOMB_EXPLODE grows and spins for half a second. The two
 * WAIT states add frame time to waitTime and act once it reaches zero or more. Finished balls are
 * set to EXPLODED and hidden. Tweens and sounds go through DroneAssets.
 */
package de.dalroro.games.bubbleshooterdrone.gameobjects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.tools.Vibrator;

public class DroneBubble extends DalroroSprite {

	public static final int COLOR_PURPLE = 0;
	public static final int COLOR_PINK = 1;
	public static final int COLOR_BLACK = 2;
	public static final int COLOR_YELLOW = 3;
	public static final int COLOR_GREEN = 4;
	public static final int COLOR_RED = 5;
	public static final int COLOR_BLUE = 6;
	public static final int COLOR_ROCK = 7;
	public static final int COLOR_IS_POWER_BOMB = 8;
	public static final int COLOR_IS_POWER_COLORFUL = 9;

	public final static int FLYING = 0;
	public final static int EXPLODING = 1;
	public final static int FALLING = 2;
	public final static int EXPLODED = 3;
	public final static int BOMB_EXPLODE = 4;
	public final static int IDLE = 5;
	public final static int UPSET = 6;
	public final static int WAIT_FOR_EXPLODE = 7;
	public final static int WAIT_FOR_FALL = 8;

	public Vector2 collisionPosition;
	public float collisionTime;

	public float rotationSpeed;
	public float rotationAcc;
	public float flightTime;
	public final Vector2 rowCol;
	/**
	 * Hit circle with 85% of the radius, e.g. 17 for a radius of 20; it only follows the sprite
	 * when updateCircleBounds is called.
	 */
	public final Circle circleBounds;
	/**
	 * When true, wall bounces in flight make no sound or vibration.
	 */
	public boolean mute;
	/**
	 * A value below zero means no power-up; it also picks plain or filled ball art in setColor.
	 */
	public int powerUpType;

	private int state;
	private int color;
	private float displayRadius;
	private DalroroSprite powerUpSprite;
	private boolean hasStartedExploding;
	private DalroroSprite smoke;
	/**
	 * Time in the current FALLING, EXPLODING or BOMB_EXPLODE phase; a negative value delays that
	 * phase, as fall does with its wait.
	 */
	private float stateTime;
	private float waitTime;
	/**
	 * fall sets this to -1, so the gravity in updateFalling lowers velocity.y.
	 */
	private int velocityMultiplicator;
	private float floorY;
	/**
	 * Distance from a side wall at which a flying ball bounces: the radius plus the vibrate
	 * margin.
	 */
	private float sideMargin;

	/**
	 * setColor runs here while powerUpType is still 0, so setPowerup calls it again once the real
	 * power-up is known.
	 */
	public DroneBubble(int color, int powerup, float x, float y, float radius, float vibrateMargin) {
		super(x, y, radius * 2, radius * 2, DroneAssets.getBall(0), false);
		sideMargin = vibrateMargin + radius;
		displayRadius = radius;
		state = IDLE;

		setColor(color);

		circleBounds = new Circle(x, y, radius * 0.85F);
		updateCircleBounds();
		rowCol = new Vector2();

		setPowerup(powerup);
	}

	/**
	 * The overlay sprite is created once and reused later; a negative value only hides it.
	 */
	private void setPowerup(int powerup) {
		powerUpType = powerup;

		setColor(color);

		if (powerup > -1) {
			if (powerUpSprite == null) {
				powerUpSprite = new DalroroSprite(displayRadius, displayRadius, displayRadius * 1.1F, displayRadius * 1.1F, DroneAssets.getPowerUp(powerup), false);
				addChild(powerUpSprite);
			} else {
				powerUpSprite.setAnimation(DroneAssets.getPowerUp(powerup));
				powerUpSprite.visible = true;
			}
		} else if (powerUpSprite != null) {
			powerUpSprite.visible = false;
		}
	}

	@Override
	public void setSize(float radius, float vibrateMargin) {
		sideMargin = vibrateMargin + radius;
		displayRadius = radius * 0.9F;
		circleBounds.radius = radius * 0.85F;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		setUpsetState(state, 0.3F);
	}

	/**
	 * Changes state and refreshes the art only on a real change. Entering UPSET schedules a return
	 * to IDLE after minUpsetTime plus a random 0 to 1/3 second, so 0.3 to about 0.63 s through
	 * setState. The callback does nothing if another state was set in the meantime.
	 */
	public void setUpsetState(int state, float minUpsetTime) {
		if (this.state != state) {
			this.state = state;

			if (state == UPSET) {
				TweenCallback callback = new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (getState() == UPSET) {
							setState(IDLE);
						}
					}
				};
				Tween.call(callback).delay(minUpsetTime + DroneAssets.rand.nextFloat() / 3).start(DroneAssets.tweenManager);
			}
			setColor(color);
		}
	}

	/**
	 * A nonzero wait parks the ball in WAIT_FOR_EXPLODE, and updateWaitForExplode later calls
	 * explode(0). With no wait, the smoke goes into the parent, which must not be null, and the
	 * power-up overlay is removed.
	 */
	public void explode(float waitTime) {

		if (color == COLOR_IS_POWER_BOMB) {
			DroneAssets.playSound(DroneAssets.bombSound, 1);
		}

		if (waitTime != 0) {
			setState(WAIT_FOR_EXPLODE);
			this.waitTime = waitTime;

		} else {
			setState(EXPLODING);
			// A fall leaves its time behind; the explosion counts its second from zero.
			stateTime = 0;
			setScale(0.9F);

			smoke = new DalroroSprite(getX(), getY() - displayRadius, displayRadius * 2.3F, displayRadius * 3.4F, DroneAssets.woolSolveAnimation, false);
			getParent().addChild(smoke);

			if (powerUpSprite != null) {
				removeChild(powerUpSprite);
				powerUpSprite = null;
			}
		}
	}

	/**
	 * stateTime starts at -waitTime, so updateFalling does nothing until that much time has
	 * passed. Balls right of the screen center spin the other way, and velocity is reset so the
	 * fall starts from rest.
	 */
	public void fall(float waitTime, float rotationAcc, float floorY) {
		setState(FALLING);
		this.floorY = floorY;
		stateTime = -waitTime;

		rotationSpeed = 0;
		this.rotationAcc = rotationAcc;
		if (getX() > BubbleShooterDrone.renderWidth / 2) {
			this.rotationAcc *= -1;
		}

		velocityMultiplicator = -1;

		velocity.set(0, 0);
	}

	public void updateCircleBounds() {
		circleBounds.setPosition(getX(), getY());
	}

	public int getBubbleColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		// Values below the bomb are plain ball colors including rock; unknown values above the
		// power-up colors fall back to color 0 squashed to half height.
		if (color < COLOR_IS_POWER_BOMB) {
			if (powerUpType < 0) {
				setAnimation(DroneAssets.getBall(color));
			} else {
				setAnimation(DroneAssets.getBallFilled(color));
			}
		} else {

			switch (color) {
				case COLOR_IS_POWER_BOMB:
					setAnimation(DroneAssets.moonBombAnimation);
					break;

				case COLOR_IS_POWER_COLORFUL:
					setAnimation(DroneAssets.moonColorfulAnimation);
					break;

				default:
					this.color = 0;
					setScaleY(0.5F);
					setAnimation(DroneAssets.getBall(0));
					break;
			}
		}
	}

	public void update(float deltaTime) {
		switch (state) {
			case FALLING:
				updateFalling(deltaTime);
				break;

			case WAIT_FOR_FALL:
				updateWaitForFalling(deltaTime);
				break;

			case FLYING:
				updateFlying(deltaTime);
				break;

			case EXPLODING:
				updateExploding(deltaTime);
				break;

			case BOMB_EXPLODE:
				updateExplodingBomb(deltaTime);
				break;

			case WAIT_FOR_EXPLODE:
				updateWaitForExplode(deltaTime);
				break;

			default:
				break;
		}
	}

	/**
	 * Once waitTime reaches zero, the fall starts at once, reusing the stored spin and floor.
	 */
	private void updateWaitForFalling(float deltaTime) {
		waitTime += deltaTime;
		if(waitTime >= 0){
			waitTime = 0;
			fall(0, rotationAcc, floorY);
		}
	}

	private void updateFalling(float deltaTime) {
		stateTime += deltaTime;

		if (stateTime > 0) {
			// A ball that has moved fully off either side ends without exploding.
			if (getX() < -displayRadius || getX() > BubbleShooterDrone.renderWidth + displayRadius) {
				state = EXPLODED;
				visible = false;
			} else {

				// Gravity grows with elapsed time. At 0.5 s, velocity.y drops by 0.5 in that
				// frame. Velocity is added once per frame and is not scaled by deltaTime.
				velocity.y += stateTime * velocityMultiplicator;
				rotationSpeed += rotationAcc;
				rotation += rotationSpeed * deltaTime;

				addToPosition(velocity);

				// Passing below floorY while moving down turns the fall into an explosion with no
				// wait.
				if (getY() < floorY && velocity.y < 0) {
					explode(0);
				}
			}
		}
	}
	
	private void updateWaitForExplode(float deltaTime) {
		waitTime += deltaTime;
		if(waitTime >= 0){
			waitTime = 0;
			explode(0);
		}
	}

	private void updateExploding(float deltaTime) {
		stateTime += deltaTime;
		if (stateTime > 0) {

			// The art is cleared and the sound played once, on the first frame with positive time.
			// After that the smoke tracks the ball until a second has passed.
			if (!hasStartedExploding) {
				hasStartedExploding = true;
				setTextureRegion(DroneAssets.emptyFrame);
				DroneAssets.playSound(DroneAssets.robotDroneExplodeSound, 0.4F);
			}

			if (stateTime > 1) {
				state = EXPLODED;
				getParent().removeChild(smoke);
				visible = false;
			} else {
				smoke.setPosition(getPosition());
			}
		}
	}

	private void updateExplodingBomb(float deltaTime) {
		stateTime += deltaTime;
		if (stateTime > 0) {
			float maxTime = 0.5F;
			if (stateTime > maxTime) {
				state = EXPLODED;
				visible = false;
			} else {
				// Scale grows linearly from 1 to 5 over 0.5 s; at 0.25 s it is 1 + 4 * 0.5 = 3.
				// Rotation grows by 500 per second.
				setScale(1 + 4 * (stateTime / (maxTime)));
				rotation += (500 * deltaTime);

			}
		}
	}

	private void updateFlying(float deltaTime) {
		this.addToPosition(velocity.x * deltaTime, velocity.y * deltaTime);
		flightTime += deltaTime;
		rotation += rotationSpeed * deltaTime;

		// bounce off the left and right walls
		if (getX() < sideMargin) {
			// Mirrors the overshoot back inside the wall. With sideMargin 25 and x at 20, the ball
			// moves to 30 and its horizontal velocity flips.
			setX(sideMargin * 2 - getX());
			velocity.x = -velocity.x;

			if (!mute) {
				DroneAssets.playSound(DroneAssets.bumpSound, 0.4F, 0.1F);
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
		}

		if (getX() > BubbleShooterDrone.renderWidth - sideMargin) {
			// Same mirror at the right wall. With renderWidth 480 and sideMargin 25 the limit is
			// 455, so x at 460 becomes 960 - 50 - 460 = 450.
			setX(BubbleShooterDrone.renderWidth * 2 - sideMargin * 2 - getX());
			velocity.x = -velocity.x;

			if (!mute) {
				DroneAssets.playSound(DroneAssets.bumpSound, 0.1F, 0.4F);
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
			}
		}
	}

	/**
	 * Rebuilds the ball from color, power-up, position and radius, getting the vibrate margin back
	 * as sideMargin minus displayRadius, then copies state and velocity. Timers, rotation and
	 * rowCol start fresh.
	 */
	@Override
	public DroneBubble clone() {
		DroneBubble koala = new DroneBubble(getBubbleColor(), powerUpType, getX(), getY(), displayRadius, sideMargin - displayRadius);
		koala.setState(state);
		koala.velocity.set(velocity);
		return koala;
	}
}
