/*
 * Binds a settings row holding five theme swatches. onBind inflates the row, shows the vip_tip
 * view when the bound flag is true, wires every swatch to one shared click listener and checks the
 * swatch of the current theme. A click maps the swatch id to a theme name and, if it differs from
 * the current one, plays a ripple, stores the name and asks ThemeManager to refresh.
 */
package com.caldazo.walkr.setting

import android.view.View
import android.view.ViewGroup
import com.caldazo.walkr.R
import com.caldazo.walkr.model.SettingItem
import com.caldazo.walkr.model.TextItem
import com.caldazo.walkr.ui.PrefsStore
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.presenter.BasePresenter
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.view.CircleCheckView
import com.caldazo.walkr.view.RippleAnimation
import de.greenrobot.event.EventBus

class ThemePresenter : BasePresenter() {

    private var isVip = false
    private lateinit var themeRed: CircleCheckView
    private lateinit var themeGreen: CircleCheckView
    private lateinit var themeBlue: CircleCheckView
    private lateinit var themeYellow: CircleCheckView
    private lateinit var themeCyan: CircleCheckView

    private val themeClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // While isVip is true, a click only posts a TextItem on the default EventBus and
            // changes no theme.
            if (isVip) {
                EventBus.getDefault().post(TextItem("need_upgrade"))
                return
            }

            // Any id outside the five swatches falls back to theme_red.
            val theme = v.id.let {
                when (it) {
                    R.id.theme_green -> "theme_green"
                    R.id.theme_red -> "theme_red"
                    R.id.theme_blue -> "theme_blue"
                    R.id.theme_yellow -> "theme_yellow"
                    R.id.theme_cyan -> "theme_cyan"
                    else -> "theme_red"
                }
            }
            val oldTheme = ThemeManager.getInstance().theme
            // Clicking the swatch that is already active does nothing: no ripple and no save.
            if (theme != oldTheme) {
                val ripple = RippleAnimation.create(v)
                ripple.setDuration(800L)
                ripple.start()
                saveAndApplyTheme(theme)
            }
        }
    }

    override fun onBind(model: SettingItem) {
        // model.target must be a Boolean; any other type makes this cast throw.
        isVip = model.target as Boolean

        val themeItem = DensityUtil.inflate(rootView.context, R.layout.setting_item_theme)
        (themeItem.findViewById<View>(R.id.vip_tip)).apply {
            visibility = when (isVip) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
        themeRed = themeItem.findViewById(R.id.theme_red)
        themeGreen = themeItem.findViewById(R.id.theme_green)
        themeBlue = themeItem.findViewById(R.id.theme_blue)
        themeYellow = themeItem.findViewById(R.id.theme_yellow)
        themeCyan = themeItem.findViewById(R.id.theme_cyan)

        themeRed.setOnClickListener(themeClickListener)
        themeGreen.setOnClickListener(themeClickListener)
        themeBlue.setOnClickListener(themeClickListener)
        themeYellow.setOnClickListener(themeClickListener)
        themeCyan.setOnClickListener(themeClickListener)

        val theme = ThemeManager.getInstance().theme
        updateCheckedState(theme)
        (rootView as ViewGroup).addView(themeItem)
    }

    /**
     * Clears all five marks first, so a known name leaves exactly one checked and an unknown name
     * leaves none.
     */
    private fun updateCheckedState(theme: String) {
        themeRed.setCheck(false)
        themeGreen.setCheck(false)
        themeBlue.setCheck(false)
        themeYellow.setCheck(false)
        themeCyan.setCheck(false)
        when (theme) {
            "theme_red" -> themeRed.setCheck(true)
            "theme_green" -> themeGreen.setCheck(true)
            "theme_blue" -> themeBlue.setCheck(true)
            "theme_yellow" -> themeYellow.setCheck(true)
            "theme_cyan" -> themeCyan.setCheck(true)
        }
    }

    /**
     * The name is committed before refreshTheme runs, and the marks are updated from the passed
     * name rather than read back.
     */
    private fun saveAndApplyTheme(theme: String) {
        PrefsStore.commitString("KEY_THEME", theme)
        ThemeManager.getInstance().refreshTheme()
        updateCheckedState(theme)
    }
}
