/*
 * Holds home-screen state: LiveData for the asset layout choice, an activity-result Intent and a
 * fingerprint verification flag, plus four per-tab enabled flags that all start true.
 */
package com.caldazo.pig.ui.home

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.caldazo.pig.report.ReportDao
import com.caldazo.pig.ui.base.PigBaseViewModel
import com.caldazo.walkr.ui.PrefsStore

class HomeViewModel (dataSource: ReportDao) : PigBaseViewModel(dataSource) {
    val assetSingleLayoutEnabled = MutableLiveData<Boolean>()
    val activityResult = MutableLiveData<Intent>()
    val fingerprintVerified: MutableLiveData<Boolean> = MutableLiveData()

    var recordEnabled = true
    var statisticsEnabled = true
    var assetEnabled  = true
    var settingEnabled = true

    init {
        // Seeded from the stored preference, falling back to false when the key is unset.
        assetSingleLayoutEnabled.value = PrefsStore.getBoolean("KEY_ASSETS_LAYOUT_SINGLE", false)
    }
}
