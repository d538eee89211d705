// Stand-in for the maker's ad library (com.caldazo.ads), which is not rebuilt: loadAd fills the
// container with a plain placeholder view of the requested size; no network, no ads.
package com.caldazo.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdManager {
    /** The size argument of loadAd: 1 a large (300x250dp) ad, 2 a small (320x50dp) banner. */
    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, String adUnitId, int size, AdContainer container) {
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setContentDescription(adUnitId);
        container.show(placeholder, widthDp(size), heightDp(size));
    }

    static int widthDp(int size) {
        return size == SIZE_LARGE ? 300 : 320;
    }

    static int heightDp(int size) {
        return size == SIZE_LARGE ? 250 : 50;
    }
}
