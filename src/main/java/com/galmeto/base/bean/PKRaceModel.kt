package com.galmeto.base.bean

/** One anchor of the PK race ranking. */
class PKRaceModel {
    var uid: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var score: String? = null
}
