package com.galmeto.customerservicemodule

import android.content.Context
import com.quararen.logger.LogUtil
import com.sobot.chat.api.model.Information

/**
 * The customer-service chat (Sobot). init keeps the app's Sobot key and group; start opens a chat
 * for the user the Information describes. The Sobot chat screens are not part of this build, so a
 * chat request is only kept (lastRequest) and logged.
 */
class CustomerserviceManager private constructor() {

    var appKey = ""
        private set
    var groupId = ""
        private set

    /** The Information of the last chat asked for. */
    var lastRequest: Information? = null
        private set

    fun init(context: Context, appKey: String, groupId: String) {
        this.appKey = appKey
        this.groupId = groupId
    }

    fun start(context: Context, information: Information) {
        lastRequest = information
        LogUtil.logFormat("customer service chat for ${information.uid}")
    }

    companion object {
        private val instance = CustomerserviceManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
