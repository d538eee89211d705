/*
 * Repeating task: advances the loading view by one tick, then reposts itself on that view after
 * the view's interval, so it keeps looping.
 */
package com.caldazo.walkr.theme;

class LoadingRunnable implements Runnable {

    private final ThemeLoadingView loadingView;

    LoadingRunnable(ThemeLoadingView view) {
        this.loadingView = view;
    }

    @Override
    public void run() {
        ThemeLoadingView.tick(this.loadingView);
        loadingView.postDelayed(this, loadingView.interval);
    }
}
