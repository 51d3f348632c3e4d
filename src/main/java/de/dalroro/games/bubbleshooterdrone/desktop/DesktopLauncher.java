package de.dalroro.games.bubbleshooterdrone.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;

/**
 * Starts the game in a desktop window with the desktop's platform stand-ins; the desktop has no
 * older version whose progress could be imported.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubble Shooter Drone");
		// The window takes the game's render size, cast to whole pixels.
		config.setWindowedMode((int) BubbleShooterDrone.renderWidth, (int) BubbleShooterDrone.renderHeight);

		// There is no progress manager here, because the desktop has no older version to import
		// from.
		new Lwjgl3Application(new BubbleShooterDrone(new DesktopPurchaseManager(), new DesktopAdManager(),
				new DesktopTracker(), BubbleShooterDrone.AppStore.GOOGLE_PLAY, new DesktopPlayHelper(), null), config);
	}
}
