package com.galmeto.base

import com.galmeto.base.bean.GiftAnimationModel

/** A view that plays gift animations, fed by AnimationFactory. */
interface IgiftView {
    fun isBusy(): Boolean

    /** True when the view is showing this same gift, so it can add the new amount. */
    fun isShowAnima(giftAnimationModel: GiftAnimationModel): Boolean

    fun onNewAnimaArrive(giftAnimationModel: GiftAnimationModel)

    fun clear()
}
