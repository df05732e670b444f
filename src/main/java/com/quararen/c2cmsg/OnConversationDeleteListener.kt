package com.quararen.c2cmsg

/** The actions of a stranger conversation row: delete the conversation, or blacklist the user. */
interface OnConversationDeleteListener {
    fun onDelete(uid: String) = onDeleteFd(uid)

    fun onDefriend(uid: String) = onAddBlack(uid)

    /** onDelete and onDefriend, as StrangerConversationActivity names them. */
    fun onDeleteFd(uid: String) {}

    fun onAddBlack(uid: String) {}
}
