/*
 * Launches the app as the launcher would and prints the started component, the URL the WebView
 * last loaded, the requested orientation and each analytics hit logged during start-up. It asserts
 * nothing, so it fails only if launching throws.
 */
package com.solnonia.cookingscene;

import android.app.Activity;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: starts the app as the launcher does and prints what it set going. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        System.out.println("started: " + activity.getComponentName().flattenToShortString());
        System.out.println("web view loaded: " + shadowOf(RecordingWebView.webView(activity)).getLastLoadedUrl());
        System.out.println("requested orientation: " + activity.getRequestedOrientation());
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag(Tracker.LOG_TAG)) {
            System.out.println("analytics sent: " + hit.msg);
        }
    }
}
