/*
 * Fills the layout with content read from the launching intent's extras: three screenshot images
 * and an icon as drawable resource ids, a title, content and description as string resource ids,
 * and a package name kept in a field. The install button gets a click listener built from this
 * instance.
 */
package com.caldazo.walkr.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.R;

public class UpgradeActivity extends BottomDialog {

    String packageName;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected final void initViews() {
        // getExtras returns null when the intent carries no extras, and the getInt calls below
        // would then throw.
        Bundle bundle = getIntent().getExtras();

        // Missing keys read as 0; a 0 image id leaves the image empty, while a 0 text id makes
        // setText throw.
        int screenshot_1 = bundle.getInt("screenshot_1");
        int screenshot_2 = bundle.getInt("screenshot_2");
        int screenshot_3 = bundle.getInt("screenshot_3");
        int icon = bundle.getInt("icon");
        int title = bundle.getInt("title");
        int content = bundle.getInt("content");
        int description = bundle.getInt("description");
        packageName = bundle.getString("package_name");

        ((ImageView) rootView.findViewById(R.id.screenshot_1)).setImageResource(screenshot_1);
        ((ImageView) rootView.findViewById(R.id.screenshot_2)).setImageResource(screenshot_2);
        ((ImageView) rootView.findViewById(R.id.screenshot_3)).setImageResource(screenshot_3);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(icon);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        ((TextView) rootView.findViewById(R.id.content)).setText(content);
        ((TextView) rootView.findViewById(R.id.description)).setText(description);
        rootView.findViewById(R.id.install).setOnClickListener(installClickListener);
    }

    /**
     * Assigned when the instance is constructed, so it is already set when the install button is
     * wired up.
     */
    private View.OnClickListener installClickListener = new InstallClickListener(this);
}
