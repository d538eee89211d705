package com.caldazo.pig

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import com.caldazo.pig.data.RecordManager
import com.caldazo.pig.data.ThemeConfig
import com.caldazo.pig.ui.record.RecordListFragment
import com.caldazo.pig.ui.widget.WidgetManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.ui.PrefsStore

open class PigApp : Application() {
    override fun onCreate() {
        super.onCreate()

        // Set before anything below runs, so observers that call requireInstance() during startup
        // find the instance.
        instance = this

        PrefsStore.init("money_shared_preference", this)
        ThemeManager.getInstance().register(ThemeConfig, this)
        ThemeManager.getInstance().addListener(WidgetManager)
        RecordManager.observeRecords()
        // The day, month and year figures are queried for ranges worked out from today, so they
        // are built again when the date changes.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = RecordManager.observeRecords()
        }, IntentFilter(Intent.ACTION_DATE_CHANGED))
    }

    /**
     * The records tab of the home screen; a variant (GeorgeApp) puts its own screen there.
     */
    open fun createRecordFragment(): Fragment {
        return RecordListFragment()
    }

    companion object {

        private var instance: PigApp? = null

        fun getInstance(): PigApp? {
            return instance
        }

        /**
         * Throws instead of returning null when called before onCreate() has set the instance.
         */
        fun requireInstance(): PigApp {
            return instance ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        }
    }

}
