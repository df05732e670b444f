/*
 * Wraps the Tencent IM SDK for the app: it sends messages to a group or to a single user, and it
 * registers SDK listeners whose events go to ImMsgDispatcher. New messages are dropped while
 * another app's activity is in front; otherwise the dispatcher parses and delivers them. Group
 * dismissal and group custom REST data run through the dispatcher's system-group parsers and reach
 * its action listeners. application must be set before the first message arrives, because the
 * message listener reads it.
 */
package com.quararen.im

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import com.quararen.im.been.ActionMsgBean
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

object ImManager {
    /** The object itself, as callers reach it: ImManager.instance. */
    val instance get() = this


    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var application: Application
    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            super.onRecvNewMessage(msg)
            // Messages arriving in that state are discarded, not queued.
            if (isOtherAppOnTop(application.applicationContext)) return
            ImMsgDispatcher.dispatch(msg)
        }
    }

    /**
     * 发送消息到group
     */
    fun sendToGroup(gropId: String, msg: V2TIMMessage, callback: ImCallback?) {
        // The receiver is null and the group ID is set, so the SDK sends to the group; the wrapper
        // turns the SDK result into ImCallback calls.
        V2TIMManager.getMessageManager().sendMessage(
            msg,
            null,
            gropId,
            0,
            false,
            null,
            TIMValueCallBackWarp(callback)
        )
    }

    fun addListener() {

        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        V2TIMManager.getInstance().addGroupListener(object : V2TIMGroupListener() {

            override fun onGroupDismissed(groupID: String, opUser: V2TIMGroupMemberInfo) {
                super.onGroupDismissed(groupID, opUser)

                var imBean: ActionMsgBean? = null
                // Each parser overwrites imBean, so only the last parser's result counts; with no
                // parsers it stays null and the event is ignored.
                ImMsgDispatcher.systemGroupParsers.forEach { parser ->
                    imBean = parser.parse(
                        "TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE",
                        "",
                        groupID
                    )
                }

                if (imBean == null) return
                val zeegMsg = imBean!!
                // On this path no interceptor is consulted; every action listener gets the bean.
                ImMsgDispatcher.actionListeners.forEach { listener ->
                    listener.onAction(zeegMsg)
                }
            }

            override fun onReceiveRESTCustomData(groupID: String, customData: ByteArray) {
                super.onReceiveRESTCustomData(groupID, customData)
                var imBean: ActionMsgBean? = null
                // Parsing follows the same rule as for dismissal; the payload bytes are decoded as
                // UTF-8 text.
                ImMsgDispatcher.systemGroupParsers.forEach { parser ->
                    imBean = parser.parse(
                        "TIM_GROUP_SYSTEM_CUSTOM_INFO",
                        String(customData),
                        groupID
                    )
                }
                if (imBean == null) return

                val zeegMsg = imBean!!

                // If the system interceptor returns true, it consumes the event before any action
                // listener sees it.
                ImMsgDispatcher.systemInterceptor?.let { interceptor ->
                    if (interceptor.intercept(zeegMsg)) {
                        return
                    }
                }
                ImMsgDispatcher.actionListeners.forEach { listener ->
                    listener.onAction(zeegMsg)
                }

            }
        })
    }

    /**
     * 发送消息到individual
     */
    fun sendToChat(chatId: String, msg: V2TIMMessage, callback: ImCallback?) {
        // Same as sendToGroup, but with the user ID as receiver and no group ID.
        V2TIMManager.getMessageManager().sendMessage(
            msg,
            chatId,
            null,
            0,
            false,
            null,
            TIMValueCallBackWarp(callback)
        )
    }

    /**
     * Returns true only when the top activity of the most recent task belongs to another package;
     * a null context, no task or no top activity all give false.
     */
    fun isOtherAppOnTop(context: Context?): Boolean {
        if (context == null) return false

        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningTasks = activityManager.getRunningTasks(1)
        if (!runningTasks.isEmpty()) {
            val topActivity = runningTasks[0].topActivity
            if (topActivity != null) {
                return topActivity.packageName != context.packageName
            }
        }
        return false
    }

}
