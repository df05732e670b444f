/*
 * Shows one paged gift detail list. The type argument that newInstance stores picks the row
 * adapter and the header titles. initView adds a header with tabs and totals, asks for page 1 and
 * wires refresh and load-more. Every response comes back through mineGiftDetailLiveData to
 * setData. The listeners and the observer share page and isRefresh, so each listener sets both
 * before it asks the view model.
 */
package com.calrovel.live.outroom.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GiftDetailBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MineGiftDetialFragment : BaseFragment<MineViewModel>() {
    private var type = 1
    /**
     * The page last requested; it starts at 1 and load-more raises it by one.
     */
    private var page = 1
    /**
     * Tells the observer whether the response answers a refresh (true) or a load-more (false).
     */
    private var isRefresh = true
    private lateinit var mAdapter: BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>
    private lateinit var tvTab1: TextView
    private lateinit var tvTab2: TextView
    private lateinit var ivTab1: ImageView
    private lateinit var ivTab2: ImageView
    private lateinit var tvGrabNum: TextView
    private lateinit var tvPriceNum: TextView
    private lateinit var tvNumTitle: TextView
    private lateinit var tvPriceTitle: TextView

    companion object {
        fun newInstance(position: Int): MineGiftDetialFragment {
            val bundle = Bundle()
            val fragment = MineGiftDetialFragment()
            bundle.putInt("type", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData(argments: Bundle?) {
        type = requireArguments().getInt("type", 1)
        // Type 1 picks the receive row adapter; any other value picks the send adapter.
        mAdapter = if (type == 1) MineGiftDetailReceviceAdapter() else MineGiftDetailSendAdapter()
    }

    override fun initView(rootView: View?) {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = manager

        // The header scrolls with the list as its first item and holds the tab labels, tab
        // indicators and totals.
        val headerView =
            mInflater.inflate(R.layout.recyclerview_gift_detail_header, null, false)
        // The tab labels are resolved through the app module's resource ids
        tvTab1 = headerView.findViewById(huaban.zhibo.app.R.id.tvTab1)
        tvTab2 = headerView.findViewById(huaban.zhibo.app.R.id.tvTab2)
        ivTab1 = headerView.findViewById(R.id.ivTab1)
        ivTab2 = headerView.findViewById(R.id.ivTab2)
        tvGrabNum = headerView.findViewById(R.id.tvGrabNum)
        tvPriceNum = headerView.findViewById(R.id.tvPriceNum)
        tvNumTitle = headerView.findViewById(R.id.tvNumTitle)
        tvPriceTitle = headerView.findViewById(R.id.tvPriceTitle)

        mAdapter.addHeaderView(headerView)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter

        // The result comes back through the observer set up in observeLiveData.
        viewModel.getGiftDetail(this.type, page)

        if (type == 1) {
            tvNumTitle.text = "共收礼(个)"
            tvPriceTitle.text = "价值(钻石)"
        } else {
            tvNumTitle.text = "共送礼(个)"
            tvPriceTitle.text = "价值(金币)"
        }

        // A refresh starts again at page 1 and turns load-more back on, since the end-of-list
        // branch in the observer may have switched it off.
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener {
            isRefresh = true
            page = 1
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            viewModel.getGiftDetail(this.type, page)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
            .setOnLoadMoreListener { //加载更多
                isRefresh = false
                page++
                viewModel.getGiftDetail(this.type, page)
            }

        // page returns to 1 before the host activity switches fragments. The cast requires this
        // fragment to be hosted by MineGiftDetialActivity.
        tvTab1.setOnClickListener {
            page = 1
            (activity as MineGiftDetialActivity).clickTab1()
        }

        tvTab2.setOnClickListener {
            page = 1
            (activity as MineGiftDetialActivity).clickTab2()
        }
    }

    /**
     * Each response ends both refresh and load-more animations, whichever started it.
     */
    override fun observeLiveData() {
        viewModel.mineGiftDetailLiveData.observe(this) { model ->
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
                .finishLoadMore()

            // The empty view is only updated for first-page responses, so an empty later page
            // leaves the rows on screen.
            if (page == 1) {
                if (model.data.list.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                }
            }

            // A load-more response whose npi is -1 is not shown; instead load-more is switched off
            // until the next refresh. For example, if page 3 returns npi -1, rows from pages 1 and
            // 2 stay and a toast appears.
            if (isRefresh || model.npi != -1) {
                setData(model.data)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
                    .setEnableLoadMore(false)
                Toast.makeText(requireActivity(), "已经到底了", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The totals are always updated. Rows replace the list on page 1 and are appended on later
     * pages; a null list leaves the rows as they are.
     */
    fun setData(bean: GiftDetailBean) {
        tvGrabNum.text = bean.grab_num
        tvPriceNum.text = bean.price_num
        if (bean.list == null) return
        if (page == 1) {
            mAdapter.setNewData(bean.list)
        } else {
            mAdapter.addData(bean.list)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Relies on initView having set the tab views. Each fragment highlights its own type: full
     * white text and a visible indicator for its tab, and white with the #cc alpha for the other
     * tab.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        if (type == 1) {
            tvTab1.setTextColor(Color.parseColor("#ffffff"))
            tvTab2.setTextColor(Color.parseColor("#ccffffff"))
            ivTab1.visibility = View.VISIBLE
            ivTab2.visibility = View.GONE
        } else {
            tvTab2.setTextColor(Color.parseColor("#ffffff"))
            tvTab1.setTextColor(Color.parseColor("#ccffffff"))
            ivTab2.visibility = View.VISIBLE
            ivTab1.visibility = View.GONE
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mine_gift_detial
    }
}
