package com.quararen.gift

import android.app.Application
import android.content.Context
import android.view.View
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.SVGUrlBean
import com.quararen.base.been.TopNotifyBean
import com.quararen.gift.view.GiftAnimView

/**
 * The gift lists of the room (by key: 11 gifts, 1 lucky, 12 chests), the gift chosen per send type, and the
 * room's gift effects (played in the GiftAnimView set; the user may switch them off, which is kept).
 */
class GiftManager private constructor() {
    private val lists = HashMap<Int, List<GiftItemBean>>()
    private val selected = HashMap<Int, GiftItemBean>()
    private var app: Application? = null
    private var effectEnabled = true
    private var animView: GiftAnimView? = null

    fun init(application: Application) {
        app = application
        effectEnabled = prefs()?.getBoolean(KEY_EFFECT, true) ?: true
    }

    /** The gifts kept under key; category 0 gives all of them, another only that category's. */
    fun getGiftList(key: Int, category: Int): List<GiftItemBean> {
        val list = lists[key] ?: return emptyList()
        return if (category == 0) list else list.filter { it.category == category.toString() }
    }

    fun putGiftList(key: Int, list: List<GiftItemBean>?) {
        lists[key] = list ?: emptyList()
    }

    fun getSelectedGift(type: Int): GiftItemBean? = selected[type]

    fun setSelectedGift(type: Int, gift: GiftItemBean?) {
        if (gift == null) selected.remove(type) else selected[type] = gift
    }

    fun isEffectEnabled(): Boolean = effectEnabled

    fun toggleGiftSpecialEffect() {
        effectEnabled = !effectEnabled
        prefs()?.edit()?.putBoolean(KEY_EFFECT, effectEnabled)?.apply()
        if (!effectEnabled) animView?.clear()
    }

    fun setGiftAnimView(view: GiftAnimView?) {
        animView = view
    }

    /** Plays an effect from its URL, when effects are on. */
    fun showAnimation(url: String?) {
        if (!effectEnabled || url.isNullOrEmpty()) return
        animView?.playAnim(SVGUrlBean().apply { giftUrl = url })
    }

    /** A gift sent from one view to a seat: its animation, or its picture when it has none. */
    fun playGiftAnimation(num: Int, animation: String?, img: String?, from: View?, to: View?) {
        showAnimation(if (animation.isNullOrEmpty()) img else animation)
    }

    /** A gift sent to several seats. */
    fun playGiftAnimation(num: Int, animation: String?, img: String?, from: View?, to: List<View?>) {
        showAnimation(if (animation.isNullOrEmpty()) img else animation)
    }

    /** The effect of a gift that shows on its own, such as a vehicle. */
    fun showGiftEffect(gift: GiftItemBean, seat: View?) {
        showAnimation(gift.animation)
    }

    fun showTopNotify(bean: TopNotifyBean) {
        animView?.showTopNotify(bean)
    }

    /** Ends the effects of the room that is left. */
    fun release() {
        animView?.clear()
        animView = null
    }

    private fun prefs() = app?.getSharedPreferences("gift", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_EFFECT = "effect_enabled"
        private val instance = GiftManager()

        @JvmStatic
        fun getInstance(): GiftManager = instance
    }
}
