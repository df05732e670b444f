/*
 * Builds the group chat-room screen on ChatBaseFragment, backed by GroupChatViewModel.
 * initViewData reads the mute state, anchor, nickname and fans level from the arguments, sets the
 * room input panel and shows or hides the muted panel. System messages from the view model can
 * then toggle that panel at runtime. The view model is attached in initViewData and detached in
 * onDestroyView.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.fenrinor.vmannotation.vm
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.c2cmsg.viewModel.GroupChatViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.im.msg.BannedMessage
import com.galmeto.im.msg.IMMessage
import kotlinx.android.synthetic.main.fragment_chat_message_room.*
import kotlin.jvm.JvmStatic

/**
 * 聊天室会话
 * */
class ChatRoomFragment : ChatBaseFragment(), ChatBaseFragment.RoomHelp {


    /**
     * Injected view model that the viewModel override exposes to the base class.
     */
    @vm
    lateinit var groupChatViewModel: GroupChatViewModel

    companion object {
        @JvmStatic
        /**
         * 进入到会话页面
         * @param peerId 会话id
         * @param banned 1 表示禁言
         * @param anchorAccount 主播account
         * @param nickname 昵称
         * @param fansLevel 等级
         */
        fun newInstance(
            peerId: String?,
            banned: Int,
            anchorAccount: String?,
            nickname: String?,
            fansLevel: Int
        ): ChatRoomFragment {
            // Keys written here are read back in initViewData; "no_wards" 1 starts the room muted.
            val messageFragment = ChatRoomFragment()
            val bundle = Bundle()
            bundle.putString("conv_peer", peerId)
            bundle.putInt("no_wards", banned)
            bundle.putString("Anchor_Name", anchorAccount)
            bundle.putString("Chat_Name", nickname)
            bundle.putInt("Fans_Level", fansLevel)
            bundle.putInt("conv_type", 2)
            messageFragment.arguments = bundle
            return messageFragment
        }
    }
    private var bannedState = 0
    private var anchorName: String? = null
    private var chatName: String? = null
    override val viewModel: BaseMessageViewModel
        get() = groupChatViewModel

    override fun initViewData() {
        super.initViewData()
        // Paired with onDetach in onDestroyView.
        groupChatViewModel.onAttach()
        // Missing keys fall back to 0, which means not muted and level 0.
        bannedState = arguments?.getInt("no_wards", 0)!!
        anchorName = arguments?.getString("Anchor_Name")
        chatName = arguments?.getString("Chat_Name")
        fansLevel = arguments?.getInt("Fans_Level", 0)!!
        chatAdapter?.setChatName(chatName)
        // The fans level goes to the view model as its custom data tag.
        groupChatViewModel.customDataTag = fansLevel
        // Only the value 1 shows the muted panel; every other value hides it.
        if(bannedState == 1){
            //禁言状态
            flInput.setBannedPanelVisible(true)
        }else{
            flInput.setBannedPanelVisible(false)
        }
        //设置房间面板
        flInput.setInputType(1)

    }

    override fun observeLiveData() {
        setRoomHelp(this)
        super.observeLiveData()
        // Only BannedMessage instances are acted on; other system messages are ignored.
        groupChatViewModel.getSystemMsgLiveData().observe(this, {
            onSystemMessage(it)
        })
    }

    override fun onClick(view: View) {
        super.onClick(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches in onDestroyView rather than onDestroy, so a view recreation needs a new
        // initViewData to attach again.
        groupChatViewModel.onDetach()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_message_room
    }

    private fun onSystemMessage(message: IMMessage<*>?) {
        message?.let {
            //禁言通知消息
            if (it is BannedMessage) {
                val content = it.convShowContent
                if (!TextUtils.isEmpty(content)) {
                    // Only the exact text "您已被禁言" (you have been muted) shows the muted panel; any
                    // other non-empty text hides it. Either way the text is shown as a toast.
                    val banned = content.equals("您已被禁言")
                    flInput.setBannedPanelVisible(banned)
                    ToastUtil.show(context,content)
                }
            }
        }
    }
}
