/*
 * Each method hands its view and url straight to the base module's GlideHelper method of the same
 * kind, so all loading behaviour lives there.
 */
package com.calrovel.live.utils.Gilde

import android.widget.ImageView

/** Image loading for the app's own lists: the same as com.galmeto.base.utils.GlideHelper. */
object GlideHelper {

    @JvmStatic
    fun loadImage(view: ImageView?, url: String?) = com.galmeto.base.utils.GlideHelper.loadImage(view, url)

    /**
     * Loads exactly as loadImage does; no separate default image is set here.
     */
    @JvmStatic
    fun loadDefultImage(view: ImageView?, url: String?) = loadImage(view, url)

    @JvmStatic
    fun loadCircle(view: ImageView?, url: String?) = com.galmeto.base.utils.GlideHelper.loadCircle(view, url)

    @JvmStatic
    fun loadCircleHead(view: ImageView?, url: String?) = com.galmeto.base.utils.GlideHelper.loadCircleHead(view, url)

    /**
     * radius is passed through unchanged; its unit is whatever the base helper takes.
     */
    @JvmStatic
    fun loadCorner(view: ImageView?, url: String?, radius: Int) =
        com.galmeto.base.utils.GlideHelper.loadCorner(view, url, radius)
}
