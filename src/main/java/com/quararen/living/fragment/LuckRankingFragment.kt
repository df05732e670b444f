/*
 * Shows a luck ranking in a RecyclerView with 10dp vertical spacing. The int "type" argument, set
 * through newInstance, is passed to LuckRankVm.getLuckRecord along with a callback wrapped in
 * LifeCircleCallBack and the fragment's lifecycle. Each callback replaces the contents of rankList
 * and pushes it to LuckRankAdapter.
 */
package com.quararen.living.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseFragment
import com.quararen.base.been.LuckRankBean
import com.quararen.base.weigdt.VerticalItemDecoration
import com.quararen.living.LuckRankVm
import com.quararen.living.R
import com.quararen.living.adapter.LuckRankAdapter
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_fragment_luck_ranking.*

class LuckRankingFragment : BaseFragment() {
    companion object {

        /**
         * These are the values meant for newInstance's type. initViewData reads the value back
         * with getInt("type").
         */
        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
        const val TYPE_THIRD = 2

        @JvmStatic
        fun newInstance(type: Int): LuckRankingFragment {
            val fragment = LuckRankingFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    @vm
    lateinit var smashEggVm: LuckRankVm
    private lateinit var eggsRankingAdapter: LuckRankAdapter
    // The same list object is reused across callbacks, cleared and then refilled each time.
    private var rankList: ArrayList<LuckRankBean> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_luck_ranking
    }

    override fun initViewData() {
        eggsRankingAdapter = LuckRankAdapter()
        ranking_rv.adapter = eggsRankingAdapter

        // The 10dp space is converted to pixels for VerticalItemDecoration.
        val itemSpace = (DensityUtil.dp2px(10f))
        ranking_rv.addItemDecoration(VerticalItemDecoration(itemSpace))

        ranking_rv.layoutManager = LinearLayoutManager(requireContext())

        // requireArguments throws if the fragment was not created with arguments, for example
        // without going through newInstance.
        smashEggVm.getLuckRecord(
            requireArguments().getInt("type"),
            LifeCircleCallBack(lifecycle) { data: List<LuckRankBean> ->
                rankList.clear()
                // After the clear, the list holds exactly the latest data. Empty data leaves an
                // empty list in the adapter.
                rankList.addAll(data)
                eggsRankingAdapter.setNewData(rankList)
                eggsRankingAdapter.notifyDataSetChanged()
            }
        )
    }

    override fun observeLiveData() {
    }
}
