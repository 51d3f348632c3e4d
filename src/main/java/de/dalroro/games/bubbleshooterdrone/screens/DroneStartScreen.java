/*
 * Builds the main menu on a SpriteContainer that takes input and reports touches and back presses
 * to this screen. Buttons give sound and vibration on touch-down and act on touch-up, while the
 * settings panel gets first claim on every touch. Play sets isLocked, hides the play button and
 * moves to the levels screen, after which every touch is swallowed. Back shows an interstitial
 * when one is loaded and exits when it closes, otherwise it exits at once; exiting unloads
 * DroneLoadManager first.
 */
package de.dalroro.games.bubbleshooterdrone.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.DroneAssets;
import de.dalroro.games.bubbleshooterdrone.controller.DroneLoadManager;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.panels.SettingsPanel;
import de.dalroro.libgdx.DalroroSprite;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.SpriteContainer;
import de.dalroro.libgdx.input.IBackListener;
import de.dalroro.libgdx.input.ITouchListener;
import de.dalroro.libgdx.input.TouchType;
import de.dalroro.libgdx.platforms.AdListener;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.tools.Vibrator;

public class DroneStartScreen implements Screen, ITouchListener, IBackListener {

	/**
	 * Also passed to DroneAssets.trackView as this screen's view name.
	 */
	public final static String ID = "DroneStartScreen";

	private static final String TAG = "DroneStartScreen";

	private static final int maxItems = 400;

	private OrthographicCamera camera;
	private SpriteContainer renderer;
	private BubbleShooterDrone game;
	private final DroneModel worldModel;
	private DalroroSprite logo;
	private DalroroSprite background;
	private DalroroSprite playButton;
	private DalroroSprite adFreeButton;
	private DalroroSprite moreGamesButton;
	private SettingsPanel settingsPanel;
	private DalroroSprite achievementsButton;
	private DalroroSprite highscoreButton;
	/**
	 * Set by startGame and never cleared here; once true, touch consumes every event without
	 * acting.
	 */
	private boolean isLocked;

	public DroneStartScreen(BubbleShooterDrone game) {
		this.game = game;

		worldModel = DroneModel.getInstance();
		createRenderer();
		createUI();

		DroneAssets.trackView(ID);
		DroneAssets.setMusicType(DroneAssets.MusicType.MENU);
		DalroroAds.getInstance().hideBanner();

	}

	private void createRenderer() {
		camera = new OrthographicCamera();
		camera.setToOrtho(false, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight);
		renderer = new SpriteContainer();
		renderer.backListener = this;
		renderer.init(maxItems, camera);
		Gdx.input.setInputProcessor(renderer);
		renderer.touchListener = this;
	}

	private void createUI() {
		background = new DalroroSprite(BubbleShooterDrone.renderWidth / 2, BubbleShooterDrone.renderHeight / 2, BubbleShooterDrone.renderWidth, BubbleShooterDrone.renderHeight, DroneAssets.startBackground01, false);
		// The background goes in through addBackground, unlike the buttons, which are added with
		// addChild.
		renderer.addBackground(background);

		logo = new DalroroSprite(BubbleShooterDrone.renderWidth / 2, 410, DroneAssets.logo, false);
		renderer.addChild(logo);

		playButton = new DalroroSprite(BubbleShooterDrone.renderWidth / 2, 220, DroneAssets.playButton, true);
		playButton.setTouchRegion(DroneAssets.playButtonPressed);
		renderer.addChild(playButton);

		adFreeButton = new DalroroSprite(240, BubbleShooterDrone.renderHeight - 60, DroneAssets.noAdsButton, true);
		adFreeButton.setTouchRegion(DroneAssets.noAdsButtonPressed);
		renderer.addChild(adFreeButton);

		moreGamesButton = new DalroroSprite(420, BubbleShooterDrone.renderHeight - 60, DroneAssets.moreGamesButton, true);
		moreGamesButton.setTouchRegion(DroneAssets.moreGamesButtonPressed);
		renderer.addChild(moreGamesButton);

		highscoreButton = new DalroroSprite(370, 35, DroneAssets.googlePlayLeaderboardButton, true);
		highscoreButton.setTouchRegion(DroneAssets.googlePlayLeaderboardButtonPressed);
		renderer.addChild(highscoreButton);

		achievementsButton = new DalroroSprite(450, 40, DroneAssets.googlePlayAchievementButton, true);
		achievementsButton.setTouchRegion(DroneAssets.googlePlayAchievementButtonPressed);
		renderer.addChild(achievementsButton);

		settingsPanel = new SettingsPanel(423, BubbleShooterDrone.renderHeight - 150);
		renderer.addChild(settingsPanel);

		// On the IOS store, the more-games, achievements and leaderboard buttons are hidden.
		switch (BubbleShooterDrone.appStore) {
			case IOS:
				moreGamesButton.visible = false;
				achievementsButton.visible = false;
				highscoreButton.visible = false;
				break;
			default:
				break;
		}
		// The no-ads button is hidden when the model reports the player as ad-free.
		if (worldModel.isAdFree()) {
			adFreeButton.visible = false;
		}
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
		renderer.dispose();
		Gdx.app.log(TAG, "dispose()");
	}

