/*
 * Shows a paged list of winning records for one egg type, with pull-to-refresh and load-more. The
 * type comes from the "eggType" argument that newInstance puts in the bundle. page holds the last
 * requested page: onRefresh resets it to 1 and onLoadMore increments it. onRecordLoaded then uses
 * page to choose between replacing and appending rows, to pick which completion callback to fire,
 * and to turn load-more off once page equals last_page. LoadHelper switches to an empty
 * placeholder when the server reports a total of 0.
 */
package com.quararen.living.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseFragment
import com.quararen.base.been.room.EggRecordBean
import com.quararen.base.utils.LoadHelper
import com.quararen.base.weigdt.xrecyclerview.XRecyclerView
import com.quararen.living.R
import com.quararen.living.SmashEggVm
import com.quararen.living.adapter.WinningRecordAdapter
import kotlinx.android.synthetic.main.chatting_fragment_egg_record_list.*

class EggRecordListFragment : BaseFragment(), XRecyclerView.LoadingListener {

    companion object {
        fun newInstance(eggType: Int): EggRecordListFragment {
            var fragment = EggRecordListFragment()
            var bundle = Bundle()
            bundle.putInt("eggType", eggType)
            fragment?.arguments = bundle
            return fragment
        }
    }

    private var eggType: Int = 1
    private var page: Int = 1
    private lateinit var winningRecordAdapter: WinningRecordAdapter
    private lateinit var loadHelper:LoadHelper
    @vm
    lateinit var smashEggVm: SmashEggVm

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_egg_record_list
    }

    override fun initViewData() {
        // The fallback 1 applies only when arguments is null. A bundle that lacks the key makes
        // getInt return 0.
        eggType = arguments?.getInt("eggType") ?: 1
        record_rv.layoutManager = LinearLayoutManager(context)
        winningRecordAdapter = WinningRecordAdapter()
        record_rv.adapter = winningRecordAdapter
        record_rv.setLoadingListener(this@EggRecordListFragment)
        record_rv.setLoadingMoreEnabled(true)
        record_rv.setPullRefreshEnabled(true)
        loadHelper= LoadHelper()
        // The helper is bound to record_rv here, before any response can reach onRecordLoaded.
        loadHelper.registerLoad(record_rv)

        // First request, with page still at 1.
        smashEggVm.loadEggRecord(eggType , page)
    }

    override fun observeLiveData() {
        smashEggVm.eggRecordLiveData.observe(this, Observer {
            onRecordLoaded(it)
        })
    }

    /**
     * 当记录加载
     */
    private fun onRecordLoaded(bean: EggRecordBean) {
        val total = bean.total
        // A total of 0 shows the empty placeholder text and image. Any other total restores the
        // normal status.
        if (total == 0){
            loadHelper.setEmptyView("暂无捕捞记录~","快去捕捞试试手气吧！",R.drawable.chatting_winning_record_empty,"#FFF1BB")
        }else{
            loadHelper.showStatus(0)
        }

        // Page 1 means an initial load or a refresh, so rows are replaced and the refresh spinner
        // stops. Later pages are appended and stop the load-more footer.
        if (page == 1) {
            winningRecordAdapter?.setRecords(bean.data)
            record_rv?.refreshComplete()
        } else {
            winningRecordAdapter?.appendRecords(bean.data)
            record_rv?.loadMoreComplete()
        }
        // For example, with last_page 3, load-more is turned off once page 3 arrives, and it stays
        // off until onRefresh turns it back on.
        if (page == bean.last_page) {
            record_rv.setLoadingMoreEnabled(false)
        }
    }

    override fun onLoadMore() {
        // page advances before the reply arrives, so onRecordLoaded treats the next response as
        // this page.
        page++
        smashEggVm.loadEggRecord(eggType , page)
    }

    override fun onRefresh() {
        page = 1
        // Turns load-more back on, since an earlier pass may have reached the last page and
        // disabled it.
        record_rv.setLoadingMoreEnabled(true)
        smashEggVm.loadEggRecord(eggType , page)
    }
}
