/*
 * Shows a paged list of users for one tab chosen by the "position" argument: 1 is the "blacklist"
 * group, 2 the "nowords" group, and 3 the group admins. loadData picks the view model call for the
 * tab and passes the page number held in ONREFRESH. The list observers then replace or append
 * adapter rows depending on isLoadMore and store the next page index. Removing a user comes in
 * through the adapter callback clickFollow, and a successful delete response restarts from page 1.
 * initData must run before loadData or clickFollow, because both read the lateinit adminUid.
 */
package com.calrovel.live.outroom.manager

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.ManagerViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_manager.*

class MineManagerFragment : BaseFragment<ManagerViewModel>(),
    MineManagerAdapter.FollowStateListenr {
    // Adapter callback for one row. Tabs 1 and 2 send a "del" for the user with the tab's command,
    // then request page 1 of that list. Tab 3 does the same through the admin calls. Any other
    // position does nothing.
    override fun clickFollow(uid: String) {
        ONREFRESH = 1
        isLoadMore = false
        if (position == 1 || position == 2) {
            command = if (position == 1) {
                "blacklist"
            } else {
                "nowords"

            }

            viewModel.getManagerGroup(
                UserInfoManager.getUserIdtoString(),
                adminUid,
                command,
                "del",
                uid,
                ONREFRESH.toString()
            )
            viewModel.getManagerGroupList(
                UserInfoManager.getUserIdtoString(),
                adminUid,
                command,
                "get",
                "",
                ONREFRESH.toString()
            )
        }
        if (position == 3) {
            viewModel.groupAdmin(
                UserInfoManager.getUserIdtoString(),
                "del",
                uid,
                ONREFRESH.toString()
            )
            viewModel.groupAdminList(
                UserInfoManager.getUserIdtoString(),
                "get",
                "",
                ONREFRESH.toString()
            )
        }
    }

    // Values other than 1, 2 and 3 load nothing.
    private var position = 0 //将要显示的页面的位置
    private val ARG_POSITION = "position"
    private lateinit var adapter: MineManagerAdapter
    // Never assigned in the shown code; the adapter holds the rows.
    private var mDatas: List<MangerModel>? = null

    private var isRefresh = false
    private var isLoadMore = false
    // Page number sent as a string with each list request. It restarts at 1 and is replaced by the
    // response's npi, where -1 means no further page.
    private var ONREFRESH = 1
    private lateinit var adminUid: String
    private lateinit var command: String

    // Builds the same arguments as the companion version, since ARG_POSITION holds the same
    // "position" key.
    fun newInstance(position: Int, uid: String): MineManagerFragment {
        val mineManagerFragment = MineManagerFragment()
        val bundle = Bundle()
        bundle.putInt(ARG_POSITION, position)
        bundle.putString("fragmentData", uid)
        mineManagerFragment.arguments = bundle
        return mineManagerFragment
    }

    companion object {

        fun newInstance(position: Int, uid: String): MineManagerFragment {
            val mineManagerFragment = MineManagerFragment()
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putString("fragmentData", uid)
            mineManagerFragment.arguments = bundle
            return mineManagerFragment
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_manager
    }

    // All four observers are bound to this fragment's lifecycle.
    override fun observeLiveData() {
        (viewModel as ManagerViewModel).getManagerGroupList.observe(this,
            androidx.lifecycle.Observer { t ->
                t?.let {
                    // Load-more appends to the rows already shown; anything else replaces them.
                    if (isLoadMore) {
                        adapter?.addData(it.data)
                    } else {
                        adapter?.setNewData(it.data)
                    }
                    adapter?.notifyDataSetChanged()
                    // Example: a page-1 response with npi 2 makes the next load-more request "2".
                    // An npi of -1 is caught by the load-more listener.
                    ONREFRESH = it.npi
                }
            })
        (viewModel as ManagerViewModel).groupAdminList.observe(this,
            androidx.lifecycle.Observer { t ->
                t?.let {
                    if (isLoadMore) {
                        adapter?.addData(it.data)
                    } else {
                        adapter?.setNewData(it.data)
                    }
                    adapter?.notifyDataSetChanged()
                    ONREFRESH = it.npi

                }
            })
        (viewModel as ManagerViewModel).getManagerGroup.observe(this,
            androidx.lifecycle.Observer { t ->
                t?.let {
                    // The response code is turned into a string for HttpFunction.isSuc. On
                    // success, page 1 of the current tab is reloaded; otherwise the server message
                    // is shown.
                    if (HttpFunction.isSuc(t.code.toString())) {
                        ONREFRESH = 1
                        isLoadMore = false
                        loadData()
                    } else {
                        ToastUtils.showToast(context, t.message)

                    }
                }
            })
        (viewModel as ManagerViewModel).groupAdmin.observe(this,
            androidx.lifecycle.Observer { t ->
                t?.let {
                    if (HttpFunction.isSuc(t.code.toString())) {
                        ONREFRESH = 1
                        isLoadMore = false
                        loadData()
                    } else {
                        ToastUtils.showToast(context, t.message)
                    }
                }
            })
    }

    // Each time the fragment resumes, the list is reset to page 1 and fetched again.
    override fun onResume() {
        super.onResume()
        ONREFRESH = 1
        isLoadMore = false
        loadData()
    }

    override fun initView(rootView: View?) {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        //初始化列表
        adapter = MineManagerAdapter(this)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = adapter
        // Pull-to-refresh restarts at page 1. It also re-enables load-more, which the no-more-data
        // branch below turns off.
        srManager.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            ONREFRESH = 1
            loadData()
            isLoadMore = false
            isRefresh = true
            srManager.setEnableLoadMore(true)
            refreshLayout.finishRefresh()
        })
        srManager.setOnLoadMoreListener(OnLoadMoreListener { refreshlayout ->

            // -1 means there is no next page
            if (ONREFRESH == -1) {
                // Resets the page so that a later request starts over. Load-more stays off until a
                // pull-to-refresh turns it back on.
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(context, "沒有更多了")
                srManager.setEnableLoadMore(false)
                refreshlayout.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener

            }
            // Set before loadData so that the observer appends the returned page.
            isLoadMore = true
            loadData()
            srManager.setEnableLoadMore(true)
            isRefresh = false
            // The footer is closed after a fixed 2000 ms delay, not when the response arrives.
            refreshlayout.finishLoadMore(2000)
        })


    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }


    override fun initData(argments: Bundle) {
        // ARG_POSITION defaults to 0, which loads nothing.
        position = argments.getInt(ARG_POSITION, 0)
        // The admin uid comes from the "fragmentData" key and falls back to an empty string. It is
        // used only by the blacklist and nowords calls.
        adminUid = argments.getString("fragmentData", "")

    }

    // Sends a "get" for the current tab at page ONREFRESH. Results arrive through the observers in
    // observeLiveData.
    private fun loadData() {
        if (position == 1 || position == 2) {
            // Stores the command for the group calls.
            command = if (position == 1) {
                "blacklist"
            } else {
                "nowords"

            }

            viewModel.getManagerGroupList(
                UserInfoManager.getUserIdtoString(),
                adminUid,
                command,
                "get",
                "",
                ONREFRESH.toString()
            )
        }
        // Admin list requests need no adminUid or command.
        if (position == 3) {
            viewModel.groupAdminList(
                UserInfoManager.getUserIdtoString(),
                "get",
                "",
                ONREFRESH.toString()
            )
        }
    }
}
