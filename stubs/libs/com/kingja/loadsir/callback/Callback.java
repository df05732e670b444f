// Stand-in for LoadSir (com.kingja.loadsir), written from the app's callers.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state view (loading, empty, error...) of a LoadLayout, inflated from {@link #onCreateView()}.
 * A tap on it reloads through the OnReloadListener unless {@link #onReloadEvent} takes it.
 */
public abstract class Callback {

    private View rootView;

    /** The layout of this state's view. */
    protected abstract int onCreateView();

    /** Called each time this state is shown. */
    public void onAttach(Context context, View view) {
    }

    /** True when the tap is handled here and no reload follows. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** The view of this state, made on first use. */
    public View getRootView(ViewGroup parent, final OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(v -> {
                if (!onReloadEvent(v.getContext(), v) && listener != null) {
                    listener.onReload(v);
                }
            });
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
