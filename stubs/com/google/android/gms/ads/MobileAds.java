// Stand-in for Google Mobile Ads (play-services-ads), which is not rebuilt: initialize keeps the
// app id for the process; there is no SDK and no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String applicationCode) {
        applicationId = applicationCode;
    }
}
