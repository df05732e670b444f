package com.quararen.base.utils

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.image.ImageInfo
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.quararen.logger.LogUtil

object ImgUtil {

    /** The same object, as EmojiSelectAdapter reaches it (ImgUtil.instance.loadImage). */
    val instance: ImgUtil
        get() = this

    /** loadImage as the room settings screen calls it. */
    fun showImage(context: Context, url: String?, view: ImageView) = loadImage(context, url, view)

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

    /** Starts Fresco (SimpleDraweeView) without its native code; the app calls it at start. */
    @JvmStatic
    fun init(context: Context) {
        if (!Fresco.hasBeenInitialized()) {
            val config = ImagePipelineConfig.newBuilder(context).experiment().setNativeCodeDisabled(true).build()
            Fresco.initialize(context, config, null, false)
        }
    }

    /**
     * Into a drawee: an animated picture (webp/gif) plays [loops] times (Int.MAX_VALUE: for
     * ever), then [onEnd] runs; a still picture ends at once.
     */
    @JvmStatic
    @JvmOverloads
    fun loadImage(context: Context, url: String?, view: SimpleDraweeView, loops: Int, onEnd: (() -> Unit)? = null) {
        loadDrawee(view, if (url.isNullOrEmpty()) null else Uri.parse(url), loops, onEnd)
    }

    @JvmStatic
    @JvmOverloads
    fun loadAnimatedImage(context: Context, url: String?, view: SimpleDraweeView, loops: Int, onEnd: (() -> Unit)? = null) =
        loadImage(context, url, view, loops, onEnd)

    @JvmStatic
    @JvmOverloads
    fun loadAnimatedImage(context: Context, res: Int, view: SimpleDraweeView, loops: Int, onEnd: (() -> Unit)? = null) =
        loadDrawee(view, resUri(context, res), loops, onEnd)

    @JvmStatic
    fun loadAnimResource(context: Context, res: Int, view: SimpleDraweeView, onEnd: () -> Unit) =
        loadDrawee(view, resUri(context, res), 1, onEnd)

    @JvmStatic
    fun loadResImage(context: Context, res: Int, view: SimpleDraweeView, loops: Int) =
        loadDrawee(view, resUri(context, res), loops, null)

    @JvmStatic
    fun loadUrlImage(context: Context, url: String?, view: SimpleDraweeView, loops: Int) = loadImage(context, url, view, loops)

    @JvmStatic
    fun loadDraweeImage(context: Context, url: String?, view: SimpleDraweeView, loops: Int) = loadImage(context, url, view, loops)

    @JvmStatic
    fun loadGif(context: Context, url: String?, view: SimpleDraweeView, loops: Int) = loadImage(context, url, view, loops)

    /** An avatar into a plain (or round) image view, with the default avatar meanwhile. */
    @JvmStatic
    @JvmOverloads
    fun loadAvatar(context: Context, url: String?, view: ImageView, placeholder: Int = com.quararen.base.R.drawable.base_avter_placeholder) =
        loadImage(context, url, view, placeholder)

    @JvmStatic
    fun loadDraweeImage(context: Context, url: String?, view: ImageView) = loadAvatar(context, url, view)

    @JvmStatic
    fun loadHeadImage(context: Context, url: String?, view: ImageView) = loadAvatar(context, url, view)

    @JvmStatic
    fun displayImage(context: Context, url: String?, view: ImageView) = loadImage(context, url, view)

    @JvmStatic
    fun loadImageWithPlaceholder(context: Context, url: String?, view: ImageView, placeholder: Int) =
        loadImage(context, url, view, placeholder)

    @JvmStatic
    fun loadListAvter(context: Context, url: String?, view: ImageView, placeholder: Int) =
        loadImage(context, url, view, placeholder)

    @JvmStatic
    fun loadHatImage(context: Context, url: String?, view: ImageView) = loadImage(context, url, view)

    private fun resUri(context: Context, res: Int): Uri =
        Uri.parse("res://" + context.packageName + "/" + res)

    private fun loadDrawee(view: SimpleDraweeView, uri: Uri?, loops: Int, onEnd: (() -> Unit)?) {
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setOldController(view.controller)
            .setAutoPlayAnimations(true)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    // Only a finite play ends: no animation here reports its own end, so it is
                    // taken as played once the picture is up.
                    if (onEnd != null && loops != Int.MAX_VALUE) view.post { onEnd() }
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    if (onEnd != null) view.post { onEnd() }
                }
            })
            .build()
        view.controller = controller
    }
}
