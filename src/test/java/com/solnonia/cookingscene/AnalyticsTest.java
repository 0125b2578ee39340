/*
 * Checks that analytics hits sent through the bridge carry the current screen name: an event
 * before any screen call uses the start-up screen, and a screen call sets the name that later
 * events carry.
 */
package com.solnonia.cookingscene;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static String lastHit() {
        // Hits are read back as log lines under Tracker.LOG_TAG, so the newest is the last entry;
        // with no hit logged, get(-1) throws.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag(Tracker.LOG_TAG);
        return hits.get(hits.size() - 1).msg;
    }

    @Test
    public void eventsAndScreensAreSentUnderTheCurrentScreen() throws Exception {
        MainActivity.JSInterface bridge = RecordingWebView.bridge(RecordingWebView.launch().get());
        String trackingId = "&tid=UA-00000000-1";

        bridge.analyticsEvent("game", "level", "3");
        assertEquals("{" + trackingId + ", &cd=Main Screen, &t=event, &ec=game, &ea=level, &el=3}", lastHit());
        bridge.analyticsScreen("Shop");
        assertEquals("{" + trackingId + ", &cd=Shop, &t=screenview}", lastHit());
        bridge.analyticsEvent("shop", "buy", "pan");
        assertEquals("{" + trackingId + ", &cd=Shop, &t=event, &ec=shop, &ea=buy, &el=pan}", lastHit());
    }
}
