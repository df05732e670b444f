package com.quararen.base.been

/** A gift effect to play: its animation (giftUrl). */
class SVGUrlBean {
    var giftUrl: String? = null

    class AwardListBean
}
