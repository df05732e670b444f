package com.fenrinor.asbroom.roomui.trackGift

/**
 * 礼物跑道上的一条礼物
 */
class GiftTrackMode
