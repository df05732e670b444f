// Stand-in for SVGAPlayer (com.opensource.svgaplayer), written from the app's callers.
package com.opensource.svgaplayer;

/** A parsed animation: how many frames it has and at what rate they play. */
public class SVGAVideoEntity {
    private final int fps;
    private final int frames;

    SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    /** How long one pass lasts, at least a millisecond. */
    long durationMillis() {
        return Math.max(1L, frames * 1000L / fps);
    }
}
