/*
 * Renders the customisation group, which has a theme colour row with five check circles and a dark
 * theme switch row. Every bind inflates both rows again, reassigns the five lateinit circle fields
 * and marks the current theme. selectTheme and the companion applyTheme reach those fields, so
 * both need bind to have run first. applyTheme saves the chosen theme, sets it on ThemeManager and
 * then moves the check mark.
 */
package com.caldazo.pig.ui.setting

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.config.ThemeStore
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeSwitch
import com.caldazo.walkr.theme.ThemeTextView
import com.caldazo.walkr.view.CircleCheckView

class SettingThemeViewBinder : ItemViewBinder<SettingThemeItem, SettingThemeViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.setting_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: SettingThemeItem) {
        holder.bind()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: ViewGroup = itemView.findViewById<ViewGroup>(R.id.item_container)!!
        private val title: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.setting_group_title)!!

        /**
         * One listener is created per holder and shared by all five circles. It is given the
         * holder so it can reach this holder's circles.
         */
        private val themeClickListener: View.OnClickListener = ThemeClickListener(this)

        /**
         * This is a single shared instance that is not constructed per holder.
         */
        private val darkModeClickListener: View.OnClickListener = DarkModeClickListener

        /**
         * These are reassigned on each bind because each bind inflates a fresh row. Reading them
         * before the first bind throws UninitializedPropertyAccessException.
         */
        private lateinit var themeRed: CircleCheckView
        private lateinit var themeGreen: CircleCheckView
        private lateinit var themeBlue: CircleCheckView
        private lateinit var themeYellow: CircleCheckView
        private lateinit var themeCyan: CircleCheckView

        fun bind() {
            // This clears both rows from any earlier bind so that they are not duplicated.
            container.removeAllViews()
            title.setText(R.string.setting_group_custom)

            var view: View
            var textView: ThemeTextView
            var icon: ThemeIcon

            // Add theme item
            view = DensityUtil.inflate(container.context, R.layout.setting_item_theme)
            icon = view.findViewById(R.id.icon)
            icon.setImageResId(R.drawable.setting_icon_theme)
            textView = view.findViewById(R.id.item_title)
            textView.setText(R.string.setting_theme_color)
            themeRed  = view.findViewById(R.id.theme_red)
            themeGreen = view.findViewById(R.id.theme_green)
            themeBlue = view.findViewById(R.id.theme_blue)
            themeYellow = view.findViewById(R.id.theme_yellow)
            themeCyan = view.findViewById(R.id.theme_cyan)

            themeRed.setOnClickListener(themeClickListener)
            themeGreen.setOnClickListener(themeClickListener)
            themeBlue.setOnClickListener(themeClickListener)
            themeYellow.setOnClickListener(themeClickListener)
            themeCyan.setOnClickListener(themeClickListener)

            // This must come after the five circles are assigned above, since selectTheme reads
            // them.
            selectTheme(ThemeManager.getInstance().theme)
            container.addView(view)

            // Dark theme switch
            view = DensityUtil.inflate(container.context, R.layout.setting_item_switch)
            icon = view.findViewById(R.id.icon)
            icon.setImageResId(R.drawable.setting_icon_dark_theme)
            textView = view.findViewById(R.id.item_title)
            textView.setText(R.string.setting_dark_theme_title)
            textView = view.findViewById(R.id.item_content)
            textView.setText(R.string.setting_dark_theme_content)
            view.findViewById<ThemeSwitch>(R.id.switch_button).setOnClickListener(
                darkModeClickListener
            )
            val ts: ThemeSwitch = view.findViewById(R.id.switch_button)
            // The switch is set from the current dark theme flag on each bind, so it reflects the
            // state even after recycling.
            ts.setChecked(ThemeManager.getInstance().isDarkTheme)
            container.addView(view)
        }

        /**
         * All five circles are unchecked first, so at most one stays checked. For example,
         * "theme_blue" checks only themeBlue. A name matching no case leaves all five unchecked.
         */
        private fun selectTheme(select: String) {
            themeRed.setCheck(false)
            themeGreen.setCheck(false)
            themeBlue.setCheck(false)
            themeYellow.setCheck(false)
            themeCyan.setCheck(false)

            when (select) {
                "theme_red" -> themeRed.setCheck(true)
                "theme_green" -> themeGreen.setCheck(true)
                "theme_blue" -> themeBlue.setCheck(true)
                "theme_yellow" -> themeYellow.setCheck(true)
                "theme_cyan" -> themeCyan.setCheck(true)
            }
        }

        companion object {
            @JvmStatic
            fun applyTheme(holder: ViewHolder, theme: String) {
                ThemeStore.saveTheme(theme)
                ThemeManager.getInstance().setTheme(theme)

                holder.selectTheme(theme)
            }
        }
    }
}
