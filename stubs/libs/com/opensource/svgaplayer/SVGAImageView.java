// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's callers.
// Nothing is drawn: the view keeps whether it plays and tells its callback as the passes end.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable passEnded = this::onPassEnded;
    private SVGACallback callback;
    private int loops;
    private int passes;
    private long passMillis;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** How many passes to play; 0 plays until stopped. */
    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the animation of the SVGADrawable shown; does nothing for any other drawable. */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) {
            return;
        }
        handler.removeCallbacks(passEnded);
        passMillis = ((SVGADrawable) drawable).getVideoItem().durationMillis();
        passes = 0;
        animating = true;
        handler.postDelayed(passEnded, passMillis);
    }

    /** Stops a playing animation and tells the callback it finished. */
    public void stopAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        handler.removeCallbacks(passEnded);
        if (callback != null) {
            callback.onFinished();
        }
    }

    private void onPassEnded() {
        passes++;
        if (loops > 0 && passes >= loops) {
            stopAnimation();
            return;
        }
        if (callback != null) {
            callback.onRepeat();
        }
        if (animating) {
            handler.postDelayed(passEnded, passMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(passEnded);
        animating = false;
    }
}
