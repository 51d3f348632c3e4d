/*
 * Process-wide ad facade: callers get the one DalroroAds from getInstance, the platform layer
 * plugs in its IAdManager through setPlatformManager, and each ad call is forwarded to that
 * manager. Until a manager is set, or after destroy, the calls do nothing and
 * hasInterstitialLoaded returns false.
 */
package de.dalroro.libgdx.platforms;

public class DalroroAds implements IAdManager {

    private static volatile DalroroAds instance = null;
    /**
     * Stays true except inside getInstance's synchronized block, so the public constructor throws
     * an Error for any other caller.
     */
    private static volatile boolean locked = true;
    /**
     * Held statically: setPlatformManager writes it and destroy clears it.
     */
    private static IAdManager manager;

    public DalroroAds() {
        super();

        if (locked) {
            throw new Error(
                    "CormanAds is a Singleton, use CormanAds.getInstance()!");
        }
    }

    public static DalroroAds getInstance() {

        // Double-checked locking: the first null test skips the lock once the instance exists, and
        // the second stops two racing threads from both constructing it.
        if (DalroroAds.instance == null) {
            synchronized (DalroroAds.class) {
                if (DalroroAds.instance == null) {
                    locked = false;
                    DalroroAds.instance = new DalroroAds();
                    locked = true;
                }
            }
        }
        return DalroroAds.instance;
    }

    public void setPlatformManager(IAdManager manager) {
        DalroroAds.manager = manager;
    }

    /**
     * Show banner ad
     */
    @Override
    public void showBanner(boolean createNew) {
        if (manager != null) {
            manager.showBanner(createNew);
        }
    }

    @Override
    public void hideBanner() {
        if (manager != null) {
            manager.hideBanner();
        }
    }

    @Override
    public void destroy() {
        if (manager != null) {
            manager.destroy();
            // Clearing the manager turns later calls into no-ops until setPlatformManager is
            // called again.
            manager = null;
        }
    }

    @Override
    public void showInterstitial() {
        if (manager != null) {
            manager.showInterstitial();
        }
    }

    @Override
    public void setInterstitialListener(final AdListener customAdListener) {
        if (manager != null) {
            manager.setInterstitialListener(customAdListener);
        }
    }

    @Override
    public void loadInterstitial() {
        if (manager != null) {
            manager.loadInterstitial();
        }
    }

    @Override
    public boolean hasInterstitialLoaded() {
        return manager != null && manager.hasInterstitialLoaded();
    }
}
