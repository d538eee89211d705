/*
 * Edit screen for one asset passed in the intent under "key_assets". It fills the icon, name,
 * amount and remark fields, then hands Done and Cancel clicks to AssetsEditClickListener. The
 * asset sits in a lateinit field that the listener reads through the companion getAssets, so no
 * click may be handled before onCreate assigns it. View lookups go through findCachedView, which
 * stores findViewById results by id.
 */
package com.caldazo.pig.ui.assets

import android.os.Bundle
import android.view.View
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.ThemeEditText
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTabToolbar
import com.caldazo.walkr.ui.ViewHelper
import java.math.BigDecimal
import java.text.DecimalFormat

class AssetsEditActivity : PigBaseActivity() {

    private lateinit var assets: Assets
    private val viewCache = HashMap<Int, View?>()

    override fun getThemeColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().themeColor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_assets_edit)

        val toolbar = ViewHelper(window.decorView).findView<ThemeTabToolbar>(R.id.toolbar)
        toolbar.bind(null, ThemeTabToolbar.SimpleToolbarConfig(resources.getString(R.string.modify)))

        // A missing extra, or one that is not an Assets, makes this cast throw.
        assets = intent.getSerializableExtra("key_assets") as Assets

        (findCachedView(R.id.assets_icon) as ThemeIcon).setImageResId(resources
                .getIdentifier(assets.imgName, "drawable", packageName))

        (findCachedView(R.id.assets_name) as ThemeEditText).let {
            it.setText(assets.name)
            it.requestFocus()
            // Places the cursor after the existing name.
            it.setSelection(it.text!!.length)
        }

        (findCachedView(R.id.assets_money) as ThemeEditText).let {
            val initMoney = assets.money
            it.setText(if (initMoney != null) {
                // The stored money is in hundredths, so 12345 becomes 123.45.
                val bigDecimal = initMoney.divide(BigDecimal(100))
                val plainString = bigDecimal.toPlainString()
                val split = plainString.split(".")
                // The pattern keeps as many decimals as the plain string has: 1200 gives "12" and
                // "#"; 1250 gives "12.5" and "#0.0"; 1234 gives "12.34" and "#0.00".
                val formatter: DecimalFormat = when {
                    split.size != 2 -> DecimalFormat("#")
                    split[1].length == 1 -> DecimalFormat("#0.0")
                    else -> DecimalFormat("#0.00")
                }
                formatter.format(bigDecimal)
            } else "0")
        }

        (findCachedView(R.id.assets_remark) as ThemeEditText).setText(assets.remark)
        (findCachedView(R.id.button_positive) as ThemeRectRelativeLayout)
                .setOnClickListener(AssetsEditClickListener(AssetsEditClickListener.DONE, this@AssetsEditActivity))
        (findCachedView(R.id.button_negative) as ThemeRectRelativeLayout)
                .setOnClickListener(AssetsEditClickListener(AssetsEditClickListener.CANCEL, this@AssetsEditActivity))
    }

    /**
     * Only non-null results help, because a stored null is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        // 缓存 findViewById 的结果
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    companion object {
        /**
         * Gives the click listener access to the private assets field.
         */
        fun getAssets(activity: AssetsEditActivity): Assets {
            return activity.assets
        }
    }
}
