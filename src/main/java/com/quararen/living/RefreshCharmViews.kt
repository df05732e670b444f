/*
 * Updates the host charm views from a mic message: always the text, and in one charm mode also the
 * icon and background. The bean must be a MikeMsg, or the cast throws. Work stays on the caller's
 * coroutine and moves to the main dispatcher only for view changes.
 */
package com.quararen.living

import android.widget.LinearLayout
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.im.been.ActionMsgBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshCharmViews(bean: ActionMsgBean, activity: RoomActivity) {
    // A charmType of 1 reads ownMikeMap by host uid, and a null ownMikeMap skips everything. Any
    // other value, including a null session, uses mikeMap's "0" entry.
    if (AudioRoomManager.getRoomSession()?.charmType == 1){
        (bean as MikeMsg).mikeBean.ownMikeMap?.forEach {
            if (it.key == AudioRoomManager.getRoomSession()?.hostUid){
                withContext(Dispatchers.Main) {
                    activity.mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text =
                        StringUtil.formatCount(it.value.toLong())
                    activity.mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (!activity.mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.contains("-")) {
                            R.drawable.chatting_icon_charm_red
                        } else {
                            R.drawable.chatting_icon_charm_blue
                        } , 0, 0, 0
                    )
                    activity.mPresent.findViewById<LinearLayout>(R.id.host_charm_layout)
                        .setBackgroundResource(
                            if (it.value.toLong() >= 0) {
                                R.drawable.chatting_bg_charm
                            } else {
                                R.drawable.chatting_bg_charm_blue
                            }
                        )
                }
            }
        }
    } else {
        (bean as MikeMsg).mikeBean.mikeMap.forEach {
            // Only the "0" entry changes anything, and only the text, so the icon and background
            // keep their last state.
            if (it.key == "0"){
                withContext(Dispatchers.Main) {
                    activity.mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text =
                        StringUtil.formatCount(it.value.toLong())
                }
            }
        }
    }
}
