package com.galmeto.base.bean

/**
 * A gift to animate: who sent it (uid) to whom (otherUserId), which gift (id, name) and how many
 * (giftAmount); data.mutil is the combo count, a numeric text or empty.
 */
class GiftAnimationModel {
    var uid: Int = 0
    var otherUserId: String? = null
    var id: String? = null
    var name: String? = null
    var giftAmount: Int = 0
    var is_luck: Boolean = false
    var data: DataBean = DataBean()

    class DataBean {
        var mutil: String = ""
    }

    /** The model of a room gift just sent: by user, to otherId (otherName), count of gift, multi the combo. */
    fun voiceMakeGiftAnimationModel(
        multi: String, gift: com.quararen.base.been.GiftItemBean, otherId: String, count: Int,
        otherName: String, user: com.galmeto.base.bean.user.UserInfoModel
    ): GiftAnimationModel {
        uid = user.uid
        otherUserId = otherId
        id = gift.id.toString()
        name = gift.name.ifEmpty { gift.giftName }
        giftAmount = count
        data.mutil = multi
        return this
    }
}
