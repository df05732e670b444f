/*
 * Shows an anchor's guard ranking as a paged list: setViewData asks for page 1, each load-more
 * asks for the page after the last one shown, and the observer of guardListLiveData fills the
 * adapter. requestedPage is set before each request so the reply knows whether to replace the rows
 * (page 1) or append them, and loadedPage moves only when a reply arrives.
 */
package com.galmeto.base.fragment.guard

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.BaseFragment
import com.galmeto.base.R
import com.galmeto.base.bean.BalanceRankModel
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.viewmodel.GuardDetailViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The guards of anchor uid, biggest contributor first, PAGE_SIZE a page; scrolling to the end
 * loads the next page until a page comes back short. type 1 is the anchor's guard list, the only
 * kind there is.
 */
class GuardianRankingControlFragment : BaseFragment<GuardDetailViewModel>() {
    private lateinit var uid: String
    /** The page asked for last, and the last page shown. */
    private var requestedPage = 1
    /**
     * Stays at 0 until the first reply, so a load-more before then asks for page 1 again.
     */
    private var loadedPage = 0
    private val adapter = GuardAdapter()

    override fun requestLayoutId(): Int = R.layout.common_recyclerview_loading

    override fun initData(argments: Bundle?) {
        // A missing uid argument becomes an empty string, which is then sent as the anchor id.
        uid = argments?.getString("uid") ?: ""
    }

    override fun initView(rootView: View?) {
        val view = requireView()
        view.findViewById<TextView>(R.id.tvTitle).text = "守护榜"
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener { activity?.finish() }
        val recycler = view.findViewById<RecyclerView>(R.id.recyclerview)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        val refresh = view.findViewById<SmartRefreshLayout>(R.id.srTabLayout)
        // Pull-to-refresh is off, so only loading more at the end fetches anything after the first
        // page.
        refresh.setEnableRefresh(false)
        refresh.setOnLoadMoreListener { load(loadedPage + 1) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        load(1)
    }

    private fun load(page: Int) {
        requestedPage = page
        viewModel.getGuardListInfo(page, PAGE_SIZE, uid)
    }

    override fun observeLiveData() {
        viewModel.guardListLiveData.observe(this) {
            val list = it.data?.list ?: emptyList()
            val refresh = view?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            refresh?.finishLoadMore()
            if (requestedPage == 1) adapter.setNewData(list) else adapter.addData(list)
            loadedPage = requestedPage
            // Load-more stays on only after a full page: 20 rows allow the next page, while 19
            // rows or an empty or null list end the paging.
            refresh?.setEnableLoadMore(list.size >= PAGE_SIZE)
        }
    }

    class GuardAdapter : BaseQuickAdapter<BalanceRankModel.RankBean, BaseViewHolder>(R.layout.item_guardian_rank, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: BalanceRankModel.RankBean) {
            GlideHelper.loadCircle(helper.getView(R.id.ivHeadImg), item.avatar)
            // The rank shown is the row's place in the adapter plus one, not a field of the item,
            // so it relies on the server's order.
            helper.setText(R.id.tvRankNum, (helper.adapterPosition + 1).toString())
            helper.setText(R.id.tvName, item.nickname)
            helper.setText(R.id.tvBalance, item.balance)
        }
    }

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(uid: String, type: Int): Fragment {
            val fragment = GuardianRankingControlFragment()
            fragment.arguments = Bundle().apply {
                putString("uid", uid)
                putInt("type", type)
            }
            return fragment
        }
    }
}
