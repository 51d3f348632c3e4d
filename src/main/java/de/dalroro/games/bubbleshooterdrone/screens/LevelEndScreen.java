/*
 * Shows the outcome of a finished level and lets the player choose where to go next. The
 * constructor sets up the model and view first. Only then does it decide whether to show an
 * interstitial ad before starting the animation, and it sets isInited last, so render draws
 * nothing until all sprites exist. On a win, stars fly in one after another. A tween callback then
 * reveals the buttons, which start out hidden. Every screen change goes through fadeAllOut. Its
 * locked flag lets only the first request through, and that request waits for the soldier's
 * beam-out animation if the soldier is present.
 */
package de.dalroro.games.bubbleshooterdrone.screens;

import static de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone.renderHeight;
import static de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone.renderWidth;
import static de.dalroro.games.bubbleshooterdrone.DroneAssets.*;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.gameobjects.GameStars;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.Scoreboard;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.platforms.AdListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.tools.Vibrator;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class LevelEndScreen implements Screen, ITouchListener, IBackListener {

	private BubbleShooterDrone game;
	private DroneModel worldModel;
	private SpriteContainer renderer;
	private OrthographicCamera camera;

	private DalroroSprite background;
	private DalroroSprite playNextButton, abortButton, replayButton, leaderboardBtn, achievementsBtn;
	private DalroroSprite text, soldier, laughingDrone;

	private GameStars stars;
	private Scoreboard scoreBoard;
	/**
	 * Seconds added up in render on a win until the soldier sprite appears. It is reset to zero in
	 * createUI.
	 */
	private float waitTime;

	/**
	 * Set by the first fadeAllOut call. After that, further button or back presses queue no second
	 * screen change.
	 */
	private boolean locked;

	private static final int maxItems = 1000;
	private static int counter = 0;

	/**
	 * Guards render so that no frame is drawn before the constructor has finished.
	 */
	private boolean isInited;

	public LevelEndScreen(BubbleShooterDrone game, Scoreboard scoreBoard) {
		this.game = game;
		this.scoreBoard = scoreBoard;

		initModel();
		initView();

		// Must run after initView, because startAnimation uses the stars and buttons built there.
		checkInterstitial();

		isInited = true;

		DalroroAds.getInstance().showBanner(true);

	}

	private void initModel() {
		worldModel = DroneModel.getInstance();
	}

	protected void initView() {
		createRenderer();
		createUI();
	}

	private void createRenderer() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, renderWidth, renderHeight);

		renderer = new SpriteContainer();
		renderer.init(maxItems, camera);
		// The renderer becomes the input processor and passes touches and back presses to this
		// screen through the two listener fields.
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;

		renderer.backListener = this;
	}

	private void createUI() {

		// The stars object is only created in the solved branch, so any later use of stars must
		// also check scoreBoard.solved.
		if (scoreBoard.solved) {
			DroneAssets.setMusicType(MusicType.WINNING);
			background = new DalroroSprite(renderWidth / 2, renderHeight / 2, renderWidth, renderHeight, backgroundWin,
					false);
			text = new DalroroSprite(240, 600, winnerText, false);
			renderer.addChild(text);

			waitTime = 0;
			stars = new GameStars(175, 550, 2, true);
			renderer.addChild(stars);

			DroneAssets.playSound(beamerSound, 1);
		} else {
			DroneAssets.setMusicType(MusicType.LOSING);
			background = new DalroroSprite(renderWidth / 2, renderHeight / 2, renderWidth, renderHeight,
					backgroundLoose, false);
			text = new DalroroSprite(240, 620, loserText, false);
			renderer.addChild(text);

			laughingDrone = new DalroroSprite(240, 400, droneLoseAnimation, false);
			renderer.addChild(laughingDrone);
		}
		// Added after the branch, since both branches assign background.
		renderer.addBackground(background);

		DalroroSprite hud = new DalroroSprite(0, 0, hudBack, false);
		hud.setAlignment(GameObject.LEFT, GameObject.BOTTOM);
		renderer.addChild(hud);

		replayButton = new DalroroSprite(65, 38, replaySymbol0, true);
		replayButton.setTouchRegion(replaySymbol1);
		renderer.addChild(replayButton);

		abortButton = new DalroroSprite(415, 38, DroneAssets.abortButton, true);
		abortButton.setTouchRegion(abortButtonPressed);
		renderer.addChild(abortButton);

		playNextButton = new DalroroSprite(240, 38, hudPlayButton, true);
		playNextButton.setTouchRegion(hudPlayButtonPressed);
		renderer.addChild(playNextButton);

		leaderboardBtn = new DalroroSprite(BubbleShooterDrone.renderWidth - 45, 475, googlePlayLeaderboardButton, true);
		leaderboardBtn.setTouchRegion(googlePlayLeaderboardButtonPressed);
		renderer.addChild(leaderboardBtn);

		achievementsBtn = new DalroroSprite(45, 465, googlePlayAchievementButton, true);
		achievementsBtn.setTouchRegion(googlePlayAchievementButtonPressed);
		renderer.addChild(achievementsBtn);

		// hidden until the start animation has finished
		replayButton.visible = false;
		abortButton.visible = false;
		playNextButton.visible = false;
		achievementsBtn.visible = false;
		leaderboardBtn.visible = false;
	}

	private void checkInterstitial() {
		// The ad is only considered past the first level, with a random chance of about one in
		// three (nextFloat above 0.66), and only if one is already loaded. While the ad is open
		// the buttons stay hidden, because startAnimation runs only from onAdClosed.
		if (worldModel.getSelectedLevelIndex() > 0 && rand.nextFloat() > 0.66f
				&& DalroroAds.getInstance().hasInterstitialLoaded()) {
			// show an interstitial and start the animation once it is closed.

			DalroroAds.getInstance().setInterstitialListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdClosed() {
					startAnimation();
				}
			});

			DalroroAds.getInstance().showInterstitial();
		} else {
			startAnimation();
		}

	}

	private void startAnimation() {
		float delay = 0.9f;
		if (scoreBoard.solved) {
			// Star i arrives at 0.9 + 0.6·i seconds. For example, three stars land at 0.9, 1.5 and
			// 2.1, and delay becomes 0.9 + 3·0.6 = 2.7, so the buttons appear after the last star.
			for (int i = 0; i < scoreBoard.stars; i++) {
				stars.receiveStar(0.9f + i * 0.6f);
			}
			delay += scoreBoard.stars * 0.6f;
		}

		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				showButtons();
			}
		};
		Tween.call(callback).delay(delay).start(tweenManager);

	}

	protected void showButtons() {
		replayButton.visible = true;
		abortButton.visible = true;
		leaderboardBtn.visible = true;
		achievementsBtn.visible = true;

		// The next-level button is offered only when the level was solved and the model reports
		// another level.
		if (scoreBoard.solved && worldModel.hasNextLevel()) {
			playNextButton.visible = true;

		}

		TweenCallback greatCallback = new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				playSound(heavenPurchaseSound, 0.7f);
			}
		};

		// Clearing the flag on the shared model means the "new" badge shows once per new
		// highscore. The badge grows from scale 0.01 to 0.7 with elastic easing, and the sound
		// plays shortly after.
		if (worldModel.hasNewHighscore) {
			worldModel.hasNewHighscore = false;
			DalroroSprite animationNew = new DalroroSprite(leaderboardBtn.getX() - 20, leaderboardBtn.getY() + 25,
					googlePlay_new, false);
			animationNew.rotation = 30;
			animationNew.setScale(0.01f);
			renderer.addChild(animationNew);
			Tween.to(animationNew, GameObjectAccessor.SCALE, 0.7f).target(0.7f).start(tweenManager).ease(Elastic.OUT)
					.delay(0.2f);

			Tween.call(greatCallback).delay(0.3f).start(tweenManager);
		}

		achievementsBtn.visible = true;

		if (worldModel.hasNewAchievement) {
			worldModel.hasNewAchievement = false;
			DalroroSprite animationNew = new DalroroSprite(achievementsBtn.getX() + 20, achievementsBtn.getY() + 25,
					googlePlay_new, false);
			animationNew.rotation = -30;
			animationNew.setScale(0.01f);
			renderer.addChild(animationNew);
			Tween.to(animationNew, GameObjectAccessor.SCALE, 0.7f).target(0.7f).start(tweenManager).ease(Elastic.OUT)
					.delay(0.4f);

			Tween.call(greatCallback).delay(0.5f).start(tweenManager);
		}

	}

	@Override
	public void render(float deltaTime) {
		if (!isInited)
			return;

		// On a win, the soldier is created once, after more than 0.6 seconds of rendering. On a
		// loss soldier stays null, so fadeAllOut skips the beam-out.
		if (soldier == null && scoreBoard.solved) {
			waitTime += deltaTime;
			if (waitTime > 0.6f) {
				soldier = new DalroroSprite(240, 490, soldierBeamInAnimation, false);
				renderer.addChild(soldier);
			}
		}

		renderer.render(deltaTime);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Releases the sprite container built in createRenderer.
		renderer.dispose();
	}

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint) {
		// Actions fire on touch-up. Touch-down only gives feedback through vibration and a button
		// sound. Returning true marks the touch as handled by a button.
		if (type == TouchType.TOUCH_UP) {
			if (gameObject == replayButton) {
				tryAgain();
				return true;
			}
			if (gameObject == playNextButton) {
				startNextLevel();
				return true;
			}
			if (gameObject == leaderboardBtn) {
				worldModel.playHelper.showLeaderboard();
				return true;
			}
			if (gameObject == achievementsBtn) {
				worldModel.playHelper.showAchievements();
				return true;
			}
			if (gameObject == abortButton) {
				// The abort button takes the same path as the hardware back key.
				backPressed();
				return true;
			}
		} else if (type == TouchType.TOUCH_DOWN) {
			if (gameObject == replayButton || gameObject == playNextButton || gameObject == playNextButton
					|| gameObject == abortButton || gameObject == leaderboardBtn || gameObject == achievementsBtn) {
				Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
				playSound(robotButtonSound, 0.4f);

			}
		}
		// Touches on anything other than the buttons are left unhandled.
		return false;
	}

	private void tryAgain() {
		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// The retry runs only after fadeAllOut's delay, so the soldier can finish beaming
				// out first.
				game.setScreen(new DroneGameScreen(game));
			}
		};
		fadeAllOut(callback);

	}

	private void startNextLevel() {
		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// hasNextLevel is checked again when the fade ends. If no level follows, the
				// player lands on the level list instead.
				if (worldModel.hasNextLevel()) {
					worldModel.selectNextLevel();
					game.setScreen(new DroneGameScreen(game));
				} else {
					game.setScreen(new DroneLevelsScreen(game));
				}
			}
		};

		fadeAllOut(callback);
	}

	@SuppressWarnings("rawtypes")
	private void fadeAllOut(TweenCallback callback) {
		// Only the first call schedules a screen change, because locked is never reset on this
		// screen.
		if (!locked) {
			locked = true;
			// beam out
			float delay = 0;
			if (soldier != null) {
				playSound(beamerSound, 1);
				soldier.setAnimation(soldierBeamOutAnimation);
				soldier.setStateTime(0);
				// The screen change waits exactly as long as the beam-out animation. Without a
				// soldier the delay stays zero and the callback fires on the next tween update.
				delay = soldierBeamOutAnimation.getAnimationDuration();
			}
			Tween.call(callback).delay(delay).start(tweenManager);
		}
	}

	@Override
	public void backPressed() {
		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Back and abort both return to the level selection screen.
				game.setScreen(new DroneLevelsScreen(game));
			}
		};
		fadeAllOut(callback);
	}

}
