/*
 * Stateless click listener that opens MoreAppsActivity from the clicked view's context. The
 * private constructor leaves INSTANCE as the only object, shared by every bind.
 */
package com.caldazo.walkr.setting;

import android.content.Intent;
import android.view.View;

import com.caldazo.walkr.view.MoreAppsActivity;

public final class MoreAppsClickListener implements View.OnClickListener {
    public static final MoreAppsClickListener INSTANCE = new MoreAppsClickListener();

    private MoreAppsClickListener() {
    }

    @Override
    public final void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), MoreAppsActivity.class));
    }
}
