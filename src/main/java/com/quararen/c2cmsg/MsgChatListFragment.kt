/*
 * Lists the user's one-to-one IM conversations from the Tencent IM SDK. Conversations are fetched
 * on each resume, on every incoming C2C message and as the page loader, filtered to C2C ones that
 * have a last message, then handed with refreshCall to c2cMsgVm.fetchAllConversationInfo. A group
 * click stores auid, userId and groupId in fields and asks the view model for fans group info;
 * when groupInfoLiveData emits, showFansGroupDialog reads those fields, so they must be set before
 * the request. The unread listener is registered in initViewData and removed in onDestroy.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.view.ContextMenu
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.vmannotation.vm
import com.quararen.base.CommonRecyclerFragment
import com.quararen.base.been.ConversationBean
import com.quararen.base.been.FansGroupInfoModel
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.c2cmsg.chatroom.ChatListAdapter
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.refresh.IEmptyView
import com.galmeto.base.utils.TCUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.android.synthetic.main.base_recyler_common_fragment.*

class MsgChatListFragment : CommonRecyclerFragment<ConversationBean>(),
    C2CimMsgListener, ImHelper.OnUnReadMsgListener {
    companion object {
        /**
         * The type goes into arguments; initViewData reads it back only when arguments exist.
         */
        fun newInstance(type: Int): MsgChatListFragment {
            val fragment = MsgChatListFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 消息类型
     */
    var type = 0

    // Lazy so every getAdapter call returns this same instance.
    private val chatListAdapter by lazy {
        ChatListAdapter()
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(context)
    }

    // The page number is ignored: every load fetches the first conversations again.
    private val fetcher: (Int) -> Unit = { fetchConversations() }

    @vm
    lateinit var c2cMsgVm: C2CMsgVm

    fun fetchConversations() {
        // A fresh list per call, so results from an earlier fetch are not carried into it.
        val list = arrayListOf<ConversationBean>()
        // A nextSeq of 0 starts from the beginning, and at most 100 conversations are requested.
        V2TIMManager.getConversationManager()
            .getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult?) {
                    v2TIMConversationResult?.conversationList?.let {
                        for (conversation in it) {
                            // Group conversations and conversations with no last message are
                            // skipped.
                            if (conversation.lastMessage != null && conversation.type == V2TIMConversation.V2TIM_C2C) {
                                list.add(ImHelper.toConversationBean(conversation))
                            }
                        }

                        c2cMsgVm.fetchAllConversationInfo(list, refreshCall)

                    }
                }

                override fun onError(code: Int, desc: String?) {
                    context?.let { ctx ->
                        Toast.makeText(ctx, desc ?: code.toString(), Toast.LENGTH_SHORT).show()
                    }
                    // Stops the loading state so the list does not stay spinning after a failure.
                    smartRecycler?.finishLoading()
                }
            })
    }

    override fun attach() {
        super.attach()
    }

    override fun detach() {
        super.detach()
    }

    override fun initViewData() {
        attach()
        // Reading the type, registering the unread listener, base setup and the first refresh all
        // run only when arguments exist.
        arguments?.let {
            type = it.getInt("type")
            ImHelper.addUnReadListener(this)
            super.initViewData()
            smartRecycler.startRefresh()
            if (getAdapter() is ChatListAdapter) {
                (getAdapter() as ChatListAdapter).setFragmentManagerAndType(childFragmentManager, type)
            }
        }

        (getAdapter() as ChatListAdapter).registerItemClickListener(object : ChatListAdapter.OnItemClickListener {
            // The ids are kept for showFansGroupDialog, which runs later when the group info
            // arrives.
            override fun onGroupChatClicked(auid: String?, userId: String?, groupId: String?) {
                this@MsgChatListFragment.auid = auid
                this@MsgChatListFragment.userId = userId
                this@MsgChatListFragment.groupId = groupId

                //渲染弹框
                c2cMsgVm.fansGroupMsgInfo(TCUtils.delImSuffix(auid))
            }

            override fun onDelChat(peer: String) {
                // Failure is reported on two paths: a false return right away, or onError later;
                // only onSuccess reloads the list.
                val deleted = c2cMsgVm.deleteConversation(TCUtils.addImPrefix(peer), object : V2TIMCallback {
                    override fun onError(code: Int, desc: String?) {
                        Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess() {
                        fetchConversations()
                    }
                })
                if (!deleted) {
                    Toast.makeText(requireActivity(), "删除失败", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private var auid: String? = null
    private var userId: String? = null
    private var groupId: String? = null
    override fun observeLiveData() {
        // Tied to the fragment's lifecycle, so results that arrive while it is stopped are
        // delivered on restart.
        c2cMsgVm.groupInfoLiveData.observe(this){
            showFansGroupDialog(it)
        }
    }



    private fun showFansGroupDialog(it: CommonParseModel<*>) {
        // Combines the ids from the last group click with the name and level from the response;
        // data is cast to FansGroupInfoModel.
        val dialog = MsgGroupChatDialog().apply {
            setArguments(
                this@MsgChatListFragment.auid, this@MsgChatListFragment.groupId,
                (it.data as FansGroupInfoModel).fans_name, 0, (it.data as FansGroupInfoModel).fans_level
            )
        }
        dialog.show(fragmentManager)
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        activity?.menuInflater?.inflate(R.menu.chat_menu_conversation, menu)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration done in initViewData.
        ImHelper.removeUnReadListener(this)
        detach()
    }


    override fun onResume() {
        super.onResume()
        // Refetches each time the fragment returns, so the list shows changes made in an opened
        // chat.
        fetchConversations()
    }

    override fun getAdapter(): BaseQuickAdapter<ConversationBean, *> {
        return chatListAdapter
    }

    override fun onUnReadCountChanged(count: Int) {
        // Only -1 is acted on; it restarts the refresh, which runs the fetcher.
        when (count) {
            -1 -> {
                //刷新
                showLoading(false)
                smartRecycler?.startRefresh()
            }
        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return linearLayoutManager
    }

    override fun getPageLoader(): Function1<Int, Unit> {
        return fetcher
    }

    override fun onMessage(msg: C2CMsg): Boolean {
        // Any C2C message reloads the whole list, and the message is reported as handled.
        fetchConversations()
        return true
    }

    override fun getEmptyView(): IEmptyView? {
        // A new empty view is built on each call, with its own tip text and icon.
        val customEmptyView = CommonEmptyView(this.activity)
        customEmptyView.setEmptyTips("暂无新消息哦~")
        customEmptyView.setEmptyIcon(R.drawable.icon_chat_message_none)
        return customEmptyView
    }

    //不使用刷新功能
    override fun isRefreshEnabled() = false
}
