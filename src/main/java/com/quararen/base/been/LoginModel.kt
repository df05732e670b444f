package com.quararen.base.been

/** The signed-in session of the room/IM layers (a mirror of com.galmeto.base.bean.user.LoginModel). */
data class LoginModel(
    val loginToken: String,
    val uid: Int,
    val level: Int,
    val sig: String?,
    val isTourist: Boolean,
    val sex: Int
)
