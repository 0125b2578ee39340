// Stand-in for Crosswalk's XWalkView, which no registry serves: not a renderer of its own, it hands
// the work on to one android.webkit.WebView child that fills it.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {
    private final WebView webView;
    private XWalkResourceClient resourceClient = new XWalkResourceClient(this);

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only link overrides reach the resource client, while Crosswalk also reports load starts,
        // finishes and errors to it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
            }
        });
    }

    public XWalkSettings getSettings() {
        return new XWalkSettings(webView.getSettings());
    }

    /** The stand-in's UI client has no callbacks to pass on. */
    public void setUIClient(XWalkUIClient client) {
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void onHide() {
        webView.onPause();
    }

    public void onShow() {
        webView.onResume();
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
