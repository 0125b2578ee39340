/*
 * Shadows WebView for every test, recording each evaluateJavascript call in one static list, and
 * offers helpers to launch the app and reach its WebView and bridge. launch clears the list after
 * set-up, so a test sees only scripts run after start-up and must launch before it reads the list.
 */
package com.solnonia.cookingscene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.xwalk.core.XWalkView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Keeps every script the web view is told to run after the start (robolectric.properties names this shadow), and
 * starts the app as the launcher does.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    /**
     * Static, so it outlives each activity and test; only launch and the tests clear it.
     */
    public static final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        // Recorded before delegating, so the shadow still keeps the last script for
        // getLastEvaluatedJavascript.
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** Asks the package manager for the app's launch intent and starts that activity. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Needs a launcher activity in the manifest; without one the intent is null and the next
        // line throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through create, start and resume, so it is running when
        // returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        scripts.clear();
        return controller;
    }

    /** The web view that the game's view hands its work on to. */
    public static WebView webView(Activity activity) {
        // Expects the view under R.id.webView to be an XWalkView whose first child is the WebView;
        // otherwise a cast fails.
        return (WebView) ((XWalkView) activity.findViewById(R.id.webView)).getChildAt(0);
    }

    public static MainActivity.JSInterface bridge(Activity activity) {
        // The bridge is the object the activity registered under the JavaScript name framework.
        return (MainActivity.JSInterface) shadowOf(webView(activity)).getJavascriptInterface("framework");
    }
}
