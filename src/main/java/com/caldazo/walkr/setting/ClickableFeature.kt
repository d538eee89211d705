/*
 * Fills the about group of the settings list with three rows. The first row opens this app's store
 * listing, the second opens the developer's store page, and the third shows a description followed
 * by the installed version name. onBind builds the rows from scratch and wires the first two to
 * shared listener instances from AboutClickListener's companion. Those listeners dispatch on an
 * integer kind to private helpers that start the store activity from the tapped view's context.
 */
package com.caldazo.walkr.setting

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.R
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.util.AppUtil
import com.caldazo.walkr.util.DensityUtil

class ClickableFeature : BasePresenter() {
    override fun onBind(model: SettingItem) {
        val container = rootView.findViewById<ViewGroup>(R.id.item_container)
        val groupTitle = rootView.findViewById<ThemeTextView>(R.id.setting_group_title)
        // Clearing first means a rebind replaces the three rows instead of appending a second set
        // after them.
        container.removeAllViews()
        groupTitle.setText(R.string.setting_group_about)
        val rateItem = DensityUtil.inflate(rootView.context, R.layout.setting_item_go)
        val developerItem = DensityUtil.inflate(rootView.context, R.layout.setting_item_go)
        val aboutItem = DensityUtil.inflate(rootView.context, R.layout.setting_item_desc)
        container.addView(rateItem)
        container.addView(developerItem)
        container.addView(aboutItem)

        (rateItem.findViewById<View>(R.id.icon) as ThemeIcon).setImageResId(R.drawable.setting_item_rate)
        (rateItem.findViewById<View>(R.id.item_title) as ThemeTextView).setText(R.string.setting_rate_title)
        (rateItem.findViewById<View>(R.id.item_content) as ThemeTextView).setText(R.string.setting_rate_content)

        (developerItem.findViewById<View>(R.id.icon) as ThemeIcon).setImageResId(R.drawable.setting_item_developer)
        (developerItem.findViewById<View>(R.id.item_title) as ThemeTextView).setText(R.string.setting_more_title)
        (developerItem.findViewById<View>(R.id.item_content) as ThemeTextView).setText(R.string.setting_more_content)

        (aboutItem.findViewById<View>(R.id.icon) as ThemeIcon).setImageResId(R.drawable.setting_item_about)
        (aboutItem.findViewById<View>(R.id.item_title) as ThemeTextView).setText(R.string.setting_about_title)
        (aboutItem.findViewById<View>(R.id.item_content) as ThemeTextView).text =
            (rateItem.context.resources.getString(R.string.setting_about_content)
                    + try {
                // Looks up this package's own version name. If the lookup throws, the catch adds
                // nothing, so the row shows only the description text.
                rateItem.context.packageManager.getPackageInfo(rateItem.context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            })
        // aboutItem gets no listener, so only the rate and developer rows react to taps.
        rateItem.setOnClickListener(AboutClickListener.rateClickListener)
        developerItem.setOnClickListener(AboutClickListener.developerClickListener)
    }

    /**
     * kind selects the action, with 0 for rating and 1 for the developer page. The two companion
     * instances below are the only values used here.
     */
    class AboutClickListener(private val kind: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> rateApp(view.context)
                1 -> developerApp(view.context)
                else -> throw NullPointerException()
            }
        }

        companion object {
            /**
             * Shared instances hold no per-view state, so every bind reuses the same two
             * listeners.
             */
            val rateClickListener = AboutClickListener(0)
            val developerClickListener = AboutClickListener(1)
            private fun rateApp(context: Context) {
                // Passes the running app's own package name, so the store opens this app's
                // listing.
                AppUtil.openMarket(context, context.packageName)
            }

            private fun developerApp(context: Context) {
                val intent = Intent(Intent.ACTION_VIEW)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Fall back to the web store page when no market app is installed
                try {
                    intent.data = Uri.parse("market://dev?id=YOUR_DEVELOPER_ID")
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    intent.data = Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")
                    // This second attempt is not caught, so if nothing can open the https link
                    // either, ActivityNotFoundException leaves onClick.
                    context.startActivity(intent)
                }
            }
        }
    }
}
