// Stand-in for Crosswalk's XWalkResourceClient: XWalkView asks it about every link the page follows.
package org.xwalk.core;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
    }

    /** Returns true when the app handles the link itself, so the view does not load it. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
