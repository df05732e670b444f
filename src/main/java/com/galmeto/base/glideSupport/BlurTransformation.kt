/*
 * A Glide transformation that blurs by shrinking the picture and scaling it back up with
 * filtering.
 */
package com.galmeto.base.glideSupport

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs a picture: shrunk by radius and drawn back at full size with filtering. */
class BlurTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val r = radius.coerceAtLeast(1)
        // E.g. 400x300 with radius 25 shrinks to 16x12 and is stretched back to outWidth x
        // outHeight; a radius of 0 or less counts as 1, and each side stays at least 1 pixel.
        val small = Bitmap.createScaledBitmap(toTransform, (toTransform.width / r).coerceAtLeast(1),
            (toTransform.height / r).coerceAtLeast(1), true)
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = ("BlurTransformation$radius").hashCode()
}
