// Stand-in for PhotoView (com.github.chrisbanes.photoview), written from the app's callers: an image
// view for layouts; the real one adds pinch zoom, which no caller reaches.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
