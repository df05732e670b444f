/*
 * Shows the user's collected audio rooms in a two-column grid and opens a room when one of them is
 * tapped. initView builds the title bar, the grid and the adapter. setViewData asks the view model
 * for the list and wires the item click. observeLiveData appends every list the view model emits
 * to the adapter. Because mAdapter is lateinit and only assigned in initView, initView must run
 * before the observer fires or before setViewData touches the adapter.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.base.helper.RoomJoinOpt
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.view.GridTwoItemDecoration
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.utils.Utility

class AudioCollectFragment : BaseFragment<TabViewModel>() {

    private lateinit var mAdapter: LiveListAudioAdapter

    override fun initView(rootView: View?) {
        requireView().findViewById<RelativeLayout>(R.id.rlTitle).visibility= View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvTitle).text="我的收藏"
        var recyclerViewManager= GridLayoutManager(context,2 )
        recyclerViewManager.orientation=RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.commonRecycler).layoutManager=recyclerViewManager
        requireView().findViewById<RecyclerView>(R.id.commonRecycler).addItemDecoration(GridTwoItemDecoration())
        mAdapter=LiveListAudioAdapter()
        requireView().findViewById<RecyclerView>(R.id.commonRecycler).adapter=mAdapter
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
    }

    override fun observeLiveData() {
        viewModel.voiceLiveList.observe(this, Observer {
            // Each emission is appended with addData rather than replacing the rows, so several
            // emissions add up in the grid.
            mAdapter.addData(it.data)
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.getCollectList()
        mAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener{ adapter, view, position ->
            if(Utility.isFastDoubleClick(true)){
                // The cast assumes every adapter row is a VoiceHostModel, and the tapped row's
                // chat_room_id is the room passed to joinRoom.
                var item=mAdapter.data[position] as VoiceHostModel
                RoomJoinOpt.instance.joinRoom(mContext,item.chat_room_id)
            }
        })
    }

    override fun initData(argments: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.common_padding_recyclerview
    }

}
