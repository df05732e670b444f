package com.quararen.base.helper.im

import com.quararen.im.ImCallback

/** send2GroupMessage with a block for its success alone, as the room's input dialog calls it. */
fun ImSender.send2GroupMessage(chatId: String, msgText: String, onSent: () -> Unit) =
    send2GroupMessage(chatId, msgText, object : ImCallback {
        override fun onSuccess() = onSent()

        override fun onFail(code: Int, error: String?) {}
    })
