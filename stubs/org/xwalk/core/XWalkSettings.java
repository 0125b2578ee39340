// Stand-in for Crosswalk's XWalkSettings: each setter is passed to the child WebView's settings.
package org.xwalk.core;

import android.webkit.WebSettings;

/**
 * Every setter writes straight into the wrapped android.webkit.WebSettings, so these options
 * follow the system WebView, unlike Crosswalk, which applies them to its own bundled engine.
 */
public class XWalkSettings {
    private final WebSettings settings;

    XWalkSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean flag) {
        settings.setJavaScriptEnabled(flag);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        settings.setAllowUniversalAccessFromFileURLs(flag);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean flag) {
        settings.setMediaPlaybackRequiresUserGesture(flag);
    }

    public void setAllowContentAccess(boolean flag) {
        settings.setAllowContentAccess(flag);
    }

    public void setAllowFileAccess(boolean flag) {
        settings.setAllowFileAccess(flag);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        settings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    public void setSupportZoom(boolean flag) {
        settings.setSupportZoom(flag);
    }

    public void setBuiltInZoomControls(boolean flag) {
        settings.setBuiltInZoomControls(flag);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setSupportMultipleWindows(boolean flag) {
        settings.setSupportMultipleWindows(flag);
    }
}
