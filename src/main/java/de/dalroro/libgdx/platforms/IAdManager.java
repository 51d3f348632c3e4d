package de.dalroro.libgdx.platforms;

/**
 * Platform-specific ad backend, called through DalroroAds.
 */
public interface IAdManager {

    /**
     * Show banner ad
     */
    void showBanner(boolean createNew);

    void hideBanner();

    void destroy();

    void showInterstitial();
    /**
     * The listener receives the load and close events of interstitials.
     */
    void setInterstitialListener(AdListener customAdListener);
    void loadInterstitial();
    boolean hasInterstitialLoaded();
}
