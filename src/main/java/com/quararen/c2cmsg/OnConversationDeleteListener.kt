package com.quararen.c2cmsg

/** The actions of a stranger conversation row: delete the conversation, or blacklist the user. */
interface OnConversationDeleteListener {
    fun onDelete(uid: String)

    fun onDefriend(uid: String)
}
