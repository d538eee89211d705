/*
 * Builds row holders for a WRecyclerView section adapter. createPresenter maps an integer item
 * type to a layout inflated into the parent and, for most types, one presenter attached to that
 * layout. The codes fall into groups: 1000s, 1100s, 1200s, 1300s and 1400s, plus 2003.
 * ItemMoveCallback reads the same type field, and 1003, 1204 and 1404 from this table are among
 * the types it refuses to move. A type with no presenter shows its layout as inflated, and any
 * unlisted type gets a bare View.
 */
package com.caldazo.pig.ui.common

import android.view.View
import android.view.ViewGroup
import com.caldazo.pig.R
import com.caldazo.pig.backup2.ExportItemPresenter
import com.caldazo.pig.backup2.GoogleDriveSettings
import com.caldazo.pig.backup2.SettingManagePresenter
import com.caldazo.pig.backup2.WebDavSettingPresenter
import com.caldazo.pig.backup2.CustomSettingPresenter
import com.caldazo.pig.ui.assets.assetsdisplay.AssetsEntryPresenter
import com.caldazo.pig.ui.assets.assetsdisplay.AssetsItemPresenter
import com.caldazo.pig.ui.assets.assetsdisplay.AssetsPiePresenter
import com.caldazo.pig.ui.assets.assetsdisplay.AssetsRankPresenter
import com.caldazo.pig.ui.assets.assetsdisplay.AssetsSmallPresenter
import com.caldazo.pig.ui.assets.assetsdisplay.ModifyRecordPresenter
import com.caldazo.pig.ui.record.presenter.AssetsTransferPresenter
import com.caldazo.pig.ui.record.presenter.RecordAddPresenter
import com.caldazo.pig.ui.record.presenter.RecordHeaderPresenter
import com.caldazo.pig.ui.record.presenter.ReimburseHeaderPresenter
import com.caldazo.pig.ui.record.presenter.RecordItemPresenter
import com.caldazo.pig.ui.record.presenter.RecordTypePresenter
import com.caldazo.pig.ui.record.presenter.ReimburseItemPresenter
import com.caldazo.pig.ui.record.presenter.TypeSelectPresenter
import com.caldazo.pig.ui.statistics.detail.CurveChartPresenter
import com.caldazo.pig.ui.statistics.detail.HistChartPresenter
import com.caldazo.pig.ui.statistics.detail.RecordTypeSwitchPresenter
import com.caldazo.pig.ui.statistics.detail.SubtypeItemPresenter
import com.caldazo.pig.ui.statistics.detail.SubtypePiePresenter
import com.caldazo.pig.ui.statistics.detail.SumItemPresenter
import com.caldazo.pig.ui.statistics.detail.TypeSumPresenter
import com.caldazo.pig.ui.type.item.SubTypeAddPresenter
import com.caldazo.pig.ui.type.item.TypeCategoryPresenter
import com.caldazo.pig.ui.type.item.TypeDetailPresenter
import com.caldazo.pig.ui.type.item.TypeDialogPresenter
import com.caldazo.pig.ui.type.item.TypeItemPresenter
import com.caldazo.walkr.presenter.PresenterManager
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.view.WRecyclerView

class ItemPresenterAdapter : WRecyclerView.SectionAdapter() {

