package com.galmeto.base.bean

/** The user's seat decorations. */
class MineSeatModel {
    var vip: List<MineTitleModel> = ArrayList()
    var activity: List<MineTitleModel> = ArrayList()
}
