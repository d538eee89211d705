/*
 * Screen for a single Assets item, which it reads from the "key_assets" intent extra. onCreate
 * builds a tab pager and observes two view model streams. The full asset list keeps itemCount
 * current. The single row keeps the assets field and its views in step with the database. The
 * close, delete and edit menu buttons share one ClickListener class, told apart by a position
 * index. Delete reads itemCount to decide whether it may proceed, and edit hands the current
 * assets field to AssetsEditActivity.
 */
package com.caldazo.pig.ui.assets

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.backup3.MoneyFormatter
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.base.PigBaseActivity
import com.caldazo.walkr.theme.IconTabAdapter
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.theme.ThemeTabLayout
import com.caldazo.walkr.ui.DateUtils
import com.caldazo.walkr.ui.ViewHelper
import kotlinx.android.synthetic.main.activity_assets_detail.*
import java.math.BigDecimal

class AssetsDetailActivity : PigBaseActivity() {
    lateinit var viewModel: AssetsViewModel
    lateinit var assets: Assets
    lateinit var dialog: ThemeDialog
    /**
     * Holds the size of viewModel.assetsList. It stays 0 until the list is first delivered, so
     * delete is refused until then.
     */
    private var itemCount = 0

    override fun getPrimaryColor(): Int {
        return ThemeManager.getInstance().primaryColor
    }

    override fun getThemeColor(): Int {
        return ThemeManager.getInstance().primaryColor
    }

    // position: 0 closes, 1 deletes, 2 edits the assets
    class ClickListener(
            private val position: Int,
            private val owner: AssetsDetailActivity
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            when (position) {
                0 -> owner.finish()
                // Deletion needs at least two assets. For example, itemCount 1 shows the failure
                // toast instead of the dialog.
                1 -> if (owner.itemCount < 2) {
                    Toast.makeText(ThemeManager.getInstance().context, R.string.assets_detail_delete_failed, Toast.LENGTH_LONG).show()
                } else {
                    val dialog = ThemeDialog(owner, com.caldazo.walkr.R.layout.dialog_message, true, true).apply {
                        setNegativeText(R.string.cancel)
                        setPositiveText(R.string.delete)
                        setDialogTitle(R.string.delete)
                        setContent(R.string.assets_detail_delete_content)
                        setButtonListener(DeleteDialogListener(owner))
                    }
                    // Only the most recently shown delete dialog is held in owner.dialog.
                    owner.dialog = dialog
                    dialog.show()
                }
                2 -> {
                    val context = view!!.context
                    val startIntent = Intent(context, AssetsEditActivity::class.java)
                    // Passes the latest row, because the observer in onCreate replaces
                    // owner.assets on every change.
                    startIntent.putExtra("key_assets", owner.assets)
                    owner.startActivity(startIntent)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the field is set before any base-class code runs. A
        // missing extra makes this cast throw.
        assets = intent.getSerializableExtra("key_assets") as Assets
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(AssetsViewModel::class.java)
        setContentView(R.layout.activity_assets_detail)

        view_pager.adapter = AssetsDetailPagerAdapter(supportFragmentManager, assets)
        // Sets the limit to the number of tabs, so every tab page stays alive while the user
        // switches tabs.
        view_pager.offscreenPageLimit = AssetsDetailPagerAdapter.AssetsDetailTabs.values().size
        ViewHelper(window.decorView).findView<ThemeTabLayout>(R.id.bottom_tab).apply {
            setTabAdapter(IconTabAdapter(view_pager.adapter as IconTabAdapter.TabIconProvider))
            setViewPager(view_pager)
        }

        viewModel.assetsList.observe(this, Observer<List<Assets>> {
            itemCount = it.size
        })
        // Requires a non-null id on the asset passed in the intent.
        viewModel.getAssetById(assets.id!!)
                .observe(this, Observer<Assets> {
                    // A null emission is ignored, and the last shown values stay on screen.
                    if (it == null) return@Observer
                    // Edit and delete read the field, so it follows the row.
                    assets = it
                    assets_name.text = it.name
                    money.text = MoneyFormatter.formatMoney(it.money)
                    // A negative balance uses colour mode 2. Zero or positive uses mode 5.
                    if (it.money < BigDecimal.ZERO) {
                        money.setColorMode(2)
                    } else {
                        money.setColorMode(5)
                    }
                    // An empty remark hides the view, so no blank line is shown.
                    if (it.remark.isEmpty()) {
                        remark.visibility = View.GONE
                    } else {
                        remark.visibility = View.VISIBLE
                        remark.text = it.remark
                    }
                })
        // Initial money and creation date come from the intent copy and are set only once; the
        // observer does not refresh them.
        init_money.text = MoneyFormatter.formatMoney(assets.initMoney)
        date.text = DateUtils.formatYearMonthDay(assets.createTime)

        // Positions 0, 1 and 2 match the cases handled in ClickListener.onClick.
        menu_close.setOnClickListener(ClickListener(0, this))
        menu_delete.setOnClickListener(ClickListener(1, this))
        menu_edit.setOnClickListener(ClickListener(2, this))
    }
}
