/*
 * Tests the work MainActivity hands its WebView: which links its WebViewClient keeps in the view
 * and which it opens in another app, how pause, resume and destroy reach both the page and the
 * view, and what back does. Started activities are read from the activity's shadow; page calls
 * come from RecordingWebView's script list or the shadow's last evaluated script.
 */
package com.solnonia.cookingscene;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest {
    /**
     * Takes the next started intent, so calls must follow the order the links were opened; with
     * none started, intent is null and the first assert throws.
     */
    private static void assertOpens(ShadowActivity shadow, String uri) {
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void linksStayInTheViewOrOpenInAnotherApp() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        WebView view = RecordingWebView.webView(activity);
        WebViewClient client = shadowOf(view).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        assertFalse(client.shouldOverrideUrlLoading(view, "file:///android_asset/www/next.html"));
        assertFalse(client.shouldOverrideUrlLoading(view, "chrome://version"));
        assertNull(shadow.getNextStartedActivity());

        String video = "https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=10";
        assertTrue(client.shouldOverrideUrlLoading(view, video));
        assertOpens(shadow, "vnd.youtube://dQw4w9WgXcQ");
        // A YouTube link that is not a watch link, and any other web link, opens unchanged.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://www.youtube.com/user/someone"));
        assertOpens(shadow, "https://www.youtube.com/user/someone");
        assertTrue(client.shouldOverrideUrlLoading(view, "https://example.com/recipes"));
        assertOpens(shadow, "https://example.com/recipes");

        // Without a YouTube app only a browser takes the link.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, only intents that resolve to a known activity may start;
        // registering a browser for the exact watch URL leaves nothing to take vnd.youtube, so the
        // original https link must open instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(video)), browser);
        assertTrue(client.shouldOverrideUrlLoading(view, video));
        assertOpens(shadow, video);
    }

    @Test
    public void pauseResumeAndDestroyReachThePageAndTheView() throws Exception {
        ActivityController<? extends Activity> controller = RecordingWebView.launch();
        ShadowWebView view = shadowOf(RecordingWebView.webView(controller.get()));

        // Pausing must mute and notify the page in one script and pause the WebView.
        controller.pause();
        assertEquals(Collections.singletonList("app.triggerEventMute(); app.triggerEventPaused();"),
                RecordingWebView.scripts);
        assertTrue(view.wasOnPauseCalled());

        RecordingWebView.scripts.clear();
        controller.resume();
        assertEquals(Collections.singletonList("app.triggerEventUnmute(); app.triggerEventResumed();"),
                RecordingWebView.scripts);

        // destroy needs the activity paused and stopped first; it is expected to load about:blank
        // into the WebView and then destroy it.
        controller.pause().stop().destroy();
        assertEquals("about:blank", view.getLastLoadedUrl());
        assertTrue(view.wasDestroyCalled());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void backTellsThePageAndKeepsTheActivity() throws Exception {
        Activity activity = RecordingWebView.launch().get();
        // Back only runs the page's back-press script; the activity must not start finishing.
        activity.onBackPressed();
        assertEquals("app.triggerEventBackPress();", shadowOf(RecordingWebView.webView(activity)).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }
}
