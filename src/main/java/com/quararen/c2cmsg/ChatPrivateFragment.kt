/*
 * Builds the one-to-one chat screen on top of ChatBaseFragment, backed by C2cChatViewModel.
 * initViewData reads the peer id, nickname, level and mute flag from the arguments, attaches the
 * view model and requests the peer's block status. Each block-status reply rebuilds the drop-down
 * menu and the remarks banner. Menu picks call back into the view model, and each operate result
 * triggers a fresh block-status request, so the menu tracks the server state. The view model is
 * attached in initViewData and detached in onDestroy.
 */
package com.quararen.c2cmsg

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.c2cmsg.chatroom.ChatInputView
import com.quararen.c2cmsg.viewModel.BaseMessageViewModel
import com.quararen.c2cmsg.viewModel.C2cChatViewModel
import com.galmeto.base.dialog.WeChatDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.KeyboardStateObserver

/**
 * 私聊会话
 * */
class ChatPrivateFragment : ChatBaseFragment(), ChatBaseFragment.RoomHelp {

    /**
     * Injected view model that the viewModel override hands to the base class, so base and
     * subclass share one instance.
     */
    @vm
    lateinit var c2cViewModel: C2cChatViewModel
    /**
     * Read from the "NO_Voice" argument; 1 switches the input bar to type 2, and any other value
     * leaves the bar as the base class set it.
     */
    var noVoice: Int = 0
    var chatId = ""
    var userName = ""
    var peerName = ""
    /**
     * Built lazily on first use; its items stay unset until onBlackStatus runs, and they are
     * replaced on every block-status reply.
     */
    val chatMenuPup by lazy { ChatMenuPup(context) }
    /**
     * Its listener, set in initViewData, sends the typed contact text as operateUser code 3;
     * onTransferResult dismisses it.
     */
    private val weChatDialog = WeChatDialog()

    companion object {
        /**
         * 进入到会话页面
         * @param chatId 会话id
         * @param username 昵称
         * @param level 等级
         * @param noVoice 1开启禁言0解除禁言
         */
        fun newInstance(
            chatId: String,
            username: String,
            level: Int,
            noVoice: Int
        ): ChatPrivateFragment {
            // The bundle keys written here are the ones initViewData reads back; "NO_Voice" is
            // stored as Serializable but read with getInt, which works because the boxed Int is
            // stored as-is.
            val messageFragment = ChatPrivateFragment()
            val bundle = Bundle()
            bundle.putString("conv_peer", chatId)
            bundle.putString("username", username)
            bundle.putInt("fansLevel", level)
            bundle.putSerializable("conv_type", 1)
            bundle.putSerializable("NO_Voice", noVoice)
            messageFragment.arguments = bundle
            return messageFragment
        }
    }

    override val viewModel: BaseMessageViewModel
        get() = c2cViewModel

    override fun initViewData() {
        super.initViewData()
        arguments?.let {
            chatId = it.getString("conv_peer").toString()
            userName = it.getString("username").toString()
            noVoice = it.getInt("NO_Voice")
            fansLevel = it.getInt("fansLevel")
            // Ids that contain the configured prefix are cut after the first underscore: if the
            // first "_" is at index 3, substring(4) keeps only the part after it. operateUser
            // later calls chatId.toInt(), so that remainder must be digits or
            // NumberFormatException is thrown.
            if (chatId.contains(EnvironmentConfig.ZS_IM_Prefix)) {
                //去掉前缀，只保留下划线之后的id
                chatId = chatId.substring(chatId.indexOf("_") + 1)
            }
        }
        // Paired with onDetach in onDestroy.
        c2cViewModel.onAttach()
        if (noVoice == 1) {
            view!!.findViewById<ChatInputView>(R.id.flInput).setInputType(2)
        }
        //请求拉黑状态
        c2cViewModel.fetchBlackStatus(UserInfoManager.getUserIdtoString(), chatId)

        // Routes every menu label to onMenuItemClick, which matches on the exact label text.
        chatMenuPup.setOnItemClickListener {
            onMenuItemClick(it)
        }
        // 监听软键盘弹起和收起
        KeyboardStateObserver.getKeyboardStateObserver(activity)
            .setKeyboardVisibilityListener(object :
                KeyboardStateObserver.OnKeyboardVisibilityListener {
                // With the keyboard hidden the input bar shows its "more" button; onKeyboardShow
                // swaps it for the send button.
                override fun onKeyboardHide() {
                    view?.findViewById<ChatInputView>(R.id.flInput)?.let {
                        it.showMoreButton()
                    }
                }

                override fun onKeyboardShow() {
                    view?.findViewById<ChatInputView>(R.id.flInput)?.let {
                        it.showSendButton()
                    }
                }
            })
        //推联方式输入回调
        weChatDialog.listener = {
            c2cViewModel.operateUser(chatId.toInt(), 3, it)
        }
    }

