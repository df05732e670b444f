/*
 * Supplies drawables for <img> tags when Html text is built for textView, each size dp high.
 * getDrawable picks one case per source: a key match, a bundled asset, or a remote load whose
 * holder the Glide callback fills later.
 */
package com.quararen.base.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Pictures of Html text, [size] dp high: file:///android_asset/ ones at once, others through
 * Glide (the text is laid out again when they arrive). A source holding one of [keys] gets an
 * empty place the caller fills itself.
 */
class GlideImageGeter @JvmOverloads constructor(
    private val context: Context,
    private val textView: TextView,
    private val size: Int,
    private val keys: List<String> = emptyList()
) : Html.ImageGetter {

    private val assetPrefix = "file:///android_asset/"

    override fun getDrawable(source: String): Drawable {
        // Converts dp to px and truncates: size 20 at density 3 gives 60.
        val px = (size * context.resources.displayMetrics.density).toInt()
        // This check runs first, so a key wins even over an asset source.
        if (keys.any { source.contains(it) }) {
            return ColorDrawable(Color.TRANSPARENT).apply { setBounds(0, 0, px, px) }
        }
        if (source.startsWith(assetPrefix)) {
            val drawable: Drawable = try {
                context.assets.open(source.removePrefix(assetPrefix)).use {
                    BitmapDrawable(context.resources, it)
                }
            } catch (e: Exception) {
                ColorDrawable(Color.TRANSPARENT)
            }
            // Asset pictures keep their aspect: at 60 px high, a 200×100 picture gets width 120.
            // The transparent fallback reports height -1, so it takes px.
            val width = if (drawable.intrinsicHeight > 0) px * drawable.intrinsicWidth / drawable.intrinsicHeight else px
            drawable.setBounds(0, 0, width, px)
            return drawable
        }
        // At level 0 it draws nothing but keeps px×px bounds, so the text leaves room for the
        // picture.
        val holder = LevelListDrawable()
        holder.setBounds(0, 0, px, px)
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                holder.addLevel(1, 1, resource)
                // Remote pictures are squared to px×px whatever their shape.
                resource.setBounds(0, 0, px, px)
                holder.level = 1
                // Reassigning the text makes the view lay out and draw again, which shows level 1.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
        return holder
    }
}
