package com.quararen.beautify

import android.content.Context
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread

/**
 * Starts the SenseTime beauty effects and keeps their state for the beauty pages: init makes the
 * display (the renderer) the pages set their beauty and filter values on. The effects need a
 * SenseTime licence; no licence service can be reached here, so the licence is refused: init
 * returns false.
 */
object BeautifyManager {
    private lateinit var context: Context
    private var config: BeautyConfig? = null
    private var display: CameraDisplayDoubleInputMultithread? = null

    /** Beauty type -> default strength (0-1). */
    private val defaultBeautifyParams = HashMap<Int, Float>()
    private val beautifyParams = ArrayList<Float>()

    /** True when the effects are ready (licence accepted). */
    @JvmStatic
    fun init(context: Context, config: BeautyConfig): Boolean {
        this.context = context.applicationContext
        this.config = config
        display = CameraDisplayDoubleInputMultithread()
        return false
    }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getDisplay(): CameraDisplayDoubleInputMultithread? = display

    @JvmStatic
    fun getDefaultBeautifyParams(): Map<Int, Float> = defaultBeautifyParams

    @JvmStatic
    fun getBeautifyParams(): List<Float> = beautifyParams
}