    override fun observeLiveData() {
        // Registers this fragment as the base class's RoomHelp before the base observers are
        // attached.
        setRoomHelp(this)
        super.observeLiveData()
        //操作用户结果回调
        c2cViewModel.operateLiveData.observe(this){
            // Fires after any operateUser call (wake, minor, contact), showing a toast and then
            // re-fetching block status.
            onOperateResult(it)
        }
        //拉黑状态回调
        c2cViewModel.getIsBlackLiveData().observe(this){
            onBlackStatus(it)
        }
        //推联方式提交结果回调
        c2cViewModel.transferLiveData.observe(this){
            onTransferResult(it)
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    override fun getLayoutId(): Int {
        return super.getLayoutId()
    }

    override fun onDestroy() {
        super.onDestroy()
        c2cViewModel.onDetach()
    }

    private fun onOperateResult(model: CommonParseModel<*>) {
        // Code 200 shows a fixed success toast; any other code shows the server message instead.
        if(model.code == 200){
            Toast.makeText(requireActivity(),"操作成功",Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(requireActivity(),model.message,Toast.LENGTH_SHORT).show()
        }
        //刷新一遍拉黑状态
        c2cViewModel.fetchBlackStatus(UserInfoManager.getUserIdtoString(), chatId)
    }
    /**
     * 推联方式提交结果回调
     */
     private fun onTransferResult(model: CommonParseModel<*>) {
         // The dialog is closed whatever the outcome, and the toast shows the server's message
         // text.
         weChatDialog.dismiss()
         Toast.makeText(requireActivity(),model.message,Toast.LENGTH_SHORT).show()
     }

    /**
     * @param model 拉黑状态
     * status=1 已拉黑
     * ext_operate=0 时只显示举报和拉黑相关菜单
     */
    private fun onBlackStatus(model: CommonParseModel<*>) {
        // Assumes data is a BlackStatusBean; any other type throws ClassCastException.
        val blackStatusBean = model.data as BlackStatusBean
        val status = blackStatusBean.status
        // Status 1 offers "unblock", any other status offers "block". ext_operate 0 limits the
        // menu to report plus that item; any other value adds wake, contact method and minor. For
        // example, status 0 with ext_operate 2 gives five items starting with report and block.
        if (status == 1) {
            if (blackStatusBean.ext_operate == 0) {
                chatMenuPup.setItems(arrayOf("举报", "取消拉黑"))
            } else {
                chatMenuPup.setItems(arrayOf("举报", "取消拉黑", "唤醒", "推联方式", "未成年"))
            }
        } else{
            if (blackStatusBean.ext_operate == 0) {
                chatMenuPup.setItems(arrayOf("举报", "拉黑"))
            } else {
                chatMenuPup.setItems(arrayOf("举报", "拉黑", "唤醒", "推联方式", "未成年"))
            }
        }
        //显示备注
        if(TextUtils.isEmpty(blackStatusBean.desctxt)){
            // An empty or null desctxt hides the whole remarks row.
            view!!.findViewById<RelativeLayout>(R.id.rl_remarks).visibility = View.GONE
        }else{
            view!!.findViewById<RelativeLayout>(R.id.rl_remarks).visibility = View.VISIBLE
            // Shown as origin, a middle dot, then desctxt (for example "A·B"), scrolling as a
            // marquee.
            view!!.findViewById<MarqueeTextView>(R.id.tv_remarks).text = blackStatusBean.origin + "·" + blackStatusBean.desctxt
            view!!.findViewById<MarqueeTextView>(R.id.tv_remarks).startMarquee()
        }
    }

    /**
     * 点击菜单
     */
    private fun onMenuItemClick(item: String?) {
        // Labels not listed here fall through and do nothing.
        when (item) {
            //举报
            "举报" -> {
                // Report type 1; submitting only shows a toast here, and cancelling does nothing.
                ReportDialog(requireContext(), 1, object : ReportDialog.CallBack {
                    override fun onSubmit(dialog: ReportDialog, type: Int) {
                        Toast.makeText(requireActivity(), "举报成功", Toast.LENGTH_SHORT).show()
                    }

                    override fun onCancel(dialog: ReportDialog) {

                    }
                }).show()
            }
            //取消拉黑
            "取消拉黑" -> {
                // The block change goes through setBlack; this fragment observes no result for it.
                c2cViewModel.setBlack(UserInfoManager.getUserIdtoString(), chatId, "cancel")
            }
            //推联方式
            "推联方式" -> {
                weChatDialog.show(childFragmentManager)
            }
            //拉黑
            "拉黑" -> {
                c2cViewModel.setBlack(UserInfoManager.getUserIdtoString(), chatId, "add")
            }
            //未成年
            "未成年" -> {
                // Operate code 2 marks the peer as a minor; the reply comes back through
                // onOperateResult.
                c2cViewModel.operateUser(
                    chatId.toInt(),
                    2,
                    ""
                )
            }
            //唤醒
            "唤醒" -> {
                // Operate code 1 is the wake action, with an empty text argument.
                c2cViewModel.operateUser(
                    chatId.toInt(),
                    1,
                    ""
                )
            }
        }

    }

    fun showReport(view: View){
        // Drops the menu below the given view, shifted 100 px to the left.
        chatMenuPup.showAsDropDown(view,-100,0)
    }
}
