package com.quararen.c2cmsg

/** Hears which emoji (its animation URL) was picked in the private-chat emoji grid. */
fun interface OnSeletedEmojiListener {
    fun onEmojiSelected(url: String)
}
