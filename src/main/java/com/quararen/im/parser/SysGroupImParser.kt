package com.quararen.im.parser

import com.quararen.im.been.ActionMsgBean

/** Turns the text of a group message into the action it carries; null when it carries none. */
fun interface SysGroupImParser {
    fun parse(text: String): ActionMsgBean?
}
