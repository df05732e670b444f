package com.calrovel.live.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/** Shows a (possibly animated) picture from the resources; with auto-play an animation starts at once. */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var autoPlay = false

    fun loadRes(@DrawableRes res: Int) {
        setImageResource(res)
        if (autoPlay) play()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        if (autoPlay) play()
    }

    /** Loads the picture from a web address (Glide starts an animated one by itself). */
    fun loadNet(url: String?) {
        Glide.with(this).load(url).into(this)
    }

    fun stop() {
        (drawable as? Animatable)?.stop()
    }

    private fun play() {
        (drawable as? Animatable)?.start()
    }
}
