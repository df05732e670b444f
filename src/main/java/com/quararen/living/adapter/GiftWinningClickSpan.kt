/*
 * Makes a clickable stretch of chat text for a gift-winning message. A tap passes that message's
 * chat id to the adapter's click listener, and the text is drawn without an underline.
 */
package com.quararen.living.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType

import kotlin.jvm.internal.Ref

class GiftWinningClickSpan(private val adapter: WordListAdapter, private val ref: Ref.ObjectRef<MsgGiftMsg>) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The message is read from ref when the tap happens, not when the span is built, and this
        // throws if its msg is null.
        adapter.wordClickListener.onMessageClick(MsgType.WINNING_MSG, ref.element.msg!!.chatId)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

}
