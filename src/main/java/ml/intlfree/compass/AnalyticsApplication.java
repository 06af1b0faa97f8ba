/*
 * Keeps a single analytics tracker per app process, creating it on first request so every caller
 * sends hits through the same instance.
 */
package ml.intlfree.compass;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's analytics tracker, made on first use and shared by every activity.
 */
public class AnalyticsApplication extends Application {
    private Tracker mTracker;

    /** Gibt den Tracker der App zurück
     *
     * @return Tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so two threads calling at once cannot each create a tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
}
