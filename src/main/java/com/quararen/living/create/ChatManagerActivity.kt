/*
 * Shows the manager list of one chat and reloads it from createRoomVm whenever the screen resumes
 * or is pulled to refresh. The chat id comes from the intent extra that createIntent sets, and
 * every request uses it. Each successful load builds a new ChatManagerAdapter over the returned
 * manager_list. Clicking an item asks the view model to set that user's role, and a successful
 * change triggers another load, as does the adapter's own refresh callback.
 */
package com.quararen.living.create

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.been.ManagerBean
import com.quararen.base.been.ManagerInfoBean
import com.quararen.base.been.RoleSetBean
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.R
import com.quararen.living.adapter.ChatManagerAdapter
import kotlinx.android.synthetic.main.chatting_activity_chat_manager.*

/**
 * 群管理员页面
 */
class ChatManagerActivity : BaseActivity(), XRecyclerView.LoadingListener, ChatManagerAdapter.OnItemChatClickListener {

    @vm
    lateinit var createRoomVm: CreateRoomVm
    private lateinit var adapter: ChatManagerAdapter
    override fun getLayoutId() = R.layout.chatting_activity_chat_manager
    private lateinit var chatId: String

    override fun initViewData() {
        super.initViewData()
        // The activity must be started through createIntent so that this extra is present for the
        // non-null chatId.
        chatId = intent.getStringExtra(CHAT_ID)
        add_manager.setOnClickListener {
            // No result is awaited here, because onResume reloads the list when this screen comes
            // back.
            AddManagerActivity.startActivity(this, chatId)
        }
        user_rv.layoutManager = LinearLayoutManager(this)
        user_rv.setLoadingListener(this)
        // Paging is off, so only pull-to-refresh reaches onRefresh.
        user_rv.setLoadingMoreEnabled(false)
        user_rv.setPullRefreshEnabled(true)
        back_btn.setOnClickListener {
            finish()
        }
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {

    }

    override fun onResume() {
        super.onResume()
        // This also reloads after returning from AddManagerActivity, so newly added managers
        // appear.
        loadData()
    }

    private fun loadData() {
        createRoomVm.loadManagerInfo(chatId, LifeCircleCallBack(lifecycle, ::onSuccess))
    }

    private fun onSuccess(bean: ManagerInfoBean) {
        // Ends the pull-to-refresh indicator before the list is swapped.
        user_rv.refreshComplete()
        val list = bean.manager_list
        // Every load replaces the previous adapter with a new one instead of updating the old one.
        adapter = ChatManagerAdapter(chatId, list, object : ChatManagerAdapter.RefreshListen {
            override fun onRefresh() {
                loadData()
            }
        })
        adapter.setOnItemChatClickListener(this)
        user_rv.setAdapter(adapter)
    }

    override fun onChatItemClick(roomId: String, userId: String, userInfo: ManagerBean) {
        createRoomVm.setUserRole(roomId, userId, userInfo, LifeCircleCallBack(lifecycle, ::onUserRoleSuccess))
    }

    private fun onUserRoleSuccess(bean: RoleSetBean) {
        // The returned bean is ignored, since only the reload matters here.
        onRefresh()
    }

    override fun observeLiveData() {

    }

    companion object {
        fun createIntent(context: Context, chatId: String): Intent {
            val intent = Intent(context, ChatManagerActivity::class.java)
            intent.putExtra(CHAT_ID, chatId)
            return intent
        }

        /**
         * The same key is used by createIntent to write the chat id and by initViewData to read
         * it.
         */
        private const val CHAT_ID = "chat_id"
    }

}
