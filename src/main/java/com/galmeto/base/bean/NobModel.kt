package com.galmeto.base.bean

/** The user's noble rank. */
class NobModel {
    var viplevel = VipLevel()

    class VipLevel {
        var vip_level: String? = null
    }
}
