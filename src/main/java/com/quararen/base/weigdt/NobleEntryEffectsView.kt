/*
 * Builds a horizontal banner in code: avatar, entry text and effect image, in that order. The
 * setters only store values or hand URLs to ImgUtil.loadImage. effects and imageLevel are kept for
 * callers to read and change nothing drawn here. setEffects, setNobleAnim and playSvgaEffect all
 * load into the same effectView, so the last call decides the image shown.
 */
package com.quararen.base.weigdt

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.utils.ImgUtil

/**
 * 贵族进房横幅：头像、进场特效图（座驾）与进房文字，加入横幅通道后划过。
 */
class NobleEntryEffectsView(context: Context) : LinearLayout(context) {
    private val avatarView = ImageView(context)
    private val effectView = ImageView(context)
    private val contentView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
    }
    var effects = 0
        private set
    var imageLevel = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x99672BFF.toInt())
        // Child sizes are raw pixels, not density-scaled.
        addView(avatarView, LayoutParams(64, 64))
        addView(contentView)
        addView(effectView, LayoutParams(96, 64))
    }

    /** 进场特效等级、头部图与身体图 */
    fun setEffects(effects: Int, headImg: String, bodyImg: String) {
        this.effects = effects
        // An empty body image falls back to the head image.
        ImgUtil.loadImage(context, bodyImg.ifEmpty { headImg }, effectView)
    }

    /** 财富等级（神秘人为 0） */
    fun setImageLevel(level: Int) {
        imageLevel = level
    }

    fun setAvter(avatar: String) {
        ImgUtil.loadImage(context, avatar, avatarView)
    }

    fun setContent(content: String) {
        contentView.text = content
    }

    /** 座驾图 */
    fun setNobleAnim(seat: String) {
        ImgUtil.loadImage(context, seat, effectView)
    }

    /** 进场动画：动画地址、头像、文字与财富等级 */
    fun playSvgaEffect(svga: String, avatar: String, content: String, level: Int) {
        setAvter(avatar)
        setContent(content)
        setImageLevel(level)
        ImgUtil.loadImage(context, svga, effectView)
    }
}
