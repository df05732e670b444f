/*
 * Shows a paged list of the users one user follows or of that user's fans, chosen by the "type"
 * argument, and lets the viewer follow or unfollow the users in it. newInstance puts the user id
 * and type into the arguments, and initData reads them back before initView builds the list and
 * asks the view model for the first page. The observers in observeLiveData fill or extend the
 * adapter and store the next page index in ONREFRESH, which the load-more listener reads to ask
 * for the page after. A tap on a row's button goes back through NewFollowListener.setFollow, which
 * flips that row's flag and calls the view model.
 */
package com.galmeto.base.fragment.follow

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.R
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class UserFollowAndFansFragment : BaseFragment<FollowAndFansViewModel>(), NewFollowListener {

    // Next page to request; -1 when there are no more pages
    private var ONREFRESH = 1

    private lateinit var mAdapter: FollowAndFansAdapter

    private lateinit var adminUserId: String
    private lateinit var type: String

    companion object {

        /**
         * The bundle keys must match the ones initData reads; both values are read there with !!,
         * so a missing key throws.
         */
        fun newInstance(adminUserId: String, type: String): UserFollowAndFansFragment {
            val fragment = UserFollowAndFansFragment()
            val bundle = Bundle()
            bundle.putString("adminUserId", adminUserId)
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun addFollow(uid: String) {
        viewModel.addFollow(UserInfoManager.userIdtoString, uid, "follow", "")
    }

    private fun cancelFollow(uid: String) {
        viewModel.cancelFollow(UserInfoManager.userIdtoString, uid, "cancel", "")
    }

    /**
     * The row's flag changes right away, before any result comes back, so the button shows the new
     * state at once. The toasts come later from the addFollow and cancelFollow observers. pos is
     * the adapter position passed in by the row's click handler.
     */
    override fun setFollow(uid: String, type: String, pos: Int) {
        if (type == "follow") {
            mAdapter.data[pos].isFollow = true
            addFollow(uid)
        } else {
            cancelFollow(uid)
            mAdapter.data[pos].isFollow = false
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * When type is "follow" the button is hidden, so only the fans list shows the follow toggle.
     */
    class FollowAndFansAdapter(private val type: String, private val mCallBack: NewFollowListener) : BaseQuickAdapter<CpncernModel, BaseViewHolder>(R.layout.item_follow_fans, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: CpncernModel?) {

            GlideHelper.loadCircle(helper?.getView(R.id.ivHeadImg), item?.avatar)
            helper?.setText(R.id.tvName, item?.nickname)
            helper?.setText(R.id.tvSignature, item?.sign)
            val btn = helper?.getView<Button>(R.id.btnFollow)
            if (type == "follow") {
                btn?.visibility = View.GONE
            } else {
                btn?.visibility = View.VISIBLE
            }

            // isFollow is forced non-null here, so a row whose flag is null throws while binding.
            if (item?.isFollow!!) {
                btn?.isSelected = true
                helper?.setText(R.id.btnFollow, "已关注")
            } else {
                helper?.setText(R.id.btnFollow, "关注")
                btn?.isSelected = false
            }

            btn?.setOnClickListener {
                // The action comes from the button's current label, not from item.isFollow. A
                // label of "已关注" sends "cancel", and any other label sends "follow".
                if (btn.text.toString() == "已关注") {
                    mCallBack.setFollow(item?.uid!!, "cancel", helper!!.position)
                } else {
                    mCallBack.setFollow(item?.uid!!, "follow", helper!!.position)
                }
            }
        }
    }

    override fun initData(argments: Bundle?) {
        // Both values must be present before initView runs, because it uses type and adminUserId
        // directly.
        adminUserId = argments?.getString("adminUserId")!!
        type = argments?.getString("type")!!
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun requestLayoutId(): Int {
        return R.layout.common_recyclerview_loading
    }

    override fun initView(rootView: View?) {
        // Resetting to 1 makes the first observer callback replace the adapter's data instead of
        // appending to it.
        ONREFRESH = 1

        // Pull-to-refresh is turned off, so paging happens only through load-more.
        getView()?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)!!.setEnableRefresh(false)

        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        getView()?.findViewById<RecyclerView>(R.id.recyclerview)!!.layoutManager = manager

        mAdapter = FollowAndFansAdapter(type, this@UserFollowAndFansFragment)

        getView()?.findViewById<RecyclerView>(R.id.recyclerview)!!.adapter = mAdapter
        if (type == "follow") {
            getView()?.findViewById<TextView>(R.id.tvTitle)!!.text = "关注"
            viewModel.getFollowList(adminUserId, UserInfoManager.userIdtoString, ONREFRESH)
        } else {
            getView()?.findViewById<TextView>(R.id.tvTitle)!!.text = "粉丝"
            viewModel.getgetFansList(adminUserId, UserInfoManager.userIdtoString, ONREFRESH)
        }

        getView()?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)!!.setOnLoadMoreListener(OnLoadMoreListener {
            // Once a response has set the page marker to -1, the spinner is stopped and load-more
            // is disabled, so no further requests are sent.
            if (ONREFRESH != -1) {
                if (type == "follow") {
                    viewModel.getFollowList(adminUserId, UserInfoManager.userIdtoString, ONREFRESH)
                } else {
                    viewModel.getgetFansList(adminUserId, UserInfoManager.userIdtoString, ONREFRESH)
                }
            } else {
                getView()?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)!!.finishLoadMore()
                getView()?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)!!.setEnableLoadMore(false)
            }
        })

        getView()?.findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener {
            activity?.finish()
        }

        // The tapped row's uid is passed to UserDetailActivity under the key "userinfo".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(context, UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("userinfo", mAdapter.data[position].uid)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun observeLiveData() {
        viewModel.getFollowList.observe(this, Observer { it ->
            if (ONREFRESH == 1) {
                mAdapter.setNewData(it.data)
            } else {
                mAdapter.addData(it.data)
            }
            // npi is stored as the next page to request, and -1 stops further loading in the
            // load-more listener.
            ONREFRESH = it.npi
            mAdapter.notifyDataSetChanged()
            getView()?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)!!.finishLoadMore()
        })

        viewModel.getFansList.observe(this, Observer { it ->
            if (ONREFRESH == 1) {
                mAdapter.setNewData(it.data)
            } else {
                mAdapter.addData(it.data)
            }
            ONREFRESH = it.npi
            mAdapter.notifyDataSetChanged()
            getView()?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)!!.finishLoadMore()
        })

        // A toast is shown for any non-null result, whatever that result contains.
        viewModel.addFollow.observe(this, Observer {
            it?.let {
                ToastUtils.showShort("关注成功!")
            }
        })

        viewModel.cancelFollow.observe(this, Observer {
            it?.let {
                ToastUtils.showShort("取消关注!")
            }
        })
    }

}
