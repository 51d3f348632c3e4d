package de.dalroro.games.bubbleshooterdrone.desktop;

import com.badlogic.gdx.Gdx;

import de.dalroro.libgdx.platforms.ITracker;

/**
 * Stand-in for the analytics service, which the desktop cannot have: it logs each view and event.
 */
public class DesktopTracker implements ITracker {

    private static final String TAG = "Analytics stand-in";

    @Override
    public void trackView(String appScreen) {
        Gdx.app.log(TAG, "view " + appScreen);
    }

    @Override
    public void trackEvent(String category, String action, String label, long value) {
        Gdx.app.log(TAG, "event " + category + " " + action + " " + label + " " + value);
    }
}
