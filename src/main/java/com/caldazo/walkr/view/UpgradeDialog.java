package com.caldazo.walkr.view;

import android.app.Dialog;
import android.content.Context;

import com.caldazo.walkr.R;

public class UpgradeDialog extends Dialog {
    public UpgradeDialog(Context context, String link) {
        super(context, R.style.theme_dialog);
        this.setContentView(R.layout.upgrade_dialog);
        // The upgrade button passes link to AppUtil.openMarket, then dismisses this dialog.
        this.findViewById(R.id.upgrade).setOnClickListener(new DialogLinkClickListener(this, context, link));
        this.setCanceledOnTouchOutside(true);
    }
}
