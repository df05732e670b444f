// Stand-in for LoadSir (com.kingja.loadsir), written from the app's callers.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the callbacks committed at start-up and wraps targets in a LoadLayout offering them. */
public class LoadSir {

    private static volatile LoadSir loadSir;
    private final List<Class<? extends Callback>> callbacks = new ArrayList<>();

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * Puts a LoadLayout in the target's place in its parent (same index and layout params) with
     * the target inside, showing the target.
     */
    public <T> LoadService<T> register(View target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        int index = parent == null ? -1 : parent.indexOfChild(target);
        if (parent != null) {
            parent.removeViewAt(index);
        }
        LoadLayout loadLayout = new LoadLayout(target.getContext(), target, onReloadListener);
        for (Class<? extends Callback> type : callbacks) {
            try {
                loadLayout.addCallback(type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
        if (parent != null) {
            if (params != null) {
                parent.addView(loadLayout, index, params);
            } else {
                parent.addView(loadLayout, index);
            }
        }
        return new LoadService<>(loadLayout, convertor);
    }

    public static class Builder {
        private final List<Class<? extends Callback>> callbacks = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            callbacks.add(callback.getClass());
            return this;
        }

        /** Makes these the callbacks of {@link #getDefault()}. */
        public void commit() {
            LoadSir sir = getDefault();
            sir.callbacks.clear();
            sir.callbacks.addAll(callbacks);
        }
    }
}
