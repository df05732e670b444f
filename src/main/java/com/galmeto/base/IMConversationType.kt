package com.galmeto.base

/** Whom an IM message goes to: type "2" a user, "3" a group. */
enum class IMConversationType(val type: String) {
    C2C("2"),
    GROUP("3")
}
