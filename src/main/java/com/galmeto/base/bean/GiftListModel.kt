package com.galmeto.base.bean

/** The gift list of the gift panel. */
class GiftListModel {
    var code: Int = 0
    var message: String? = null
    var data = DataBean()

    /** The gifts by kind: the coin gifts, the multi-click ones, the privileged, lucky, PK, luxury, special and member ones. */
    class DataBean {
        var coinGrabs: List<GiftModel> = emptyList()
        var multiLick: List<GiftModel> = emptyList()
        var specialmultiLick: List<GiftModel> = emptyList()
        var luckyGrabsPrivileges: List<GiftModel> = emptyList()
        var lucklist: List<GiftModel> = emptyList()
        var pklist: List<GiftModel> = emptyList()
        var luxuriouslist: List<GiftModel> = emptyList()
        var speciallist: List<GiftModel> = emptyList()
        var memberlist: List<GiftModel> = emptyList()
    }
}
