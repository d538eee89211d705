/*
 * Passes the row index fixed at construction to the rank view's item click listener on each click,
 * doing nothing when none is set.
 */
package com.caldazo.walkr.math;

import android.view.View;

class RankClickListener implements View.OnClickListener {
    final int index;
    final MathRankView rankView;

    RankClickListener(MathRankView rankView, int index) {
        this.rankView = rankView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (rankView.itemClickListener != null) {
            rankView.itemClickListener.onItemClick(index);
        }
    }
}
