/*
 * Plays a hot air balloon overlay. showContent decodes an SVGA animation from assets into
 * balloon_sv and starts it, and also pushes a Lottie banner carrying the given text into top_fv.
 * The SVGA callback hides the whole view when playback finishes, so each call shows the overlay
 * once. Every constructor inflates the same layout into this view and keeps the result in
 * rootView.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quararen.base.R
import com.quararen.base.utils.ImgUtil
import kotlinx.android.synthetic.main.base_balloon_top.view.*
import kotlinx.android.synthetic.main.base_view_hot_air_balloon.view.*
import java.net.MalformedURLException

/**
 * 热气球
 */
class HotAirBalloonView : FrameLayout {
    /**
     * Built on first use, so the parser is created during the first showContent call rather than
     * at construction.
     */
    private val parser by lazy { SVGAParser(context) }
    private var rootView: View

    constructor(context: Context) : super(context) {
        rootView = View.inflate(context, R.layout.base_view_hot_air_balloon, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        rootView = View.inflate(context, R.layout.base_view_hot_air_balloon, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        rootView = View.inflate(context, R.layout.base_view_hot_air_balloon, this)
    }

    fun showContent(content: String) {
        // Set before decoding so onFinished is already in place when startAnimation runs. Because
        // onError does nothing, a failed decode still leaves the banner added and the view
        // visible.
        rootView.balloon_sv.callback = object : SVGACallback {
            override fun onFinished() {
                visibility = View.GONE
            }

            override fun onPause() {

            }

            override fun onRepeat() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

        }

        try {
            if (false) {
                throw (null as MalformedURLException)
            }

            // The decoded animation arrives through the completion callback, which sets the
            // drawable and starts playback. The banner steps below do not depend on it.
            parser.decodeFromAssets("anim_hot_air_balloon.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    rootView.balloon_sv.setImageDrawable(drawable)
                    rootView.balloon_sv.startAnimation()
                }

                override fun onError() {

                }
            })
            // Inflated without a parent. The text is set and the marquee started on the view
            // already handed to addBarrage.
            val balloonTopView = View.inflate(context, R.layout.base_balloon_top, null)
            ImgUtil.loadLottie(balloonTopView.top_anim_lv, "balloon_top.json", "balloon/images")
            top_fv.apply {
                setStayTime(3500)
                addBarrage(balloonTopView)
            }
            balloonTopView.content_tv.text = content
            balloonTopView.content_tv.startMarquee()
            // Shown last; the SVGA onFinished callback sets it back to GONE.
            visibility = View.VISIBLE
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

}
