package de.dalroro.games.bubbleshooterdrone.desktop;

import com.badlogic.gdx.Gdx;

import de.dalroro.libgdx.platforms.AdListener;
import de.dalroro.libgdx.platforms.IAdManager;

/**
 * Stand-in for the ad service, which the desktop cannot have: it shows no ads. A loaded
 * interstitial is only a flag that showInterstitial uses up, telling the listener it closed.
 */
public class DesktopAdManager implements IAdManager {

    private static final String TAG = "Ads stand-in";

    private AdListener listener;
    private boolean interstitialReady;

    @Override
    public void showBanner(boolean createNew) {
        Gdx.app.log(TAG, "showBanner(" + createNew + "): no banner on the desktop");
    }

    @Override
    public void hideBanner() {
        Gdx.app.log(TAG, "hideBanner()");
    }

    @Override
    public void destroy() {
        interstitialReady = false;
    }

    @Override
    public void showInterstitial() {
        if (interstitialReady) {
            interstitialReady = false;
            Gdx.app.log(TAG, "interstitial shown and closed");
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    @Override
    public void setInterstitialListener(AdListener customAdListener) {
        listener = customAdListener;
    }

    @Override
    public void loadInterstitial() {
        interstitialReady = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public boolean hasInterstitialLoaded() {
        return interstitialReady;
    }
}