    /**
     * Each call inflates a new layout and creates new presenter instances, so no presenter object
     * is shared between rows. Each "as ViewGroup" cast requires the layout's root to be a
     * ViewGroup; otherwise it throws ClassCastException.
     */
    override fun createPresenter(parent: ViewGroup, type: Int): PresenterManager {
        return when (type) {
            // Types 1000 through 1009 all attach presenters from the ui.record.presenter package.
            1000 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.record_type_item) as ViewGroup
            ).apply {
                addPresenter(RecordTypePresenter())
            }
            1001 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.dialog_subtype_select_item) as ViewGroup
            ).apply {
                addPresenter(TypeSelectPresenter())
            }
            // 1002 gets no presenter, so its divider layout is shown exactly as inflated, with
            // nothing attached to fill it.
            1002 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.dialog_type_divider) as ViewGroup
            )
            // 1003 is one of the types ItemMoveCallback will not let the user drag or drop over.
            1003 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.record_type_setting) as ViewGroup
            ).apply {
                addPresenter(RecordAddPresenter())
            }
            1004 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_record_transfer) as ViewGroup
            ).apply {
                addPresenter(AssetsTransferPresenter())
            }
            1005 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_record_header) as ViewGroup
            ).apply {
                addPresenter(RecordHeaderPresenter())
            }
            1006 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_record_item) as ViewGroup
            ).apply {
                addPresenter(RecordItemPresenter())
            }
            // 1007 and 1008 both attach ReimburseItemPresenter, but to different layouts, so that
            // presenter is bound against two view trees.
            1007 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_record_reimburse) as ViewGroup
            ).apply {
                addPresenter(ReimburseItemPresenter())
            }
            1008 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_reimburse_item) as ViewGroup
            ).apply {
                addPresenter(ReimburseItemPresenter())
            }
            1009 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_reimburse_header) as ViewGroup
            ).apply {
                addPresenter(ReimburseHeaderPresenter())
            }

            // Types 1100 through 1106 attach presenters from ui.statistics.detail.
            1100 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.statistic_hist_view) as ViewGroup
            ).apply {
                addPresenter(HistChartPresenter())
            }
            1101 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.statistic_curve_view) as ViewGroup
            ).apply {
                addPresenter(CurveChartPresenter())
            }
            1102 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.statistic_type_view) as ViewGroup
            ).apply {
                addPresenter(TypeSumPresenter())
            }
            1103 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.statistics_subtype_pie) as ViewGroup
            ).apply {
                addPresenter(SubtypePiePresenter())
            }
            // 1104 inflates the same layout_rank_item as 1206 but attaches SubtypeItemPresenter
            // instead of AssetsRankPresenter, so only the presenter tells the two apart.
            1104 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.layout_rank_item) as ViewGroup
            ).apply {
                addPresenter(SubtypeItemPresenter())
            }
            1105 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.swipe_hist_item) as ViewGroup
            ).apply {
                addPresenter(SumItemPresenter())
            }
            1106 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.swipe_hist_type) as ViewGroup
            ).apply {
                addPresenter(RecordTypeSwitchPresenter())
            }

            // Types 1200 through 1206 attach presenters from the assets display package.
            1200 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.assets_item) as ViewGroup
            ).apply {
                addPresenter(AssetsEntryPresenter())
            }
            1201 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.assets_item_small) as ViewGroup
            ).apply {
                addPresenter(AssetsSmallPresenter())
            }
            1202 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.assets_type_item) as ViewGroup
            ).apply {
                addPresenter(AssetsItemPresenter())
            }
            1203 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.assets_modify_item) as ViewGroup
            ).apply {
                addPresenter(ModifyRecordPresenter())
            }
            // 1204 and 1205 share AssetsPiePresenter over two layouts; only 1204 is in
            // ItemMoveCallback's locked list.
            1204 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.assets_pie) as ViewGroup
            ).apply {
                addPresenter(AssetsPiePresenter())
            }
            1205 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.assets_pie_detail) as ViewGroup
            ).apply {
                addPresenter(AssetsPiePresenter())
            }
            1206 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.layout_rank_item) as ViewGroup
            ).apply {
                addPresenter(AssetsRankPresenter())
            }

            // 1302 through 1306 all inflate setting_group_flat, so only the attached presenter
            // tells these rows apart.
            1302 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.setting_group_flat) as ViewGroup
            ).apply {
                addPresenter(ExportItemPresenter())
            }
            1303 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.setting_group_flat) as ViewGroup
            ).apply {
                addPresenter(SettingManagePresenter())
            }
            1304 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.setting_group_flat) as ViewGroup
            ).apply {
                addPresenter(CustomSettingPresenter())
            }
            1305 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.setting_group_flat) as ViewGroup
            ).apply {
                addPresenter(WebDavSettingPresenter())
            }
            1306 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.setting_group_flat) as ViewGroup
            ).apply {
                addPresenter(GoogleDriveSettings())
            }
            // 2003, like 1002, has no presenter; it shows only the empty-state layout.
            2003 -> PresenterManager(
                    DensityUtil.inflate(parent, R.layout.layout_empty) as ViewGroup
            )

            // Types 1400 through 1404 attach presenters from ui.type.item.
            1400 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.record_type_category) as ViewGroup
            ).apply {
                addPresenter(TypeCategoryPresenter())
            }
            1401 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.type_add) as ViewGroup
            ).apply {
                addPresenter(TypeItemPresenter())
            }
            1402 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.type_manager_item) as ViewGroup
            ).apply {
                addPresenter(TypeDialogPresenter())
            }
            1403 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.dialog_subtype_item) as ViewGroup
            ).apply {
                addPresenter(TypeDetailPresenter())
            }
            // 1404 is also locked against dragging in ItemMoveCallback. Any type not matched above
            // falls to the else branch, which wraps a plain View with no layout or presenter, so
            // an unknown code shows an empty row instead of throwing.
            1404 -> PresenterManager(
                DensityUtil.inflate(parent, R.layout.dialog_subtype_add) as ViewGroup
            ).apply {
                addPresenter(SubTypeAddPresenter())
            }
            else -> PresenterManager(View(parent.context))
        }
    }
}
