/*
 * Shows a pull-to-refresh list of the current user's blacklist entries and lets each row switch
 * its blacklist state. Loading goes through createRoomVm with a LifeCircleCallBack built from the
 * activity's lifecycle, and onSuccess gives the same list to both the adapter and userList. Row
 * taps from BlackListAdapter reach onItemChatClick, which calls removeFromBlackList or
 * addToBlackList depending on is_black. The reply runs onRemoveSuccess, which flips is_black
 * locally and rebinds the list instead of reloading it.
 */
package com.quararen.living.create

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseToolbarActivity
import com.quararen.base.been.BaseBean
import com.quararen.base.been.BlackUserBean
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_activity_black_list.*

class BlackListActivity : BaseToolbarActivity(), XRecyclerView.LoadingListener, BlackListAdapter.OnItemChatClickListener {

    companion object{
        fun createIntent(context: Context) :Intent {
            return Intent(context,BlackListActivity:: class.java)
        }
    }

    lateinit var adapter: BlackListAdapter

    @vm
    lateinit var createRoomVm: CreateRoomVm

    var userList: ArrayList<BlackUserBean.ListBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_black_list

    }

    override fun initViewData() {
        super.initViewData()
        titleView.text = "设置黑名单"
        titleView.setTextColor(Color.parseColor("#FF191717"))
        backView.setImageResource(R.drawable.common_back_arrow_black)
        black_user_list.layoutManager = LinearLayoutManager(this)
        black_user_list.setLoadingListener(this)
        // Paging is off, so onLoadMore stays empty and only a pull refresh runs loadData again.
        black_user_list.setLoadingMoreEnabled(false)
        black_user_list.setPullRefreshEnabled(true)
        adapter = BlackListAdapter()
        adapter.setListener(this)
        black_user_list.adapter = adapter
        loadData()
    }

    override fun observeLiveData() {
    }

    private fun loadData() {
        createRoomVm.loadBlackList(UserInfoManager.instance.uid, LifeCircleCallBack(lifecycle, this::onSuccess))
    }

    private fun onSuccess(set: ArrayList<BlackUserBean.ListBean>) {
        adapter.setData(set)
        // userList is the same instance the adapter holds, so edits in onRemoveSuccess change what
        // the adapter shows.
        userList = set
        // Ends the pull-refresh indicator started by onRefresh; the first load from initViewData
        // ends here as well.
        black_user_list.refreshComplete()
    }

    override fun onRefresh() {
        loadData()
    }

    override fun onLoadMore() {

    }

    // The row whose reply is being applied; onRemoveSuccess toggles every row with this uid.
    lateinit var removeBean: BlackUserBean.ListBean
    // A row at 1 asks for removal and any other value asks for adding, matching the inline note's
    // two states.
    override fun onItemChatClick(bean: BlackUserBean.ListBean, userId: String) { //		 0 未拉黑 1 已拉黑
        removeBean = bean
        if (removeBean.is_black == 1) {
            // Each callback sets removeBean back to its own row before onRemoveSuccess, since a
            // later tap may have replaced removeBean while this request was pending.
            createRoomVm.removeFromBlackList(userId, LifeCircleCallBack(lifecycle, { result: BaseBean -> removeBean = bean; onRemoveSuccess(result) }))
        } else {
            createRoomVm.addToBlackList(userId, LifeCircleCallBack(lifecycle, { result: BaseBean -> removeBean = bean; onRemoveSuccess(result) }))
        }

    }

    // The reply's contents are never read; reaching this method is enough to flip the matching
    // rows.
    private fun onRemoveSuccess(bean: BaseBean) {
        userList.forEach {
            if (it.uid == removeBean.uid) {
                // Example: after a removal, a row at 1 becomes 0, so the rebind shows the add
                // label and background.
                it.is_black = if (it.is_black == 1) 0 else 1
            }
        }
        adapter.setData(userList)
    }

}
