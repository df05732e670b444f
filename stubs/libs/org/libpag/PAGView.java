// Stand-in for libpag (org.libpag), written from the app's callers. Nothing is drawn: the view only
// keeps which composition it shows and whether it plays.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGView extends View {
    private PAGFile composition;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new composition stops the one that was playing. */
    public void setComposition(PAGFile composition) {
        this.composition = composition;
        playing = false;
    }

    /** Plays only with a composition set. */
    public void play() {
        playing = composition != null;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
