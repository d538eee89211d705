/*
 * Transfer screen that lets the user pick a source asset and a destination asset, and shows each
 * choice in its own slot. Clicking either container records the side in mCurrentType and shows an
 * asset dialog that is created on first use. updateAsset writes the picked asset to outAssets or
 * inAssets according to that type, then dismisses the dialog. Observers on the shared view model
 * redraw a slot's icon and name, or shake that name when firstFlag or secondFlag changes.
 */
package com.caldazo.pig.ui.record

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.caldazo.pig.R
import com.caldazo.pig.database.entity.Assets
import com.caldazo.pig.ui.base.PigBaseFragment
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.ui.ViewUtils
import kotlinx.android.synthetic.main.fragment_record_trans.*

class RecordTransFragment : PigBaseFragment() {

    companion object {
        fun updateAsset(fragment: RecordTransFragment, assets: Assets) {
            // Any type other than type_out_account updates inAssets. If showChooseDialog has never
            // run, reading the lateinit mCurrentType throws.
            if (fragment.mCurrentType == "type_out_account") {
                fragment.viewModel.outAssets.value = assets
            } else {
                fragment.viewModel.inAssets.value = assets
            }
            // If the dialog was never created, nothing is dismissed.
            fragment.assetsDialog?.dismiss()
        }

        fun getDialog(fragment: RecordTransFragment): ThemeDialog? {
            return fragment.assetsDialog
        }

        fun showChooseDialog(fragment: RecordTransFragment, type: String) {
            // Set before the dialog is shown, so a later updateAsset knows which side the pick
            // belongs to.
            fragment.mCurrentType = type
            // The dialog and its list observer are created only on the first call; later calls
            // reuse the dialog, so the observer is registered once.
            if (fragment.assetsDialog == null) {
                // context!! throws if the fragment is not attached.
                fragment.assetsDialog = ThemeDialog(
                    fragment.context!!,
                    R.layout.dialog_assets_choose,
                    false,
                    false
                )
                fragment.viewModel.assetsList.observe(fragment, AssetsListObserver<List<Assets>>(fragment))
            }
            fragment.assetsDialog!!.show()
        }
    }

    private lateinit var viewModel: RecordEditViewModel
    private var assetsDialog: ThemeDialog? = null
    // Holds type_out_account or type_in_account once showChooseDialog has run.
    private lateinit var mCurrentType: String

    override fun getLayoutId() = R.layout.fragment_record_trans

    class TypeClickListener(
        private val index: Int,
        private val fragment: RecordTransFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Index 0 picks the source account and 1 the destination; any other index does
            // nothing.
            when (index) {
                0 -> showChooseDialog(fragment, "type_out_account")
                1 -> showChooseDialog(fragment, "type_in_account")
            }
        }
    }

    class AssetSideObserver(
        private val side: Int,
        private val fragment: RecordTransFragment
    ) : Observer<Assets> {
        /**
         * Side 0 fills the from slot and any other value fills the to slot. The drawable is looked
         * up by imgName, and getIdentifier returns 0 when no drawable has that name.
         */
        override fun onChanged(assets: Assets) {
            if (side == 0) {
                val icon = fragment.asset_from_icon
                val context = fragment.context!!
                icon.setImageResId(
                    context.resources.getIdentifier(
                        assets.imgName,
                        "drawable",
                        context.packageName
                    )
                )
                val name = fragment.asset_from_name
                name.text = assets.name
            } else {
                val icon = fragment.asset_to_icon
                val context = fragment.context!!
                icon.setImageResId(
                    context.resources.getIdentifier(
                        assets.imgName,
                        "drawable",
                        context.packageName
                    )
                )
                val name = fragment.asset_to_name
                name.text = assets.name
            }
        }
    }

    class TextVisibilityObserver(
        private val side: Int,
        private val fragment: RecordTransFragment
    ) : Observer<Boolean> {
        /**
         * Whatever the value, including null, the name on the given side is shaken; side 0 is the
         * from name.
         */
        override fun onChanged(v: Boolean?) {
            if (side == 0) {
                val name = fragment.asset_from_name
                ViewUtils.shake(name)
            } else {
                val name = fragment.asset_to_name
                ViewUtils.shake(name)
            }
        }
    }

    override fun initViews() {
        // Scoping to the activity shares one RecordEditViewModel with the activity and with
        // anything else scoped to it.
        val model = ViewModelProviders.of(activity!!, getViewModelFactory()).get(RecordEditViewModel::class.java)
        viewModel = model

        val fromAsset = asset_from_container
        fromAsset.setOnClickListener(TypeClickListener(0, this))
        val toAsset = asset_to_container
        toAsset.setOnClickListener(TypeClickListener(1, this))

        // These observers follow the fragment's lifecycle, not the lifecycle of its view.
        viewModel.outAssets.observe(this, AssetSideObserver(0, this))
        viewModel.inAssets.observe(this, AssetSideObserver(1, this))
        viewModel.firstFlag.observe(this, TextVisibilityObserver(0, this))
        viewModel.secondFlag.observe(this, TextVisibilityObserver(1, this))
    }

}
