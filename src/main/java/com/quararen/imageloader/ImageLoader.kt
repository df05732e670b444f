/*
 * Builds a Glide request in steps and then starts it. with() makes a new builder for each load.
 * placeholder, error and fallback all fold into one RequestOptions, and load stores the URL.
 * into() sends the request either to an ImageView or, as a bitmap, to an ImageLoadListener.
 * Nothing is fetched until into is called, so every setter must come before it.
 */
package com.quararen.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads an image by URL (or path) through Glide: ImageLoader.with(ctx).placeholder(..).load(url)
 * .into(imageView or listener).
 */
class ImageLoader private constructor(private val context: Context) {
    private var options = RequestOptions()
    private var url: String? = null
    /**
     * Zero or less means no thumbnail. Only into(ImageView) reads it, and only when it is above 0;
     * for example, 0.25 shows a quarter-size copy first.
     */
    private var thumbnail = 0f

    companion object {
        @JvmStatic
        fun with(context: Context?): ImageLoader = ImageLoader(context!!)
    }

    fun placeholder(@DrawableRes res: Int) = apply { options = options.placeholder(res) }

    fun error(@DrawableRes res: Int) = apply { options = options.error(res) }

    /** Shown when the URL is null. */
    fun fallback(@DrawableRes res: Int) = apply { options = options.fallback(res) }

    /** Shows a copy at this fraction of the size while the full image loads. */
    fun thumbnail(sizeMultiplier: Float) = apply { thumbnail = sizeMultiplier }

    fun load(url: String?) = apply { this.url = url }

    fun into(view: ImageView) {
        var request = Glide.with(context).load(url).apply(options)
        if (thumbnail > 0f) request = request.thumbnail(thumbnail)
        request.into(view)
    }

    fun into(listener: ImageLoadListener) {
        // The CustomTarget gets no size, so Glide delivers the bitmap at its original size.
        Glide.with(context).asBitmap().load(url).apply(options).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                listener.onSuccess(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                listener.onFailed(IllegalStateException("image load failed: $url"))
            }

            // Nothing to release, because the bitmap goes to the listener and is not kept here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
