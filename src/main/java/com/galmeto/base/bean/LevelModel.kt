package com.galmeto.base.bean

/** A user's wealth level (lev, exp, nextexp) and charm level (charm_*), as numeric texts, with the avatar. */
class LevelModel {
    var avatar: String? = null
    var lev: String = "0"
    var exp: String = "0"
    var nextexp: String = "0"
    var charm_lev: String = "0"
    var charm_exp: String = "0"
    var charm_nextexp: String = "0"
}
