// Stand-in for Curtain (com.qw.curtain.lib), written from the app's callers.
// No mask is drawn and no hole is cut for the highlighted views: the guide is a full-screen
// translucent dialog that shows the top view.
package com.qw.curtain.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class Curtain {
    private final Context context;
    private final List<View> highlighted = new ArrayList<>();
    @LayoutRes
    private int topViewId;
    private boolean cancelBackPressed = true;
    private CallBack callBack;

    public Curtain(Context context) {
        this.context = context;
    }

    /** A view the guide points at. */
    public Curtain with(View which) {
        highlighted.add(which);
        return this;
    }

    /** The layout shown over the screen. */
    public Curtain setTopView(@LayoutRes int layoutId) {
        topViewId = layoutId;
        return this;
    }

    /** Whether Back closes the guide. */
    public Curtain setCancelBackPressed(boolean cancelBackPressed) {
        this.cancelBackPressed = cancelBackPressed;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Shows the top view over the screen, then calls onShow; onDismiss follows when it closes. */
    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        View topView = View.inflate(context, topViewId, null);
        dialog.setContentView(topView);
        dialog.setCancelable(cancelBackPressed);
        IGuide guide = new IGuide() {
            @Override
            public View findViewByIdInTopView(int id) {
                return topView.findViewById(id);
            }

            @Override
            public void dismissGuide() {
                dialog.dismiss();
            }
        };
        if (callBack != null) {
            dialog.setOnDismissListener(d -> callBack.onDismiss(guide));
        }
        dialog.show();
        if (callBack != null) {
            callBack.onShow(guide);
        }
    }

    public interface CallBack {
        void onShow(IGuide curtain);

        void onDismiss(IGuide iGuide);
    }
}
