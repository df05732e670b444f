// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's callers.
package com.opensource.svgaplayer;

/** Hears how an SVGAImageView plays. */
public interface SVGACallback {
    void onPause();

    /** The animation was stopped or played its last loop. */
    void onFinished();

    /** One pass ended and the next begins. */
    void onRepeat();

    void onStep(int frame, double percentage);
}
