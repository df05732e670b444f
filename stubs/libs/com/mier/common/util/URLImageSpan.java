// Stand-in for com.mier.common (util.URLImageSpan), written from the app's callers.
package com.mier.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An image span centred on the text line. A missing drawable takes no room. */
public class URLImageSpan extends ImageSpan {

    public URLImageSpan(Drawable drawable) {
        super(drawable != null ? drawable : new ColorDrawable(Color.TRANSPARENT), getAlignment());
    }

    public URLImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public URLImageSpan(Context context, int resourceId) {
        super(context, resourceId, getAlignment());
    }

    /** The alignment these spans use: centred on the line. */
    public static int getAlignment() {
        return ALIGN_CENTER;
    }
}
