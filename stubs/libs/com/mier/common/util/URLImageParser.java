// Stand-in for com.mier.common (util.URLImageParser), written from the app's callers.
package com.mier.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Gives a size x size drawable for an image URL at once; the image is loaded with Glide and drawn
 * into it when it arrives, and the TextView is redrawn.
 */
public class URLImageParser {
    private final TextView textView;
    private final Context context;
    private final int size;

    public URLImageParser(TextView textView, Context context, int size) {
        this.textView = textView;
        this.context = context;
        this.size = size;
    }

    public Drawable getDrawable(String url) {
        final UrlDrawable holder = new UrlDrawable();
        holder.setBounds(0, 0, size, size);
        Glide.with(context).load(url).into(new CustomTarget<Drawable>(size, size) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, size, size);
                holder.image = resource;
                holder.invalidateSelf();
                textView.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                holder.image = null;
                textView.invalidate();
            }
        });
        return holder;
    }

    /** Draws the loaded image once there is one; empty until then. */
    private static class UrlDrawable extends Drawable {
        Drawable image;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) image.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            if (image != null) image.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (image != null) image.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
