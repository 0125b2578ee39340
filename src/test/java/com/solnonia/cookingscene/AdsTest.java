/*
 * Drives the page bridge's AdMob calls on a launched MainActivity and checks what lands in the
 * layout and in the recorded scripts. Each test launches through RecordingWebView, which also
 * empties its shared script list, so each asserted list holds only what the bridge emitted after
 * start-up. Interstitial and rewarded loads finish only when the main looper runs, so the
 * placement of idle() decides which callback scripts have arrived by each assertion. Both banner
 * kinds go through assertShownAndHidden, which fixes the top-then-bottom sequence each must pass.
 */
package com.solnonia.cookingscene;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Fails unless the slot holds exactly one child, so a show that stacked a second AdView on an
     * old one is caught before the cast.
     */
    private static AdView onlyAd(Activity activity, int slotId) {
        RelativeLayout slot = activity.findViewById(slotId);
        assertEquals(1, slot.getChildCount());
        return (AdView) slot.getChildAt(0);
    }

    private static int childCount(Activity activity, int slotId) {
        return ((RelativeLayout) activity.findViewById(slotId)).getChildCount();
    }

    /**
     * Runs every task queued on the main looper; the ad loads post their callbacks there, so
     * nothing reports loaded until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets one helper take either showBannerFramed or showBannerOverlay as a method reference.
     */
    private interface ShowBanner {
        void show(String bannerId, String bannerSize, String bannerPos);
    }

    /**
     * Shows a large banner at the top, hides it twice so a repeated hide must neither throw nor
     * leave a child, then shows a plain banner at the bottom. That last step checks that the
     * bottom slot gets it while the top slot stays empty. topSlot and slot must be the matching
     * pair of layout ids for the banner kind passed in.
     */
    private static void assertShownAndHidden(Activity activity, ShowBanner banner, Runnable hide, int topSlot, int slot) {
        banner.show("123", "LARGE_BANNER", "top");
        AdView ad = onlyAd(activity, topSlot);
        assertSame(AdSize.LARGE_BANNER, ad.getAdSize());
        assertEquals(activity.getString(R.string.admob_account) + "/123", ad.getAdUnitId());
        hide.run();
        hide.run();
        assertEquals(0, childCount(activity, topSlot));

        banner.show("123", "BANNER", "bottom");
        assertSame(AdSize.BANNER, onlyAd(activity, slot).getAdSize());
        assertEquals(0, childCount(activity, topSlot));
    }

    @Test
    public void framedBannerGoesIntoItsSlotAndHides() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);
        assertShownAndHidden(activity, bridge::showBannerFramed, bridge::hideBannerFramed,
                R.id.adViewFramedTop, R.id.adViewFramed);
    }

    @Test
    public void overlayBannerGoesIntoItsTransparentSlotAndHides() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);
        assertShownAndHidden(activity, bridge::showBannerOverlay, bridge::hideBannerOverlay,
                R.id.adViewOverlayTop, R.id.adViewOverlay);
        // The overlay slot must also carry a ColorDrawable background of Color.TRANSPARENT; any
        // other drawable makes the cast fail.
        RelativeLayout slot = activity.findViewById(R.id.adViewOverlay);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) slot.getBackground()).getColor());
    }

    @Test
    public void hideBannersHidesFramedAndOverlay() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);
        bridge.showBannerFramed("1", "BANNER", "bottom");
        bridge.showBannerOverlay("2", "BANNER", "bottom");
        // Taken before hiding because hideBanners is expected to leave the overlay AdView in its
        // slot, only GONE, while the framed slot is emptied.
        AdView overlay = onlyAd(activity, R.id.adViewOverlay);

        bridge.hideBanners();
        assertEquals(0, childCount(activity, R.id.adViewFramed));
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void interstitialLoadsOnceShowsAndReloads() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);

        // The first setInterstitial reports loaded = false at once; the loaded = true line and the
        // loaded event wait for idle().
        bridge.setInterstitial("456");
        assertEquals(Arrays.asList("app.admob.loaded = false;"), RecordingWebView.scripts);
        idle();
        // A second call with another id, after the first load finished, must add no script at all,
        // so the interstitial is set up only once.
        bridge.setInterstitial("789");
        idle();
        assertEquals(Arrays.asList("app.admob.loaded = false;", "app.admob.loaded = true;",
                "app.triggerEvent('admob.interstitial.loaded');"), RecordingWebView.scripts);

        RecordingWebView.scripts.clear();
        // Showing opens and closes at once, giving the start/mute then stop/unmute pair; the close
        // also starts a new load, seen as loaded = false, which completes on the following idle().
        bridge.showInterstitial();
        idle();
        assertEquals(Arrays.asList("app.admob.triggerEventStart(); app.triggerEventMute();",
                "app.admob.triggerEventStop(); app.triggerEventUnmute();", "app.admob.loaded = false;",
                "app.admob.loaded = true;", "app.triggerEvent('admob.interstitial.loaded');"),
                RecordingWebView.scripts);
    }

    @Test
    public void rewardedVideoLoadsOnceShowsAndReloads() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        MainActivity.JSInterface bridge = RecordingWebView.bridge(activity);

        // As with interstitials, the first call reports not loaded plus a loading event, the load
        // lands on idle(), and the second id adds nothing.
        bridge.setReward("r1");
        idle();
        bridge.setReward("r2");
        idle();
        assertEquals(Arrays.asList("app.admob.rewardloaded = false;", "app.triggerEvent('admob.reward.loading');",
                "app.admob.rewardloaded = true;"), RecordingWebView.scripts);

        RecordingWebView.scripts.clear();
        // No idle() follows, so the reload started by the close shows only rewardloaded = false
        // and the loading event, without rewardloaded = true.
        bridge.shwoReward();
        assertEquals(Arrays.asList("app.triggerEvent('admob.reward.open');", "app.triggerEvent('admob.reward.start');",
                "app.triggerEvent('admob.reward.rewarded');", "app.triggerEvent('admob.reward.closed');",
                "app.admob.rewardloaded = false;", "app.triggerEvent('admob.reward.loading');"),
                RecordingWebView.scripts);
    }

    @Test
    public void bannerSizesMatchAnyCaseAndFallBackToSmartBanner() throws Exception {
        MainActivity.JSInterface bridge = RecordingWebView.bridge(RecordingWebView.launch().get());
        // Names match in any letter case, and an unknown name such as SKYSCRAPER falls back to
        // SMART_BANNER.
        assertSame(AdSize.BANNER, bridge.getBannerSize("banner"));
        assertSame(AdSize.SMART_BANNER, bridge.getBannerSize("Smart_Banner"));
        assertSame(AdSize.LARGE_BANNER, bridge.getBannerSize("LARGE_BANNER"));
        assertSame(AdSize.MEDIUM_RECTANGLE, bridge.getBannerSize("medium_rectangle"));
        assertSame(AdSize.FULL_BANNER, bridge.getBannerSize("FULL_BANNER"));
        assertSame(AdSize.LEADERBOARD, bridge.getBannerSize("LeaderBoard"));
        assertSame(AdSize.SMART_BANNER, bridge.getBannerSize("SKYSCRAPER"));
    }
}
