package com.galmeto.base.widget.addiction

/**
 * The user's anti-addiction state: is_auth "1" once the identity check passed, is_new "1" while it
 * is still to be done, send_coin the coins promised for doing it; uid is the user it was asked for.
 */
class AddictionModel {
    var is_auth: String? = null
    var is_new: String? = null
    var send_coin: String? = null
    var uid: String? = null
}
