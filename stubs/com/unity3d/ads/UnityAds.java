// Stand-in for the Unity Ads SDK's UnityAds: no network, so the placements a new Unity game has by
// default become ready on the main looper as the SDK's answer would, and a video ends at once.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final String[] DEFAULT_PLACEMENTS = { "video", "rewardedVideo" };
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setListener(IUnityAdsListener newListener) {
        listener = newListener;
    }

    /**
     * Ignores gameId and testMode and makes no network call, unlike Unity Ads.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener newListener, boolean testMode) {
        initialized = true;
        listener = newListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String placementId : DEFAULT_PLACEMENTS) {
                readyPlacements.add(placementId);
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady() {
        return !readyPlacements.isEmpty();
    }

    public static void show(Activity activity, String placementId) {
        if (!readyPlacements.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
            return;
        }
        // Starts and completes at once without playing a video, unlike Unity Ads.
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
