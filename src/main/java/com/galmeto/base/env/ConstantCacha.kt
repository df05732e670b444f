package com.galmeto.base.env

/**
 * Server switches and flags the screens share while the app runs (in memory; the start screen and
 * the main screen fill them from the backend's switches).
 */
object ConstantCacha {
    /** The beauty SDK started with its licence. */
    var isBeauty = false

    /** The home tab is offered (switch "indexPage"). */
    var indexPage = false
    var isTabHomeCharge = false

    /** First-charge offers: on the home tab (firstRechargeGuide) and on the top rooms (hotTopLock). */
    var isXBOtherCharge = false
    var isXBCharge = false

    /** The user has recharged before (not a potential first-charger). */
    var isReCharge = false
    var smallWhisper = false

    /** Room names, tags and bottom bars are shown on the list covers. */
    var smallControlCover = false
    var spInvitationCode = false
    var isAdShowTotal = false
    var gameSanguo = false
}
