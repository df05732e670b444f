package com.galmeto.im

/** The signed-in user as the IM engine signs in and shows them. */
interface UserinfoProvider {
    fun getLevel(): Int

    /** The IM user id (with the IM prefix). */
    fun getUid(): String

    /** The user signature the IM service signs in with. */
    fun getSign(): String

    fun getAvatar(): String

    fun getNickName(): String
}
