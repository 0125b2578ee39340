/*
 * Checks the state MainActivity reaches at launch: its application class, the orientation taken
 * from the orientation string, the start page loaded from assets, the registered bridge and
 * exactly one analytics screen view.
 */
package com.solnonia.cookingscene;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsTheGameWithItsBridgeAndScreenHit() throws Exception {
        Activity activity = RecordingWebView.launch().get();

        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.getApplication() instanceof GoogleAnalyticsApplication);
        String orientation = activity.getString(R.string.orientation);
        // landscape and portrait map to the sensor-driven variants; any other string expects plain
        // SCREEN_ORIENTATION_SENSOR.
        int expected = orientation.equals("landscape") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : orientation.equals("portrait") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        assertEquals(expected, activity.getRequestedOrientation());
        String startPage = activity.getString(R.string.start_page);
        assertEquals("file:///android_asset/www/" + startPage,
                shadowOf(RecordingWebView.webView(activity)).getLastLoadedUrl());
        assertTrue(RecordingWebView.bridge(activity) instanceof MainActivity.JSInterface);

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag(Tracker.LOG_TAG);
        // Exactly one hit at start: a screen view of Main Screen, the name AnalyticsTest expects
        // on events sent before any screen call.
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).msg.contains("&cd=Main Screen"));
        assertTrue(hits.get(0).msg.contains("&t=screenview"));

        try (InputStream page = activity.getAssets().open("www/" + startPage)) {
            // read() gives -1 only at the end of the stream, so this proves the page asset exists
            // and has at least one byte.
            assertTrue(page.read() >= 0);
        }
    }
}
