/*
 * Holds one RTM message's text, its server-received timestamp and whether it came in as an offline
 * message. All three fields are fixed at construction.
 */
package com.quararen.rtm.adapter

/**
 * @Description: RTM消息包装类
 */
class RtmMessageWrap {
    val text: String
    val serverReceivedTs: Long
    val offlineMessage: Boolean // 处理离线消息

    /**
     * Defaults to empty text, a zero timestamp and a non-offline message.
     */
    constructor() {
        text = ""
        serverReceivedTs = 0
        offlineMessage = false
    }

    constructor(text: String, serverReceivedTs: Long, isOfflineMessage: Boolean) {
        this.text = text
        this.serverReceivedTs = serverReceivedTs
        this.offlineMessage = isOfflineMessage
    }
}
