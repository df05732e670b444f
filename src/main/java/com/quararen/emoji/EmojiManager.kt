/*
 * Holds shared emoji state: a flag that throttles sending and an EmojiBean that starts empty.
 */
package com.quararen.emoji

import android.os.Handler
import com.quararen.base.been.im.EmojiBean

/**
 * 说明:表情控制
 */

object EmojiManager{

    var enabled = true

    fun disableTemporarily(){
        enabled = false
        Handler().postDelayed({ enabled = true },3000)
    }

    var emojiBean: EmojiBean = EmojiBean(listOf())
}
