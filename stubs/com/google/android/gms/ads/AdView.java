// Stand-in for Google Mobile Ads' AdView: no ad can be fetched, so it shows a plain solid block of
// its ad size.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Extends View, whereas Google Mobile Ads' AdView is a ViewGroup holding the ad's own views.
 */
public class AdView extends View {
    private static final int PLACEHOLDER_COLOR = 0xFF607D8B;

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(PLACEHOLDER_COLOR);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Nothing is fetched: the placeholder stands where the ad would. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Empty here; Google Mobile Ads' destroy releases the ad's resources.
     */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = adSize.getWidth() == AdSize.FULL_WIDTH
                ? metrics.widthPixels
                : Math.round(adSize.getWidth() * metrics.density);
        int heightDp = adSize.getHeight();
        if (heightDp == AdSize.AUTO_HEIGHT) {
            float screenHeightDp = metrics.heightPixels / metrics.density;
            heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        }
        setMeasuredDimension(width, Math.round(heightDp * metrics.density));
    }
}
