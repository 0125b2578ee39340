/*
 * Drives the bridge's Unity Ads calls and checks the scripts they emit and the placement ids the
 * activity keeps. An empty or null game id must be ignored; a non-empty one starts Unity Ads,
 * whose loaded scripts arrive only once the main looper runs.
 */
package com.solnonia.cookingscene;

import android.os.Looper;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    @Test
    public void unityAdsStartOnAGameIdAndPlayBothPlacements() throws Exception {
        MainActivity activity = (MainActivity) RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);
        List<String> played = Arrays.asList("app.unity.triggerEventStart(); app.triggerEventMute();",
                "app.unity.triggerEventStop(); app.triggerEventUnmute();");

        // Neither an empty nor a null id may start Unity Ads or emit any script, even after the
        // looper runs.
        bridge.setUnity("");
        bridge.setUnity(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UnityAds.isInitialized());
        assertTrue(RecordingWebView.scripts.isEmpty());

        bridge.setUnity("1234567");
        shadowOf(Looper.getMainLooper()).idle();
        // Start-up emits the same loaded line twice, and the activity then holds the video and
        // rewardedVideo placement ids.
        assertEquals(Arrays.asList("app.unity.loaded = true;", "app.unity.loaded = true;"), RecordingWebView.scripts);
        assertEquals("video", activity.interstitialPlacementId);
        assertEquals("rewardedVideo", activity.incentivizedPlacementId);

        RecordingWebView.scripts.clear();
        // Both placements are expected to emit the same start/mute then stop/unmute pair.
        bridge.showUnityInterstitial();
        assertEquals(played, RecordingWebView.scripts);
        RecordingWebView.scripts.clear();
        bridge.showUnityReward();
        assertEquals(played, RecordingWebView.scripts);

        RecordingWebView.scripts.clear();
        // setUnityLoaded on its own emits a single loaded line.
        bridge.setUnityLoaded();
        assertEquals(Collections.singletonList("app.unity.loaded = true;"), RecordingWebView.scripts);
    }
}
