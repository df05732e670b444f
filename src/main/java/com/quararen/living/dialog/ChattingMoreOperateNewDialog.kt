/*
 * Builds the grid of room actions shown in a bottom dialog and routes a tapped action back to the
 * caller. initViewData reads the current state from AudioRoomManager and GiftManager and decides
 * which ChattingOperateBean entries to add and in what order. Toggle entries take the icon and
 * label of their current state. The entries are bound to a four-column ChattingOperateAdapter.
 * Each entry carries an integer code, and the click handler maps that code to one
 * OnOperateClickListener callback and then closes the dialog. Every dismissal also reaches the
 * listener through onDismiss.
 */
package com.quararen.living.dialog

import android.content.DialogInterface

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.asbroom.audiolive.isCloseVoice
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.room.ChattingOperateBean
import com.quararen.gift.GiftManager
import com.quararen.living.R
import com.quararen.living.adapter.ChattingOperateAdapter

/**
 * showApplyNotice is used only by the code-13 entry, and listener receives every action plus the
 * dismissal.
 */
class ChattingMoreOperateNewDialog(
    private val showApplyNotice: Boolean,
    private val listener: OnOperateClickListener
) : BaseBottomDialog() {

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_more_operate_new

    override fun initViewData() {
        val dataList = ArrayList<ChattingOperateBean>()

        val roomSession = AudioRoomManager.getRoomSession()
        // Room type 2 has its own lists. Any other type, and a null session, fall through to the
        // else branch further down.
        if (roomSession?.roomType == 2) {
            // Only room managers get the code-13 entry, and it is the only entry built with
            // showApplyNotice as a fourth argument.
            if (AudioRoomManager.isRoomManager()) {
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_apply_list, "排麦", 13, showApplyNotice))
            }

            // Non-host members get a list that depends on role and mic position, while the host
            // gets the fixed list in the else branch. For example, a non-manager visitor at mic
            // position 0 ends up with codes 1, 4, 3, 7 in that order.
            if (!AudioRoomManager.isRoomHost()) {
                // At mic position 0 the emoji (12) and mic toggle (14) entries are left out.
                if (AudioRoomManager.getMicPosition() != 0) {
                    dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_emoji, "表情", 12))
                    // The list is built once, so toggle entries show the state at the moment the
                    // dialog opened. Each tap closes the dialog, so a shown state is never reused
                    // after an action.
                    dataList.add(ChattingOperateBean(
                        if (AudioRoomManager.isMicEnable()) R.drawable.chatting_room_icon_mic_p else R.drawable.chatting_room_icon_mic_n,
                        if (!AudioRoomManager.isMicEnable()) "开麦" else "闭麦",
                        14
                    ))
                }
                dataList.add(ChattingOperateBean(
                    if (!AudioRoomManager.isCloseVoice()) R.drawable.chatting_room_icon_sound_n else R.drawable.chatting_room_icon_sound_p,
                    if (!AudioRoomManager.isCloseVoice()) "关闭声音" else "打开声音",
                    1
                ))
                dataList.add(ChattingOperateBean(
                    if (GiftManager.getInstance().isEffectEnabled()) R.drawable.chatting_room_icon_special_n else R.drawable.chatting_room_icon_special_p,
                    if (GiftManager.getInstance().isEffectEnabled()) "关闭特效" else "开启特效",
                    4
                ))
                // The music library entry (2) follows the same mic-position rule as the emoji
                // entry.
                if (AudioRoomManager.getMicPosition() != 0) {
                    dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_music, "音乐库", 2))
                }
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_adjust, "调音台", 3))
                // Visitors get only the report entry (7). Any other role gets settings (8), clear
                // screen (5) and the chat toggle (6).
                if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                    dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_site, "房间设置", 8))
                    dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_clear, "清公屏", 5))
                    // The _n icon is used while mCloseChat is 0 and the _p icon for any other
                    // value. The click handler reads the same field to choose the value it sends.
                    dataList.add(ChattingOperateBean(
                        if (AudioRoomManager.mCloseChat == 0) R.drawable.chatting_room_icon_shut_n else R.drawable.chatting_room_icon_shut_p,
                        if (AudioRoomManager.mCloseChat == 0) "关公屏" else "开公屏",
                        6
                    ))
                } else {
                    dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_report, "举报房间", 7))
                }
            } else {
                // The host list is fixed as codes 14, 1, 4, 2, 3, 8, 5, 6, with no role or
                // mic-position checks.
                dataList.add(ChattingOperateBean(
                    if (AudioRoomManager.isMicEnable()) R.drawable.chatting_room_icon_mic_p else R.drawable.chatting_room_icon_mic_n,
                    if (!AudioRoomManager.isMicEnable()) "开麦" else "闭麦",
                    14
                ))
                dataList.add(ChattingOperateBean(
                    if (!AudioRoomManager.isCloseVoice()) R.drawable.chatting_room_icon_sound_n else R.drawable.chatting_room_icon_sound_p,
                    if (!AudioRoomManager.isCloseVoice()) "关闭声音" else "打开声音",
                    1
                ))
                dataList.add(ChattingOperateBean(
                    if (GiftManager.getInstance().isEffectEnabled()) R.drawable.chatting_room_icon_special_n else R.drawable.chatting_room_icon_special_p,
                    if (GiftManager.getInstance().isEffectEnabled()) "关闭特效" else "开启特效",
                    4
                ))
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_music, "音乐库", 2))
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_adjust, "调音台", 3))
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_site, "房间设置", 8))
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_clear, "清公屏", 5))
                dataList.add(ChattingOperateBean(
                    if (AudioRoomManager.mCloseChat == 0) R.drawable.chatting_room_icon_shut_n else R.drawable.chatting_room_icon_shut_p,
                    if (AudioRoomManager.mCloseChat == 0) "关公屏" else "开公屏",
                    6
                ))
            }
        } else {
            // Outside room type 2, the effects entry (4) comes after the mixer entry (3), the
            // reverse of the type-2 order.
            dataList.add(ChattingOperateBean(
                if (!AudioRoomManager.isCloseVoice()) R.drawable.chatting_room_icon_sound_n else R.drawable.chatting_room_icon_sound_p,
                if (!AudioRoomManager.isCloseVoice()) "关闭声音" else "打开声音",
                1
            ))
            // The music library needs a non-zero mic position or the host role.
            if (AudioRoomManager.getMicPosition() != 0 || AudioRoomManager.isRoomHost()) {
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_music, "音乐库", 2))
            }
            dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_adjust, "调音台", 3))
            dataList.add(ChattingOperateBean(
                if (GiftManager.getInstance().isEffectEnabled()) R.drawable.chatting_room_icon_special_n else R.drawable.chatting_room_icon_special_p,
                if (GiftManager.getInstance().isEffectEnabled()) "关闭特效" else "开启特效",
                4
            ))

            // For example, a visitor at mic position 0 who is not host, manager or super manager
            // gets codes 1, 3, 4, 7.
            if (AudioRoomManager.getRoleType() != RoleType.type_room_visitor) {
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_clear, "清公屏", 5))
                dataList.add(ChattingOperateBean(
                    if (AudioRoomManager.mCloseChat == 0) R.drawable.chatting_room_icon_shut_n else R.drawable.chatting_room_icon_shut_p,
                    if (AudioRoomManager.mCloseChat == 0) "关公屏" else "开公屏",
                    6
                ))
                // With charm type 1 only the user type 1 or the host may clear charm values
                if (AudioRoomManager.getRoomSession()?.charmType == 1) {
                    if (AudioRoomManager.getRoomSession()?.userType == 1 || AudioRoomManager.isRoomHost()) {
                        dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_heart, "清除魅力值", 10))
                    }
                } else {
                    // Any charmType other than 1, including a null session, lets every non-visitor
                    // clear charm values.
                    dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_heart, "清除魅力值", 10))
                }
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_site, "房间设置", 8))
            } else {
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_report, "举报房间", 7))
            }

            // With the safe cast, a session that is not a ChatRoomInfo, or that has no ownInfo,
            // skips the force-close entry (9).
            if ((AudioRoomManager.getRoomSession() as? ChatRoomInfo)?.ownInfo?.super_manager == 1) {
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_close_room, "强制关房", 9))
            }

            if (AudioRoomManager.isRoomManager() || AudioRoomManager.isRoomHost()) {
                // Code 17 requires roomType 1 and exactly 8 entries in micList. The plain as cast
                // means a session with roomType 1 is expected to be a ChatRoomInfo.
                if (AudioRoomManager.getRoomSession()?.roomType == 1 &&
                    (AudioRoomManager.getRoomSession() as ChatRoomInfo).micList.size == 8
                ) {
                    dataList.add(ChattingOperateBean(R.drawable.icon_room_pk, "团战设置", 17))
                }
            }

            // The countdown entry (16) goes to managers and the host and is always placed last in
            // this branch.
            if (AudioRoomManager.isRoomManager() || AudioRoomManager.isRoomHost()) {
                dataList.add(ChattingOperateBean(R.drawable.chatting_room_icon_timer, "倒计时", 16))
            }
        }

        val operateAdapter = ChattingOperateAdapter()
        // The adapter is attached before its list is set, and the grid layout manager is assigned
        // afterwards with four columns per row.
        getView()!!.findViewById<RecyclerView>(R.id.operate_rl).adapter = operateAdapter
        operateAdapter.setOperateList(dataList)
        view!!.findViewById<RecyclerView>(R.id.operate_rl).layoutManager =
            GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)

        operateAdapter.setOnItemClickListener(object : ChattingOperateAdapter.OnItemClickListener {
            // viewType is the code of the tapped entry. A code with no branch here only closes the
            // dialog.
            override fun onItemClick(viewType: Int) {
                when (viewType) {
                    1 -> listener.toggleSound()
                    2 -> listener.openMusicLibrary()
                    3 -> listener.openSoundAdjust()
                    4 -> listener.toggleSpecialEffect()
                    5 -> listener.clearPublicScreen()
                    // This sends the opposite of the current state: mCloseChat 0 sends 1, and any
                    // other value sends 0.
                    6 -> listener.setChatClosed(if (AudioRoomManager.mCloseChat == 0) 1 else 0)
                    7 -> listener.reportRoom()
                    8 -> listener.openRoomSettings()
                    9 -> listener.forceCloseRoom()
                    10 -> listener.clearCharmValue()
                    11 -> listener.showMoreOptions()
                    12 -> listener.openEmojiPanel()
                    13 -> listener.openMicApplyList()
                    14 -> listener.toggleMic()
                    15 -> listener.showOperationMenu()
                    16 -> listener.showCountdown()
                    17 -> listener.openPkSettings()
                }
                // Closing runs onDismiss, so listener.dismiss() fires after the action callback.
                dismiss()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is notified before the superclass handling, for every way the dialog
        // closes.
        listener.dismiss()
        super.onDismiss(dialog)
    }

    /**
     * There is one callback per action code plus dismiss. An implementer must provide all of them,
     * even though each role sees only some of the codes.
     */
    interface OnOperateClickListener {
        fun toggleSound()
        fun openMusicLibrary()
        fun openSoundAdjust()
        fun toggleSpecialEffect()
        fun clearPublicScreen()
        fun setChatClosed(isClosed: Int)
        fun reportRoom()
        fun openRoomSettings()
        fun forceCloseRoom()
        fun clearCharmValue()
        fun showMoreOptions()
        fun openEmojiPanel()
        fun openMicApplyList()
        fun toggleMic()
        fun showOperationMenu()
        fun showCountdown()
        fun openPkSettings()
        fun dismiss()
    }
}
