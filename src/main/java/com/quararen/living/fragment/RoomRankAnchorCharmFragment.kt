/*
 * Shows a room host's charm ranking as a list, with the host's own summary row above it, and lets
 * the user switch between two time windows. initViewData reads dateType from the arguments set by
 * newInstance, wires up the list, the toggle and item clicks, then calls loadData. loadData asks
 * rankVm for the current session host's ranking, and the result arrives in onSuccess, which fills
 * the list and the summary views. The toggle, the adapter and each request all share dateType, so
 * the adapter is given the new value before every reload.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.BaseFragment
import com.quararen.base.been.RankBean
import com.quararen.base.been.RoomRadioCharmRank1Bean
import com.quararen.base.been.UserInfo
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.LoadHelper
import com.quararen.base.utils.TimeUtil
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.R
import com.quararen.living.RankVm
import com.quararen.living.adapter.RoomRankAnchorCharmAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import kotlinx.android.synthetic.main.chatting_fragment_room_rank_anchor.*

class RoomRankAnchorCharmFragment : BaseFragment() {
    companion object {
        const val PAGE_SIZE = 8
        const val DATE_TYPE_REALTIME = 1
        const val DATE_TYPE_3 = 3
        const val DATE_TYPE_2 = 2
        const val DATE_TYPE_HOUR = 0
        /**
         * Stores dateType under the "dateType" key, which initViewData reads back; a fragment
         * built without this factory has no arguments, and requireArguments throws.
         */
        fun newInstance(type: Int): RoomRankAnchorCharmFragment {
            val bundle = Bundle()
            bundle.putInt("dateType", type)
            val fragment = RoomRankAnchorCharmFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    //标签
    private var dateType: Int = 0

    // Declared lateinit and assigned through the vm annotation; loadData reads it, so it must be
    // set before initViewData runs.
    @vm
    lateinit var rankVm: RankVm
    private lateinit var rankAdapter: RoomRankAnchorCharmAdapter
    private val rankList: ArrayList<RankBean> = arrayListOf()
    private var loadHelper: LoadHelper? = null

    override fun initViewData() {
        dateType = requireArguments().getInt("dateType")
        rankAdapter = RoomRankAnchorCharmAdapter(context)
        // Load-more is switched off and onLoadMore is empty, so one request returns the whole
        // ranking, and pull-to-refresh repeats it with the current dateType.
        rv_rank.setLoadingMoreEnabled(false)
        rv_rank.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {
            }
        })
        // A row whose room is live opens that room by id; otherwise only its uid is sent to the
        // listener manager. In both cases the dialog two fragment levels up is dismissed, and the
        // cast throws if that ancestor is not a BaseBottomDialog.
        rankAdapter.setOnItemClickListener { bean ->
            //是否在线
            if (bean.isRoom_status == true) {
                RoomJoinOpt.joinRoom(requireContext(), "${bean.room_id}")
            } else {
                var userInfo: UserInfo = UserInfo();
                userInfo.uid = bean.user_id;
                LiveRoomListenerManager.notifyUserInfo(userInfo)
            }
            (requireParentFragment().requireParentFragment() as BaseBottomDialog).dismiss()
        }
        rv_rank.setAdapter(rankAdapter)
        rv_rank.setLayoutManager(LinearLayoutManager(context))
        // Visibility depends only on the starting dateType; later toggles change the label and
        // time but not this row.
        if (dateType == 0) {
            ll_hour.visibility = View.VISIBLE
        } else {
            ll_hour.visibility = View.GONE
        }
        tv_rank_more.text = "上小时榜"
        tv_rank_time.text = TimeUtil.getCurrentHourTime()
        rankAdapter.setDateType(dateType)
        // From 0 the toggle moves to the last-hour time and dateType 1, and from any other value
        // it moves back to the current hour and 0. A fragment started with 2 therefore goes
        // straight to 0 on the first tap.
        tv_rank_more.setOnClickListener {
            if (dateType == 0) {
                tv_rank_time.text = TimeUtil.getLastHourTime()
                tv_rank_more.text = "实时榜"
                dateType = DATE_TYPE_REALTIME
            } else {
                tv_rank_more.text = "上小时榜"
                tv_rank_time.text = TimeUtil.getCurrentHourTime()
                dateType = DATE_TYPE_HOUR
            }
            // The adapter gets the new value first, so rows bound from the coming response use the
            // same dateType the request used.
            rankAdapter.setDateType(dateType)
            loadData()
        }
        loadHelper = LoadHelper()
        loadHelper?.registerLoad(rv_rank)
        loadData()
    }

    private fun loadData() {
        // Without a room session or a host uid no request is made, so onSuccess is not called and
        // the views keep their current content.
        AudioRoomManager.getRoomSession()?.hostUid?.let {
            rankVm.loadRoomRadioCharmRank(
                it,
                dateType,
                LifeCircleCallBack(lifecycle, ::onSuccess)
            )
        }
    }

    // Hands the full list to the adapter and redraws every row, since no per-item change is
    // tracked.
    private fun updateList(list: List<RankBean>) {
        rankList.clear()
        rankAdapter.setData(list)
        rankAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_room_rank_anchor
    }

    // Resets the load status and ends any pull-to-refresh before filling the list and the host
    // summary from bean.anchor.
    private fun onSuccess(bean: RoomRadioCharmRank1Bean) {
        loadHelper?.showStatus(0)
        rv_rank.refreshComplete()
        // An empty list sets the empty-state image and text and clears the rows.
        if (bean.list.size == 0) {
            loadHelper?.setEmptyCallback(
                R.drawable.base_guard_top_rank_no_data,
                "目前还没有排名哦"
            )
            updateList(bean.list)
        } else {
            updateList(bean.list)
        }
        tv_charm.text = bean.anchor.earning_total
        tv_name.text = bean.anchor.nickname
        // A nip of 0 shows a dash placeholder instead of the number.
        if (bean.anchor.nip != 0) {
            tv_num.text = bean.anchor.nip.toString()
        } else {
            tv_num.text = "- -"
        }
        ImgUtil.loadImage(requireContext(), bean.anchor.face, tv_icon, R.drawable.base_avter_placeholder)
    }

    // Nothing is observed here; results arrive only through the onSuccess callback.
    override fun observeLiveData() {

    }
}
