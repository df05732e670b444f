// Stand-in for FloatingView (com.imuxuan.floatingview), written from the app's callers.
package com.imuxuan.floatingview;

public interface MagnetViewListener {
    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
