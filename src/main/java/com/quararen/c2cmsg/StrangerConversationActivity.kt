/*
 * Lists stranger conversations in one non-paged list and keeps it current by calling
 * c2CMsgVm.loadConversations(0, refreshCall). That reload runs when the screen resumes, when an IM
 * message arrives through onMessage, after a user is blacklisted and after a conversation is
 * deleted. The base recycler activity gets its loader from getPageLoader. The row delete listener
 * is wired after super.initViewData has set up the list. attach in initViewData is paired with
 * detach in onDestroy.
 */
package com.quararen.c2cmsg

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.CommonRecyclerActivity
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ConversationBean
import com.quararen.base.commonbz.UserVm
import com.quararen.base.dialog.CommonDialogBuild
import com.quararen.base.dialog.CommonDialogListener
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.c2cmsg.conversation.StrangerConversationAdapter
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.refresh.IEmptyView
import com.tencent.imsdk.v2.V2TIMCallback
import android.widget.Toast
import kotlinx.android.synthetic.main.msgc2c_stranger_activity.*

class StrangerConversationActivity : CommonRecyclerActivity<ConversationBean>(), C2CimMsgListener {
    @vm
    lateinit var c2CMsgVm: C2CMsgVm
    @vm
    lateinit var userVm: UserVm

    // Kept as a lazy so every getAdapter call returns the same instance; the delete listener set
    // after super.initViewData therefore lands on the adapter the list actually shows.
    private val adapterLazy = lazy { StrangerConversationAdapter() }

    // The page number is ignored, so every call, including any the base class makes for a later
    // page, repeats the same loadConversations(0, refreshCall) request.
    private val fetcherFuc: (page: Int) -> Unit = { _ ->
        c2CMsgVm.loadConversations(0, refreshCall)
    }

    lateinit var commonEmptyView: CommonEmptyView

    override fun getLayoutId(): Int {
        return R.layout.msgc2c_stranger_activity
    }

    override fun initViewData() {
        setBackIcon(R.drawable.base_back_arrow_black)
        setTitleColor(R.color.black)
        attach()
        super.initViewData()
        (getAdapter() as? StrangerConversationAdapter)?.setDeleteListener(
            object : OnConversationDeleteListener {
                override fun onAddBlack(uid: String) {
                    // Asks for confirmation first, and only the positive button blacklists uid.
                    // The list reloads when the callback fires, and that callback is given this
                    // activity's lifecycle.
                    CommonDialogBuild().setTitle("提示").setContent("拉黑后对方将不能与你私聊，进入你的房间，你可在房间设置黑名单中取消拉黑")
                        .setContext(this@StrangerConversationActivity).setCancelText("取消").setConfirmText("确定").setListener(object : CommonDialogListener() {
                            override fun onDialogPositiveClick() {
                                userVm.addBlackWithCallback("", uid, LifeCircleCallBack<BaseBean>(this@StrangerConversationActivity.lifecycle) {
                                    c2CMsgVm.loadConversations(0, refreshCall)
                                })
                            }
                        }).build().show()
                }

                override fun onDeleteFd(uid: String) {
                    // A failed delete only shows a toast and leaves the list unchanged; success
                    // reloads the list so the removed conversation drops out.
                    ImHelper.deleteConversation2(uid, object : V2TIMCallback {
                        override fun onError(code: Int, desc: String?) {
                            Toast.makeText(this@StrangerConversationActivity, "删除失败", Toast.LENGTH_SHORT).show()
                        }

                        override fun onSuccess() {
                            c2CMsgVm.loadConversations(0, refreshCall)
                        }

                    })
                }

            }
        )

        // isRefreshEnabled returns false, so the user cannot pull to refresh; this call starts a
        // refresh from code instead.
        smartRecycler.startRefresh()
    }

    override fun getAdapter(): BaseQuickAdapter<ConversationBean, *> {
        return adapterLazy.value
    }

    override fun getEmptyView(): IEmptyView? {
        // Each call builds a new empty view and replaces the one held in commonEmptyView.
        commonEmptyView = CommonEmptyView(this)
        commonEmptyView.setEmptyIcon(R.drawable.empty_img_message)
        commonEmptyView.setEmptyTips("没有任何消息～")
        return commonEmptyView
    }

    override fun observeLiveData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        detach()
    }

    override fun onResume() {
        super.onResume()
        c2CMsgVm.loadConversations(0, refreshCall)
    }

    // Every incoming C2C message triggers a full reload of the list rather than an update to the
    // affected row.
    override fun onMessage(msg: C2CMsg): Boolean {
        c2CMsgVm.loadConversations(0, refreshCall)
        return true
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun getPageLoader(): (page: Int) -> Unit {
        return fetcherFuc
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, StrangerConversationActivity::class.java))
        }
    }
}
