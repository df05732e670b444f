/*
 * Implements IgiftView. isBusy reports whether a gift is on show. isShowAnima checks whether a new
 * gift matches it by uid, id and otherUserId. onNewAnimaArrive either adds to the running count or
 * starts a new one, and restarts the hide timer. clear hides the bar at once and bumps
 * clearGeneration so that callbacks posted earlier are dropped. The view is updated directly, so
 * calls belong on the main thread.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.IgiftView
import com.galmeto.base.bean.GiftAnimationModel

/**
 * 房间连送礼物条：显示“礼物 x 数量”，同一份礼物再来时累加数量；出现 500 毫秒后回调
 * on500AnimaListener（条的位置、礼物），3 秒无新礼物后收起。type：1 送出提示、2 其他。
 */
class VoiceGiftShowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IgiftView {
    var on500AnimaListener: ((PointF, GiftAnimationModel?) -> Unit)? = null
    var type = 0
    private var showing: GiftAnimationModel? = null
    private var count = 0
    /**
     * Counts calls to clear. Each 500 ms callback compares this with the value it captured and
     * stays silent if the bar was cleared in between.
     */
    private var clearGeneration = 0
    private val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 12f
    }
    private val hide = Runnable {
        showing = null
        visibility = GONE
    }

    init {
        addView(textView)
        visibility = GONE
    }

    override fun isBusy(): Boolean = showing != null

    override fun isShowAnima(giftAnimationModel: GiftAnimationModel): Boolean {
        val now = showing ?: return false
        return now.uid == giftAnimationModel.uid && now.id == giftAnimationModel.id &&
            now.otherUserId == giftAnimationModel.otherUserId
    }

    override fun onNewAnimaArrive(giftAnimationModel: GiftAnimationModel) {
        // Must be checked before showing is replaced. For example, the same gift twice with
        // amounts 1 and 3 shows x4, while a different gift starts over at its own amount.
        count = if (isShowAnima(giftAnimationModel)) count + giftAnimationModel.giftAmount else giftAnimationModel.giftAmount
        showing = giftAnimationModel
        textView.text = "${giftAnimationModel.name ?: ""} x$count"
        visibility = VISIBLE
        // Removing and reposting hide keeps the bar up until 3 s after the newest gift.
        removeCallbacks(hide)
        val generation = clearGeneration
        postDelayed({
            // x and y are read when the callback runs, not when the gift arrived. These callbacks
            // are never removed, so a quick series of gifts fires one per gift.
            if (generation == clearGeneration) on500AnimaListener?.invoke(PointF(x, y), giftAnimationModel)
        }, 500)
        postDelayed(hide, 3000)
    }

    override fun clear() {
        clearGeneration++
        removeCallbacks(hide)
        // Runs hide at once, so showing is null and isBusy is false before clear returns.
        hide.run()
    }
}
