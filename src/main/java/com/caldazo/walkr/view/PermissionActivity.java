/*
 * Acts as a screen with no layout of its own that opens one system settings page and reports
 * whether a permission was granted. onCreate reads the settings action from the "permission_name"
 * extra and starts it for a result. onActivityResult then checks whether that permission now
 * holds. Only when it does, it posts a TextItem tagged "permission_request" with the action name
 * on the default EventBus. The activity finishes in every case.
 */
package com.caldazo.walkr.view;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.caldazo.walkr.model.TextItem;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PermissionActivity extends FragmentActivity {
    private String permissionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            permissionName = getIntent().getStringExtra("permission_name");
            // A missing extra makes equals throw NullPointerException, and a failed launch also
            // throws. The catch below finishes the activity at once, with no event posted.
            if (permissionName.equals(Settings.ACTION_USAGE_ACCESS_SETTINGS)) {
                Intent intent = new Intent(permissionName);
                PermissionActivity.this.startActivityForResult(intent, 1024);
            } else {
                // Every action except usage access gets a "package:" URI naming this app, so the
                // settings page opens on this app's own entry.
                Intent intent = new Intent(permissionName, Uri.parse("package:" + getPackageName()));
                PermissionActivity.this.startActivityForResult(intent, 1024);
            }
        } catch (Exception ex) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the result is broadcast only when the requested permission is now granted
        boolean allow = false;
        // requestCode and resultCode are not checked. Any action other than these three cases
        // leaves allow false, so no event is posted for it.
        switch (permissionName) {
            case Settings.ACTION_USAGE_ACCESS_SETTINGS:
                if (Build.VERSION.SDK_INT >= 22) {
                    UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
                    if (null != usageStatsManager) {
                        // Usage access is inferred from data, not read as a flag. It counts as
                        // granted if stats from time 0 up to now come back non-empty. Below API 22
                        // allow stays false.
                        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
                        if (null != stats && !stats.isEmpty()) {
                            allow = true;
                        }
                    }
                }
                break;
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                allow = true;
                // Below API 23, where canDrawOverlays cannot be called, the overlay permission is
                // taken as granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(this)) {
                        allow = false;
                    }
                }
                break;
            case Settings.ACTION_MANAGE_WRITE_SETTINGS:
                allow = true;
                // As with overlays, before API 23 write-settings access is assumed granted.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(this)) {
                        allow = false;
                    }
                }
                break;
        }
        if (allow) {
            EventBus.getDefault().post(new TextItem("permission_request", permissionName));
        }
        finish();
    }
}
