/*
 * Application subclass that creates one analytics Tracker from the analytics_tracker XML config on
 * first request, then returns that same instance to every later caller.
 */
package com.solnonia.cookingscene;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsApplication extends Application {
    private Tracker mTracker;

    public GoogleAnalyticsApplication() {
    }

    /**
     * Synchronized so that concurrent first calls run the null check and the creation under one
     * lock, creating a single tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if(mTracker==null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics_tracker);
        }
        return mTracker;
    }

}
