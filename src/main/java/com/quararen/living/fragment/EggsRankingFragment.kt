/*
 * Shows an egg ranking list. The ranking type comes from the "type" argument that newInstance
 * sets. initViewData builds a vertical list with 10dp item spacing and asks SmashEggVm for the
 * ranking. Each eggRankLiveData emission is copied into rankList, which then becomes the adapter's
 * data.
 */
package com.quararen.living.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.room.EggRankBean
import com.quararen.base.weigdt.VerticalItemDecoration
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.quararen.living.adapter.EggsRankingAdapter
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_fragment_eggs_ranking.*

class EggsRankingFragment : BaseFragment() {

    private lateinit var rankList: ArrayList<EggRankBean>
    private lateinit var rankingAdapter: EggsRankingAdapter

    @vm
    lateinit var smashEggVm: SmashEggVm

    companion object {
        /**
         * These values are stored under "type" by newInstance and passed as the second argument of
         * loadEggRank.
         */
        const val RANKING_TYPE_0 = 0

        const val RANKING_TYPE_1 = 1

        const val RANKING_TYPE_2 = 2

        @JvmStatic
        fun newInstance(rankingType: Int) = EggsRankingFragment().apply {

            arguments = Bundle().apply {
                putInt("type", rankingType)
            }
        }
    }

    override fun getLayoutId() = R.layout.chatting_fragment_eggs_ranking

    init {
        // rankList exists from construction, so onRankingLoaded can clear it even before the first
        // data arrives.
        rankList = ArrayList()
    }


    override fun initViewData() {
        rankingAdapter = EggsRankingAdapter()
        ranking_rv.adapter = rankingAdapter
        ranking_rv.addItemDecoration(VerticalItemDecoration(DensityUtil.dp2px(10f)))
        ranking_rv.layoutManager = LinearLayoutManager(requireContext())

        var eggType = eggType
        // requireArguments throws if the fragment was created without arguments. newInstance
        // always supplies them.
        smashEggVm.loadEggRank(eggType,requireArguments().getInt("type"))
    }

    override fun observeLiveData() {
        smashEggVm.eggRankLiveData.observe(this, Observer {
            onRankingLoaded(it)
        })
    }

    private fun onRankingLoaded(list: List<EggRankBean>) {
        // Each emission replaces the whole contents. The adapter is always given the
        // fragment-owned rankList rather than the list emitted by the LiveData.
        rankList.clear()
        rankList.addAll(list)
        rankingAdapter.setNewData(rankList)
        rankingAdapter.notifyDataSetChanged()
    }

}
