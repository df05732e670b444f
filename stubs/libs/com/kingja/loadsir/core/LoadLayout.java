// Stand-in for LoadSir (com.kingja.loadsir), written from the app's callers.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands where the registered target stood and holds it. Shows either the target (success) or
 * the view of one other callback over it, with the target kept INVISIBLE.
 */
public class LoadLayout extends FrameLayout {

    private final View target;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private View shown;

    LoadLayout(Context context, View target, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.target = target;
        this.onReloadListener = onReloadListener;
        addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback);
    }

    private Callback callback(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            throw new IllegalArgumentException(type.getSimpleName() + " is not added to LoadSir");
        }
        return callback;
    }

    /**
     * Runs on the calling thread. LoadSir's own LoadLayout posts the change to the main thread
     * when it is called from another thread.
     */
    void showCallback(Class<? extends Callback> type) {
        Callback callback = type == SuccessCallback.class ? null : callback(type);
        if (shown != null) {
            removeView(shown);
            shown = null;
        }
        if (callback == null) {
            target.setVisibility(VISIBLE);
            return;
        }
        target.setVisibility(INVISIBLE);
        shown = callback.getRootView(this, onReloadListener);
        addView(shown);
        callback.onAttach(getContext(), shown);
    }

    void setCallBack(Class<? extends Callback> type, Transport transport) {
        transport.order(getContext(), callback(type).getRootView(this, onReloadListener));
    }
}
