package com.quararen.base.utils

import android.content.Context
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.quararen.logger.LogUtil

object ImgUtil {

    /** Loads an image URL into the view; placeholder (a drawable, 0 = none) shows meanwhile. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, url: String?, view: ImageView, placeholder: Int = 0) {
        var request = Glide.with(context).load(url)
        if (placeholder != 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(view)
    }

    /** Plays a Lottie animation from assets (json file + folder of its images), looping as the json says. */
    @JvmStatic
    fun loadLottie(view: LottieAnimationView, json: String, imageFolder: String) {
        view.setFailureListener { LogUtil.e("lottie $json: ${it.message}") }
        view.imageAssetsFolder = imageFolder
        view.setAnimation(json)
        view.playAnimation()
    }
}
