// Stand-in for FloatingView (com.imuxuan.floatingview), written from the app's callers.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import java.lang.ref.WeakReference;

/**
 * The app's one floating window: a view built from a layout, shown over the content of the
 * activity it is attached to.
 */
public class FloatingView {
    private static final FloatingView instance = new FloatingView();

    private FloatingMagnetView view;
    private WeakReference<FrameLayout> container;
    @LayoutRes
    private int layoutId;
    private ViewGroup.LayoutParams layoutParams;
    private MagnetViewListener listener;

    private FloatingView() {
    }

    public static FloatingView get() {
        return instance;
    }

    /** The layout the next add() builds the window from. */
    public FloatingView customView(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /** Builds the window unless there is one, and shows it in the attached activity. */
    public FloatingView add() {
        if (view != null) {
            return this;
        }
        FrameLayout parent = container();
        Context context = parent != null ? parent.getContext() : ActivityThread.currentApplication();
        view = new FloatingMagnetView(context);
        if (layoutId != 0) {
            View.inflate(context, layoutId, view);
        }
        view.setLayoutParams(layoutParams != null ? layoutParams : defaultLayoutParams());
        view.setMagnetViewListener(listener);
        if (parent != null) {
            parent.addView(view);
        }
        return this;
    }

    /** Takes the window away, telling the listener. */
    public FloatingView remove() {
        if (view == null) {
            return this;
        }
        FloatingMagnetView removed = view;
        view = null;
        if (removed.getParent() != null) {
            ((ViewGroup) removed.getParent()).removeView(removed);
        }
        if (listener != null) {
            listener.onRemove(removed);
        }
        return this;
    }

    /** Shows the window (once there is one) over this activity's content from now on. */
    public FloatingView attach(Activity activity) {
        FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        container = new WeakReference<>(parent);
        if (view != null && view.getParent() != parent) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view);
        }
        return this;
    }

    /** Takes the window off this activity, if it is the one attached. */
    public FloatingView detach(Activity activity) {
        FrameLayout parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null && view.getParent() == parent) {
            parent.removeView(view);
        }
        if (container() == parent) {
            container = null;
        }
        return this;
    }

    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        if (view != null) {
            view.setLayoutParams(params);
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        listener = magnetViewListener;
        if (view != null) {
            view.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    /** The window's view, or null while there is none. */
    public FloatingMagnetView getView() {
        return view;
    }

    private FrameLayout container() {
        return container != null ? container.get() : null;
    }

    private static FrameLayout.LayoutParams defaultLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.START;
        return params;
    }
}
