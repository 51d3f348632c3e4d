/*
 * Holds one shared libGDX AssetManager for the game's assets. Call init first, then keepLoading
 * each frame until loading finishes, then processLoad; unload clears both the manager and the
 * flag.
 */
package de.dalroro.games.bubbleshooterdrone.controller;

import com.badlogic.gdx.assets.AssetManager;

import de.dalroro.games.bubbleshooterdrone.DroneAssets;

public class DroneLoadManager {

	public static AssetManager manager;

	private static boolean _hasLoaded;

	public static void init() {
		manager = new AssetManager();
		DroneAssets.addAssetsToLoad(manager);
	}

	public static void processLoad() {
		DroneAssets.initLoadedAssets(manager);
		_hasLoaded = true;
	}

	public static boolean hasLoaded() {
		return _hasLoaded;
	}

	public static float getLoadProgress() {
		// Once processLoad has run, this returns 1 without asking the manager.
		return _hasLoaded ? 1 : manager.getProgress();
	}

	public static void keepLoading() {
		manager.update();
	}

	public static void unload() {
		_hasLoaded = false;
		manager.clear();
	}

}
