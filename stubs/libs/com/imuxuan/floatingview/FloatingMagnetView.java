// Stand-in for FloatingView (com.imuxuan.floatingview), written from the app's callers.
package com.imuxuan.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The floating window's view; a click on it goes to its MagnetViewListener. */
public class FloatingMagnetView extends FrameLayout {
    private MagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean performClick() {
        if (magnetViewListener != null) {
            magnetViewListener.onClick(this);
        }
        return super.performClick();
    }
}
