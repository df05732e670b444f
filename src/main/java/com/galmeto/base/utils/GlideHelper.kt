/*
 * Loads a url into an ImageView with Glide in one of three styles: plain, circle-cropped, or
 * centre-cropped with rounded corners. Every loader returns at once on a null view. Otherwise it
 * shows the default drawable while loading and after a failure. Glide.with(view) ties each request
 * to the lifecycle of the view's host.
 */
package com.galmeto.base.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.galmeto.base.R

/** Image loading into views through Glide; a missing url shows the default picture. */
object GlideHelper {

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?) {
        // A null view ends the call silently, with no error.
        view ?: return
        Glide.with(view).load(url).placeholder(R.drawable.defult).error(R.drawable.defult).into(view)
    }

    @JvmStatic
    fun loadCircle(view: ImageView?, url: String?) {
        view ?: return
        // CircleCrop cuts out the largest centred circle, so the edges of non-square images are
        // lost.
        Glide.with(view).load(url).transform(CircleCrop())
            .placeholder(R.drawable.defult).error(R.drawable.defult).into(view)
    }

    /** A round avatar. */
    @JvmStatic
    fun loadCircleHead(view: ImageView?, url: String?) = loadCircle(view, url)

    /** Centre-cropped with rounded corners of radius px. */
    @JvmStatic
    fun loadCorner(view: ImageView?, url: String?, radius: Int) {
        view ?: return
        // The order matters: CenterCrop first fills the view's bounds, and RoundedCorners then
        // rounds that result. Reversed, the rounded corners could be cropped away.
        Glide.with(view).load(url).transform(CenterCrop(), RoundedCorners(radius))
            .placeholder(R.drawable.defult).error(R.drawable.defult).into(view)
    }
}