	// ///////////////////////////////
	// ////////// LOOP //////////////
	// /////////////////////////////

	@Override
	public void render(float delta) {
		renderer.render(delta);
	}

	// ///////////////////////////////
	// ////////// INPUT /////////////
	// /////////////////////////////

	public boolean handleBackPress() {
		return false;
	}

	@Override
	public boolean touch(GameObject gameObject, int type, Vector2 touchPoint) {
		// Returning true here marks each touch as handled, so nothing on the menu reacts after
		// Play.
		if (isLocked) {
			return true;
		}
		// Touches claimed by the settings panel never reach the menu buttons.
		if (settingsPanel.touch(gameObject, type, touchPoint)) {
			return true;
		}

		switch (type) {
			// Buttons act on release.
			case TouchType.TOUCH_UP:
				if (gameObject == playButton) {
					startGame();
					return true;
				} else if (gameObject == moreGamesButton) {
					showMoreGames();
					return true;
				} else if (gameObject == highscoreButton) {

					worldModel.playHelper.showLeaderboard();
					return true;
				} else if (gameObject == adFreeButton) {
					// The purchase request goes through the model's purchase manager; the button's
					// visibility is set only when the UI is built.
					worldModel.purchaseManager.purchasePremium();

					return true;
				} else if (gameObject == achievementsButton) {
					worldModel.playHelper.showAchievements();
					return true;
				}
				break;
			case TouchType.TOUCH_DOWN:
				// Touch-down feedback covers only these four buttons; the action itself waits for
				// release.
				if (gameObject == playButton || gameObject == achievementsButton || gameObject == highscoreButton || gameObject == moreGamesButton) {
					DroneAssets.playSound(DroneAssets.robotButtonSound, 0.4f);
					Vibrator.vibrate(Vibrator.VibrationType.BUTTON);
				}

				break;
		}
		return false;

	}

	private void showMoreGames() {
		worldModel.playHelper.showMoreGames();

	}

	private void startGame() {
		// The lock and the hidden play button are set before the levels screen is created, so
		// later touches do not start it a second time.
		isLocked = true;
		playButton.visible = false;
		game.setScreen(new DroneLevelsScreen(game));
	}

	@Override
	public void backPressed() {
		// With an interstitial loaded, exit is deferred to the listener's onAdClosed; without one,
		// the app exits immediately.
		if (DalroroAds.getInstance().hasInterstitialLoaded()) {
			AdListener adlistener = new AdListener() {
				@Override
				public void onAdClosed() {
					exit();
				}
			};
			DalroroAds.getInstance().setInterstitialListener(adlistener);
			DalroroAds.getInstance().showInterstitial();
		} else {
			exit();
		}

	}

	private void exit() {
		// Loaded assets are released before the application is asked to exit.
		DroneLoadManager.unload();
		Gdx.app.exit();
	}

}
