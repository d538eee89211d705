/*
 * Builds the Backup group of the settings screen, with a backup row and a restore row, and runs
 * the dialogs behind them. bind() has to run first, because it sets the lateinit activity and
 * SettingViewModel that the companion helpers read. The companion opens the holder's private state
 * to the listeners built from the holder, which read and write it through these getters and
 * setters. Both show functions first check read and write storage permission. If either is
 * missing, they request it through EasyPermissions with code 11 or 12 instead of opening a dialog.
 */
package com.caldazo.pig.ui.setting

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldazo.pig.R
import com.caldazo.pig.util.BackupPaths
import com.caldazo.pig.util.ViewModelFactories
import com.caldazo.pig.ui.base.BaseActivity
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.mulittype.ItemViewBinder
import com.caldazo.walkr.theme.ThemeDialog
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class SettingBackupViewBinder : ItemViewBinder<BackupItem, SettingBackupViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.setting_group, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BackupItem) {
        holder.bind()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in bind(); a companion call that reads it before bind() throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var viewModel: SettingViewModel
        private lateinit var context: BaseActivity
        /**
         * Both dialogs are built on first use and then reused for the holder's lifetime.
         */
        private var backupDialog: ThemeDialog? = null // for backup
        private var restoreDialog: ThemeDialog? = null // for restore
        /**
         * This and the next two fields are written only through the companion setters; within this
         * class they are read only by the matching getters.
         */
        private var pendingDialog: ThemeDialog? = null
        private var savePath: String? = null
        private var saveContainer: ThemeRectRelativeLayout? = null

        private val itemContainer: ViewGroup = itemView.findViewById<ViewGroup>(R.id.item_container)!!
        private val titleView: ThemeTextView = itemView.findViewById<ThemeTextView>(R.id.setting_group_title)!!

        /**
         * Request codes passed with each permission request so the result can be matched to its
         * action: 11 for backup, 12 for restore.
         */
        private val backupRequestCode = 11
        private val restoreRequestCode = 12

        companion object {
            fun setSaveContainer(holder: ViewHolder, saveContainer: ThemeRectRelativeLayout) {
                holder.saveContainer = saveContainer
            }

            fun setPendingDialog(holder: ViewHolder, pendingDialog: ThemeDialog) {
                holder.pendingDialog = pendingDialog
            }

            fun setSavePath(holder: ViewHolder, savePath: String) {
                holder.savePath = savePath
            }

            fun getViewModel(holder: ViewHolder) = holder.viewModel

            fun getContext(holder: ViewHolder) = holder.context

            fun getBackupDialog(holder: ViewHolder) = holder.backupDialog

            fun getRestoreDialog(holder: ViewHolder) = holder.restoreDialog

            fun getPendingDialog(holder: ViewHolder) = holder.pendingDialog

            fun getSavePath(holder: ViewHolder) = holder.savePath

            fun getSaveContainer(holder: ViewHolder) = holder.saveContainer

            fun showBackupDialog(holder: ViewHolder) {
                val activity = holder.context
                // Both permissions must be granted; one alone sends the call to the request
                // branch.
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    if (holder.backupDialog == null) {
                        val view = R.layout.dialog_backup
                        holder.backupDialog = ThemeDialog(activity, view, true)
                                .setNegativeText(R.string.cancel)
                                .setPositiveText(R.string.confirm)
                                .setContent(activity.getString(R.string.setting_backup_dialog_content))
                                .setDialogTitle(R.string.setting_backup_dialog_title)
                                .setListener(BackupDialogListener(holder))
                        // The path text is set only when the dialog is built, so a reused dialog
                        // keeps the path read at creation.
                        val pathView = holder.backupDialog!!.findViewById<TextView>(R.id.save_path)
                        pathView.text = BackupPaths.getSavePath()
                    }
                    holder.backupDialog!!.show()
                } else {
                    // No dialog opens on this path; the request carries backupRequestCode and the
                    // activity cast must hold.
                    EasyPermissions.requestPermissions(
                            PermissionRequest.Builder(activity as Activity, holder.backupRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .a(R.string.setting_backup_storage_permission)
                                    .b(R.string.confirm)
                                    .c(R.string.cancel)
                                    .build()
                    )
                }
            }

            fun showRestoreDialog(holder: ViewHolder) {
                val activity = holder.context
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // The restore dialog is built once but not shown by this function.
                    if (holder.restoreDialog == null) {
                        val dialogLayout = R.layout.dialog_restore
                        holder.restoreDialog = ThemeDialog(activity, dialogLayout, true)
                                .setNegativeText(R.string.cancel)
                                .setPositiveText(R.string.confirm)
                                .setListener(RestoreDialogListener(holder))
                    }
                    // Instead of calling show(), this subscribes a fresh RestoreObserver to
                    // loadSettingItems(), with the activity as lifecycle owner; each call adds
                    // another subscription.
                    holder.viewModel.loadSettingItems().observe(
                            activity as LifecycleOwner,
                            RestoreObserver(holder)
                    )
                } else {
                    EasyPermissions.requestPermissions(
                            PermissionRequest.Builder(activity as Activity, holder.restoreRequestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .a(R.string.setting_backup_storage_permission)
                                    .b(R.string.confirm)
                                    .c(R.string.cancel)
                                    .build()
                    )
                }
            }
        }

        fun bind() {
            // The item view must sit in a BaseActivity, or this cast throws ClassCastException.
            context = itemView.context as BaseActivity
            // Scoped to the activity, so every holder in the same activity gets the same
            // SettingViewModel instance.
            viewModel = ViewModelProviders.of(context as FragmentActivity, ViewModelFactories.provideViewModelFactory())
                    .get(SettingViewModel::class.java)

            // Cleared before rebuilding because recycled holders are bound again; otherwise rows
            // would pile up.
            itemContainer.removeAllViews()
            titleView.setText(R.string.setting_group_backup)

            // backup item
            val backupItem = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
            backupItem.apply {
                findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.setting_icon_backup)
                findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_backup_title)
                findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_backup_content)
            }
            // The listener receives the holder itself so it can reach the private dialogs and view
            // model through the companion.
            backupItem.setOnClickListener(BackupClickListener(this))
            itemContainer.addView(backupItem)

            // restore item
            val restoreItem = DensityUtil.inflate(itemContainer.context, R.layout.setting_item_go)
            restoreItem.apply {
                findViewById<ThemeIcon>(R.id.icon).setImageResId(R.drawable.setting_icon_restore)
                findViewById<ThemeTextView>(R.id.item_title).setText(R.string.setting_restore_title)
                findViewById<ThemeTextView>(R.id.item_content).setText(R.string.setting_restore_content)
            }
            restoreItem.setOnClickListener(RestoreClickListener(this))
            itemContainer.addView(restoreItem)
        }
    }
}
