// Stand-in for the maker's ad library (com.caldazo.ads), which is not rebuilt: holds the row's ad
// view group (adContainer) and the group around it, which is shown only while an ad is in place.
package com.caldazo.ads;

import android.view.View;
import android.view.ViewGroup;

public class AdContainer {
    private final ViewGroup adContainer;
    private final ViewGroup outerContainer;

    public AdContainer(ViewGroup adContainer, ViewGroup outerContainer) {
        this.adContainer = adContainer;
        this.outerContainer = outerContainer;
    }

    /** Sizes the container for the format that will be loaded into it. */
    public void setLarge(boolean large) {
        int size = large ? AdManager.SIZE_LARGE : AdManager.SIZE_SMALL;
        adContainer.setMinimumWidth(toPx(AdManager.widthDp(size)));
        adContainer.setMinimumHeight(toPx(AdManager.heightDp(size)));
    }

    /** Drops the ad held by this container and hides it until the next load. */
    public void recycle() {
        adContainer.removeAllViews();
        outerContainer.setVisibility(View.GONE);
    }

    void show(View adView, int widthDp, int heightDp) {
        adContainer.removeAllViews();
        adContainer.addView(adView, new ViewGroup.LayoutParams(toPx(widthDp), toPx(heightDp)));
        outerContainer.setVisibility(View.VISIBLE);
    }

    private int toPx(int dp) {
        return Math.round(dp * adContainer.getResources().getDisplayMetrics().density);
    }
}
