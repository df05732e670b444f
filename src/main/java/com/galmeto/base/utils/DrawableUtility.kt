package com.galmeto.base.utils

import com.calrovel.live.R

/** The badge pictures of levels. */
object DrawableUtility {

    /** The fan-club badge of a user card: one per tier (1-5, 6-10, 11 on); 0 when not in a club. */
    @JvmStatic
    fun getCardFansLevelRes(level: Int): Int = when {
        level <= 0 -> 0
        level <= 5 -> R.drawable.card_fans_level_1
        level <= 10 -> R.drawable.card_fans_level_2
        else -> R.drawable.card_fans_level_3
    }

    /** The VIP badge of levels 1 to 5; any other level shows the not-activated one. */
    @JvmStatic
    fun getVipLevel(level: Int): Int = when (level) {
        1 -> R.drawable.vip_img_big_1
        2 -> R.drawable.vip_img_big_2
        3 -> R.drawable.vip_img_big_3
        4 -> R.drawable.vip_img_big_4
        5 -> R.drawable.vip_img_big_5
        else -> R.drawable.vip_nonactivated_img_n
    }
}
