/*
 * Contract for a display slot only; queueing and ordering belong to implementers.
 */
package com.fenrinor.asbroom.roomui.bigGift

import android.view.View

/**
 * 大礼物动画的显示位：offer 接受一个动画时返回 true，播完回调 onFinish
 */
interface BigGiftView {
    val view: View
    var onFinish: (() -> Unit)?
    fun offer(bigAnimalMode: BigAnimalMode?): Boolean
    fun clear()
}
