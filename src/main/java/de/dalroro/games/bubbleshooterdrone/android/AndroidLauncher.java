package de.dalroro.games.bubbleshooterdrone.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import de.dalroro.games.bubbleshooterdrone.BubbleShooterDrone;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopAdManager;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopPlayHelper;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopPurchaseManager;
import de.dalroro.games.bubbleshooterdrone.desktop.DesktopTracker;
import de.dalroro.games.bubbleshooterdrone.v2.ProgressUpdateManager;

/**
 * Starts the game on a phone, where the older version's progress can be imported. Ads, billing,
 * play games and analytics are the same stand-ins from stubs/ that the desktop hands in.
 */
public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires super.onCreate before the activity sets itself up, which initialize
		// then does.
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// This is the only launcher that passes a ProgressUpdateManager. It needs the activity as
		// its Context to open the older version's database.
		initialize(new BubbleShooterDrone(new DesktopPurchaseManager(), new DesktopAdManager(),
				new DesktopTracker(), BubbleShooterDrone.AppStore.GOOGLE_PLAY, new DesktopPlayHelper(),
				new ProgressUpdateManager(this)), config);
	}
}
