package com.quararen.base.been

/** The signed-in session of the room/IM layers (a mirror of com.galmeto.base.bean.user.LoginModel). */
data class LoginModel(
    val loginToken: String,
    val uid: String,
    val level: Int,
    val sig: String?,
    val isTourist: Boolean,
    val sex: Int
) {
    /** The numeric uid of the account layer's LoginModel. */
    constructor(loginToken: String, uid: Int, level: Int, sig: String?, isTourist: Boolean, sex: Int) :
        this(loginToken, uid.toString(), level, sig, isTourist, sex)
}
