/*
 * Wires the platform services into the game and drives it each frame. The constructor stores them
 * in static or singleton holders. create() then reads them, so it must follow the constructor: it
 * sets up tweening and settings, starts purchases, decides whether to load or destroy ads, and
 * opens the loading screen. render() draws the active screen and then advances the shared tweens.
 */
package de.dalroro.games.bubbleshooterdrone;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;

import de.dalroro.games.bubbleshooterdrone.model.DroneGamePlayModel;
import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.games.bubbleshooterdrone.model.GamePlayAccessor;
import de.dalroro.games.bubbleshooterdrone.screens.DroneLoadingScreen;
import de.dalroro.libgdx.GameObject;
import de.dalroro.libgdx.platforms.DalroroAds;
import de.dalroro.libgdx.platforms.IAdManager;
import de.dalroro.libgdx.platforms.IPlayHelper;
import de.dalroro.libgdx.platforms.IProgressUpdateManager;
import de.dalroro.libgdx.platforms.IPurchaseManager;
import de.dalroro.libgdx.platforms.ITracker;
import de.dalroro.libgdx.tween.GameObjectAccessor;

public class BubbleShooterDrone extends Game {

	public static AppStore appStore;
	public static float renderWidth = 480f;
	public static float renderHeight = 800f;
	private IPlayHelper playHelper;

	public BubbleShooterDrone(IPurchaseManager purchaseManager, IAdManager platformManager, ITracker tracker, AppStore appStore, IPlayHelper playHelper, IProgressUpdateManager progressUpdateManager) {
		// Static, so each construction overwrites the store that all code reads.
		BubbleShooterDrone.appStore = appStore;

		DroneAssets.setTracker(tracker);

		DalroroAds.getInstance().setPlatformManager(platformManager);

		this.playHelper = playHelper;

		DroneModel.getInstance().progressUpdateManager = progressUpdateManager;
		DroneModel.getInstance().purchaseManager = purchaseManager;
	}

	@Override
	public void create() {
		DroneModel.getInstance().playHelper = playHelper;

		// The back key is caught so it does not close the app.
		Gdx.input.setCatchBackKey(true);

		initTweenManager();

		// initialize the per app settings
		DroneModel.getInstance().initSettings();

		DroneModel.getInstance().purchaseManager.initPurchases();

		// An ad-free purchase overrides the store passed in, so the switch below destroys ads
		// instead of loading an interstitial.
		if (DroneModel.getInstance().isAdFree()) appStore = AppStore.GOOGLE_PLAY_AD_FREE;

		switch (appStore) {
		case GOOGLE_PLAY:
		case IOS:
			DalroroAds.getInstance().loadInterstitial();
			break;
		case GOOGLE_PLAY_AD_FREE:
			DalroroAds.getInstance().destroy();
			break;
		}

		setScreen(new DroneLoadingScreen(this));
	}

	private void initTweenManager() {
		DroneAssets.tweenManager = new TweenManager();

		// Registration must happen before any tween targets these classes.
		Tween.registerAccessor(GameObject.class, new GameObjectAccessor());
		Tween.registerAccessor(DroneGamePlayModel.class, new GamePlayAccessor());

	}

	@Override
	public void render() {
		super.render();

		// Tweens on DroneAssets.tweenManager advance only here, by the frame's delta time.
		DroneAssets.tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	public enum AppStore {
		GOOGLE_PLAY_AD_FREE, GOOGLE_PLAY, IOS
	}

}
