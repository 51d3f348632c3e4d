/*
 * Static analytics relay: once setTracker supplies an ITracker, trackView and trackEvent forward
 * to it; before that, or after setting null, both calls are ignored.
 */
package de.dalroro.libgdx.platforms;

public class DalroroTracker {

    private static ITracker tracker;

    public static void trackView(String appScreen) {
        if (tracker != null) {
            tracker.trackView(appScreen);
        }
    }

    public static void trackEvent(String category, String action, String label, long value) {
        if (tracker != null) {
            tracker.trackEvent(category, action, label, value);
        }
    }

    public static void setTracker(ITracker tracker) {
        DalroroTracker.tracker = tracker;
    }
}
