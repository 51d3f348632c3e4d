package de.dalroro.libgdx.platforms;

/**
 * Base class with empty callbacks, so a subclass overrides only the events it needs.
 */
public abstract class AdListener {

    /**
     * Called when an ad is loaded
     */
    public void onAdLoaded() { }

    /**
     * Called when an ad is closed
     */
    public void onAdClosed() { }
}
