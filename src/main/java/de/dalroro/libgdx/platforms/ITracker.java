package de.dalroro.libgdx.platforms;

/**
 * Platform analytics backend used by DalroroTracker.
 */
public interface ITracker {
    void trackView(String appScreen);
    void trackEvent(String category, String action, String label, long value);
}
