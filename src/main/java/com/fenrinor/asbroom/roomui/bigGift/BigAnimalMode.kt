package com.fenrinor.asbroom.roomui.bigGift

/**
 * 一个全屏大礼物动画
 */
class BigAnimalMode
