package com.quararen.base.been

/** A gift effect to play: its animation (giftUrl). */
class SVGUrlBean {
    var giftUrl: String? = null
    /** 20: the goddess prize countdown, 21: the prize itself (goddess_type 1..4), with its winner. */
    var type: Int = 0
    var award: String = ""
    var avatar: String = ""
    var goddess_type: Int = 0
    var nickname: String = ""
    var award_list: List<AwardListBean>? = null

    class AwardListBean
}
