package com.quararen.im.parser

import com.quararen.im.been.ActionMsgBean

/**
 * Turns a group system event (type "TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE" or "TIM_GROUP_SYSTEM_CUSTOM_INFO", its
 * data and the group) into an action; null when it asks for none.
 */
fun interface SystemGroupImParser {
    fun parse(type: String, data: String, groupId: String): ActionMsgBean?
}
