/*
 * Wraps a view in chainable helpers. Each setter acts on the wrapped view only when it has the
 * matching type, and returns the same helper. findView looks up descendants by id through a
 * per-helper cache, and findChild wraps the found view in a new helper with its own cache.
 */
package com.caldazo.walkr.ui;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.WeakHashMap;

public class ViewHelper {

    private static WeakHashMap<Integer, TextView> mappingHelper = new WeakHashMap<>();

    private View targetView;
    private View rootView;

    private final SparseArray<View> viewCache = new SparseArray<>();

    public ViewHelper(View rootView) {
        this.rootView = rootView;
        targetView = rootView;
    }

    public ViewHelper setOnClickListener(View.OnClickListener listener) {
        if (targetView != null) {
            targetView.setOnClickListener(listener);
        }
        return this;
    }

    public ViewHelper findChild(int id) {
        View view = findView(id);
        return new ViewHelper(view);
    }

    /**
     * The unchecked cast relies on the caller's expected type, so a wrong type fails at the
     * caller's assignment. The result is cached even when null, so later calls for that id return
     * null without searching again.
     */
    public <T extends View> T findView(int id) {
        View view = viewCache.get(id);
        if (view != null) {
            return (T) view;
        } else if (rootView != null) {
            view = rootView.findViewById(id);
        }
        viewCache.put(id, view);
        return (T) view;
    }

    public View getView() {
        return rootView;
    }

    public ViewHelper setImageRes(int resId) {
        if (targetView instanceof ImageView) {
            ImageView imageView = (ImageView) targetView;
            // Resource id 0 clears the image instead of loading a resource.
            if (resId == 0) {
                imageView.setImageBitmap(null);
            } else {
                imageView.setImageResource(resId);
            }
        }
        return this;
    }

    public ViewHelper setTextRes(int resId) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(resId);
        }
        return this;
    }

    public ViewHelper setText(CharSequence text) {
        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(text);
        }
        return this;
    }

    public ViewHelper setVisibility(int visibility) {
        // Skips the call when the visibility already matches.
        if (targetView != null && targetView.getVisibility() != visibility) {
            targetView.setVisibility(visibility);
        }
        return this;
    }
}
