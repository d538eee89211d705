package com.caldazo.walkr.view;

import android.content.Context;
import android.view.View;

import java.util.Objects;

public final class DialogLinkClickListener implements View.OnClickListener {
    public final UpgradeDialog dialog;
    public final Context context;
    public final String link;

    @Override
    public final void onClick(View view) {
        // Hands the link to AppUtil.openMarket first, then dismisses the dialog. A null dialog throws before
        // either step runs.
        UpgradeDialog dialog = this.dialog;
        Context context = this.context;
        String link = this.link;
        Objects.requireNonNull(dialog);
        com.caldazo.walkr.util.AppUtil.openMarket(context, link);
        dialog.dismiss();
    }

    public DialogLinkClickListener(UpgradeDialog dialog, Context context, String link) {
        this.dialog = dialog;
        this.context = context;
        this.link = link;
    }
}
