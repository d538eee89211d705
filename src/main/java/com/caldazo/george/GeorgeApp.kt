/*
 * Application class that starts the Google Mobile Ads SDK at launch and supplies RecordAdFragment
 * as the record screen.
 */
package com.caldazo.george

import androidx.fragment.app.Fragment
import com.caldazo.pig.PigApp
import com.google.android.gms.ads.MobileAds

open class GeorgeApp : PigApp() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
    }

    override fun createRecordFragment(): Fragment {
        return RecordAdFragment()
    }
}
