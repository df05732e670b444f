/*
 * Sets up a ranking list for one room and date tab. newInstance stores type, dateType and roomId
 * as arguments, and initViewData reads them back, builds the adapter over rankList, adds a header
 * row and registers the list with LoadHelper. The adapter works on rankList itself, so the rows
 * are whatever that list holds when the adapter is notified.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.room.RankingListModel
import com.quararen.base.utils.LoadHelper
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.R
import com.quararen.living.RankVm
import com.quararen.living.adapter.RoomRankAdapter
import kotlinx.android.synthetic.main.chatting_fragment_room_rank_by_date.*

class RoomRankByDateFragment : BaseFragment() {

    companion object {
        /**
         * Each value is stored under a key that initViewData reads back by the same name; a
         * fragment built any other way has no arguments, and requireArguments throws.
         */
        fun newInstance(
            type: Int,
            dateType: Int,
            roomId: String
        ): RoomRankByDateFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("dateType", dateType)
            bundle.putString("roomId", roomId)
            val fragment = RoomRankByDateFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @vm
    lateinit var rankVm: RankVm

    //房间id
    private lateinit var roomId: String

    //标签
    private var dateType: Int = 0

    //类型
    private var type: Int = 0

    private lateinit var rankAdapter: RoomRankAdapter

    private val rankList: ArrayList<RankingListModel> = arrayListOf()

    private lateinit var headView: View

    private var loadHelper: LoadHelper? = null

    override fun initViewData() {
        // A missing roomId comes back as null, and toString turns it into the text "null" rather
        // than failing, so roomId is set after this line.
        roomId = requireArguments().getString("roomId").toString()
        dateType = requireArguments().getInt("dateType")
        type = requireArguments().getInt("type")
        // The adapter is given rankList itself, not a copy of it, and null for its last argument.
        rankAdapter = RoomRankAdapter(rankList, context, type, null)
        rv_rank.setLoadingMoreEnabled(false)
        rv_rank.setLoadingListener(
            object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                }

                override fun onLoadMore() {
                }
            }
        )
        rv_rank.setAdapter(rankAdapter)
        rv_rank.setLayoutManager(LinearLayoutManager(context))
        // Inflating with no parent drops the root layout params from the XML, so the next line
        // sets them by hand to make the header match the list width.
        headView = LayoutInflater.from(context).inflate(R.layout.chatting_room_rank_list_head, null, false)
        headView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rv_rank.addHeaderView(headView)
        loadHelper = LoadHelper()
        loadHelper?.registerLoad(rv_rank)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_room_rank_by_date
    }

    // No LiveData is observed.
    override fun observeLiveData() {

    }
}
