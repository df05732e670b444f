/*
 * Bottom sheet of actions on one room user. initViewData reads the current user's RoleType from
 * AudioRoomManager, and each update method sets a button's label, enabled state, colour or
 * visibility from that role plus the target's user_role, mic state (type != 0), mic status and
 * speak flag. Each action button then sends one ACTION_ constant to the listener and dismisses;
 * cancel only dismisses. The constants sent never depend on the label shown.
 */
package com.quararen.living.dialog

import android.graphics.Color
import android.view.View
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UserInfo
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_dialog_user_operate.*

class UserMoreOperateDialog(private val mUserInfo: UserInfo, private val listener: OnUserMoreOperateListener) :
    BaseBottomDialog() {

    // ACTION_BAN_MIC and ACTION_UNBAN_MIC share 0x02, so the value alone does not say which label
    // the button showed; the listener must read the user's state.
    companion object {
        //没有操作
        const val ACTION_NONE = -1

        //邀请上麦
        const val ACTION_INVITE_MIC = 0x01

        //封禁用户【禁麦】
        const val ACTION_BAN_MIC = 0x02

        //解除封禁【解除禁麦】
        const val ACTION_UNBAN_MIC = 0x02

        //封禁用户发言
        const val ACTION_BAN_WORD = 0x03

        //踢出房间
        const val ACTION_KICK_OUT = 0x04
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_user_operate

    interface OnUserMoreOperateListener {
        fun onAction(action: Int)
    }

    override fun initViewData() {
        val roleType = AudioRoomManager.getRoleType()
        // The target counts as on mic when type is non-zero, and as able to speak when speak is 0.
        updateInviteButton(roleType, mUserInfo.user_role, mUserInfo.type != 0)
        updateBanMicButton(roleType,mUserInfo.user_role, mUserInfo.type != 0, mUserInfo.status)
        updateBanWordButton(roleType, mUserInfo.user_role, mUserInfo.speak == 0)
        updateKickOutButton(roleType, mUserInfo.user_role)
        invite_to_mic.setOnClickListener(this::onInviteClick)
        ban_user_mic.setOnClickListener(this::onBanMicClick)
        ban_user_word.setOnClickListener(this::onBanWordClick)
        kick_out.setOnClickListener(this::onKickOutClick)
        cancel_btn.setOnClickListener(this::onCancelClick)

    }

    // Sends ACTION_INVITE_MIC whether the button reads "抱麦" or "下麦".
    private fun onInviteClick(view: View) {
        listener.onAction(ACTION_INVITE_MIC)
        dismiss()
    }

    private fun onBanMicClick(view: View) {
        listener.onAction(ACTION_BAN_MIC)
        dismiss()
    }

    private fun onBanWordClick(view: View) {
        listener.onAction(ACTION_BAN_WORD)
        dismiss()
    }

    private fun onKickOutClick(view: View) {
        listener.onAction(ACTION_KICK_OUT)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    // Status 0 and 1 both give "禁麦", 2 gives "解除禁麦"; any other value leaves the text unchanged.
    private fun updateBanMicText(status: Int) {
        when (status) {
            0 -> {
                ban_user_mic.text = "禁麦"
            }
            1 -> {
                ban_user_mic.text = "禁麦"
            }
            2 -> {
                ban_user_mic.text = "解除禁麦"
            }
        }
    }

    // Visitors get the layout's default. For other roles an on-mic target shows "下麦"; otherwise
    // "抱麦", hidden when the session's roomType is 2 (a null session keeps it visible).
    private fun updateInviteButton(roleType: RoleType, user_role: Int, isUpmic: Boolean) {
        when (roleType) {
            RoleType.type_room_visitor -> {

            }
            else -> {
                if (isUpmic) {
                    invite_to_mic.text = "下麦"
                } else {
                    if (AudioRoomManager.getRoomSession()?.roomType == 2) {
                        invite_to_mic.visibility = View.GONE
                    }
                    invite_to_mic.text = "抱麦"
                }

            }
        }
    }

    // Only a manager viewing another manager gets the button greyed and disabled; the other role
    // branches change nothing. The label follows speak regardless of role: true gives "禁言", false
    // "解除禁言".
    private fun updateBanWordButton(roleType: RoleType, user_role: Int, speak: Boolean) {
        when (roleType) {
            RoleType.type_room_visitor -> {

            }
            RoleType.type_room_control -> {

            }
            RoleType.type_room_manager -> {
                if (user_role == RoleType.type_room_manager.roleCode) {
                    ban_user_word.setTextColor(Color.parseColor("#999999"))
                    ban_user_word.isEnabled = false
                }
            }
            RoleType.type_room_operator -> {

            }
            RoleType.type_room_owner -> {

            }
        }
        if (speak) {
            ban_user_word.text = "禁言"
        } else {
            ban_user_word.text = "解除禁言"
        }
    }

    // A manager is blocked on another manager; on a visitor target the button is enabled only when
    // that user is on mic, with the label from statusMic, and other targets keep the defaults. An
    // owner gets the same on-mic rule for any target. Example: owner, target on mic with status 2
    // gives an enabled dark "解除禁麦".
    private fun updateBanMicButton(roleType: RoleType, user_role: Int, isUpMic: Boolean, statusMic: Int) {
        when (roleType) {
            RoleType.type_room_manager -> {
                if (user_role == RoleType.type_room_manager.roleCode) {
                    ban_user_mic.setTextColor(Color.parseColor("#999999"))
                    ban_user_mic.isEnabled = false
                } else {
                    if (user_role == RoleType.type_room_visitor.roleCode) {
                        if (!isUpMic) {
                            ban_user_mic.isEnabled = false
                            ban_user_mic.setTextColor(Color.parseColor("#999999"))
                        } else {
                            ban_user_mic.isEnabled = true
                            ban_user_mic.setTextColor(Color.parseColor("#222222"))
                            updateBanMicText(statusMic)
                        }
                    }
                }
            }
            RoleType.type_room_owner -> {
                if (!isUpMic) {
                    ban_user_mic.isEnabled = false
                    ban_user_mic.setTextColor(Color.parseColor("#999999"))
                } else {
                    ban_user_mic.isEnabled = true
                    ban_user_mic.setTextColor(Color.parseColor("#222222"))
                    updateBanMicText(statusMic)
                }
            }
            else -> {
            }
        }
    }

    // Only a manager acting on another manager sees kick-out greyed and disabled; every other case
    // keeps the layout's default.
    private fun updateKickOutButton(roleType: RoleType, user_role: Int) {
        when (roleType) {
            RoleType.type_room_visitor -> {

            }
            RoleType.type_room_control -> {

            }
            RoleType.type_room_manager -> {
                if (user_role == RoleType.type_room_manager.roleCode) {
                    kick_out.setTextColor(Color.parseColor("#999999"))
                    kick_out.isEnabled = false
                } else {
                    //可点击
                }
            }
            RoleType.type_room_operator -> {

            }
            RoleType.type_room_owner -> {

            }
        }
    }
}
