/*
 * Shows a paged, two-column staggered list of dynamic posts for one type, fetched through
 * TabViewModel.getDynamicData and wrapped as MultipleDynamicAnchorBean rows. Before each fetch the
 * code sets isRefresh or isLoadMore, and the LiveData observer uses that flag to either replace or
 * append rows, then saves the server's next-page index in ONREFRESH for the next load-more.
 * onResume always reloads page 1. Load-more can be blocked by a first-charge dialog that leads to
 * a pay web dialog; dismissing that dialog on resume re-queries the recharge status. When ads are
 * enabled, each result requests a native feed ad that is spliced into the list and removed again
 * when the helper reports that view back.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.adMore.DrawListHelper
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class DynamicFragment : BaseFragment<TabViewModel>() {
    /**
     * Holds the most recently delivered feed ad view; it is also the value stored in the inserted
     * AD row.
     */
    var adView: View? = null
    private var drawListHelper: DrawListHelper? = null
    private var prepareAdView: GMNativeAd? = null


    /**
     * This is built on first use in loadNewsAd, and getKey() is read only then, so type must
     * already be set, as newInstance(type) does.
     */
    private val mNewsFeedHelper: NewsFeedHelper by lazy {
        NewsFeedHelper(
            requireContext(),
            lifecycle,
            getKey(),
            true,
            null
        )
    }
    public var state: Int = -1


    private lateinit var dynamicAdapter: MultipleDynamicAdapter

    //动态枚举
    var type: Int = 0
    private var ONREFRESH: Int = 1//下一页页码，-1 表示没有更多
    /**
     * The first fetch comes from onResume, so this starts true and the first result replaces the
     * list instead of being appended.
     */
    private var isRefresh = true
    private var isLoadMore = false
    /**
     * This is replaced by each converted page; the adapter receives it directly through setNewData
     * or addData.
     */
    private var listFromService: ArrayList<MultipleDynamicAnchorBean> =
        arrayListOf<MultipleDynamicAnchorBean>()
    private var listView: ArrayList<MultipleDynamicAnchorBean> = arrayListOf()
    private var firstChargeDialog: FirstChargeDialog? = null
    var firstChargePayWebDialog: FirstChargePayWebDialog? = null

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }


    override fun initView(rootView: View?) {

    }

    @SuppressLint("CheckResult")
    private fun dialogDisMiss() {
        if (firstChargePayWebDialog != null) {
            if (firstChargePayWebDialog!!.isAdded) {
                firstChargePayWebDialog!!.dismiss()
                // A non-potential result sets isReCharge, which lifts the load-more gate; an error
                // leaves the flag as it was.
                ReposityManager.getInstance().getReposity(TabMenuReposity::class.java).getRecharge(
                    UserInfoManager.getUserIdtoString(),
                    UserInfoManager.getToken()
                ).subscribe({ result ->
                    ConstantCacha.isReCharge = !result.data.isPotential
                }, { error ->
                })
            }
        }
    }


    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        // If neither flag is set, the result only updates ONREFRESH and may trigger an ad load; no
        // rows change.
        viewModel.getDynamicData.observe(this, { result ->
            ONREFRESH = result.npi
            if (isRefresh) {
                listFromService.clear()
                listFromService =
                    handleToMulti(result.data)
                isRefresh = false
                dynamicAdapter.setNewData(listFromService)
            }
            if (isLoadMore) {
                listFromService =
                    handleToMulti(result.data)
                isLoadMore = false
                dynamicAdapter.addData(listFromService)
            }
            val mWidth = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) / 2
            // An ad is requested after every delivered page, refreshes included.
            if (ConstantCacha.isAdShowTotal) {
                loadNewsAd()
            }
        })
    }

    /**
     * Every bean becomes a DYNAMICMODEL row with no ad view; AD rows are added only by loadNewsAd.
     */
    private fun handleToMulti(data: List<DynamicBean>): ArrayList<MultipleDynamicAnchorBean> {
        var beans = arrayListOf<MultipleDynamicAnchorBean>()
        data.map {
            val multipleHotAnchorBean = MultipleDynamicAnchorBean(type = MultipleDynamicAnchorBean.DYNAMICMODEL, adView = null, dynamicBean = it)
            beans.add(multipleHotAnchorBean)
        }
        return ArrayList<MultipleDynamicAnchorBean>(beans)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the fragment starts again from page 1 and re-enables load-more, which may
        // have been switched off when the last page was reached.
        isRefresh = true
        viewModel.getDynamicData(1, type)
        view?.findViewById<SmartRefreshLayout>(R.id.srTabLayout)?.setEnableLoadMore(true)
        dialogDisMiss()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        dynamicAdapter = MultipleDynamicAdapter()
        val staggeredGANdLayoutManager = StaggeredGridLayoutManager(
            2, StaggeredGridLayoutManager.VERTICAL
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .setAdapter(dynamicAdapter)
        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .setLayoutManager(staggeredGANdLayoutManager)
        view!!.findViewById<RecyclerView>(R.id.recyclerview)
            .addItemDecoration(GridItemDecoration())
        // AD rows carry no dynamicBean, so a tap on them returns early; type "1" opens
        // DynamicActivity, and any other type opens DynamicVideoActivity, with the bean passed as
        // "dynamicData".
        dynamicAdapter.setOnItemClickListener { adapter, view, position ->
            var data: MultipleDynamicAnchorBean =
                dynamicAdapter.getData()[position] as MultipleDynamicAnchorBean
            if (data.dynamicBean == null) return@setOnItemClickListener
            //1 是图片类型
            val intent = if (data.dynamicBean?.type == "1") {
                Intent(
                    context,
                    DynamicActivity::class.java
                )
            } else {
                Intent(context, DynamicVideoActivity::class.java)
            }
            intent.putExtra("dynamicData", data.dynamicBean)
            startActivity(intent)

        }
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener { refreshLayout ->
            isRefresh = true
            viewModel.getDynamicData(1, type)
            view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            refreshLayout.finishRefresh()
        })
        // Pull-to-refresh is switched off here, so page-1 reloads normally come from onResume.
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                showFirstDialog()
                refreshLayout.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            }
            // The server sends -1 as npi on the last page; ONREFRESH is reset to 1 and load-more
            // is turned off until the next refresh or resume.
            if (ONREFRESH == -1) {
                ONREFRESH = 1
                ToastUtils.showToast(activityContext, "沒有更多了")
                view!!.findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                refreshLayout.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            }
            isLoadMore = true
            viewModel.getDynamicData(ONREFRESH, type)
            // The footer is closed after 2000 ms whether or not the page has arrived by then.
            refreshLayout.finishLoadMore(2000)
        })
    }

    /**
     * This is reached only from the first-charge dialog's onBuy, so firstChargeDialog is non-null
     * when it is dismissed below; the pay page URL is loaded with the current user id as agentId.
     */
    private fun showPayDialog() {
        if (firstChargePayWebDialog == null) {
            firstChargePayWebDialog = FirstChargePayWebDialog()
        }
        if (!firstChargePayWebDialog!!.isAdded) {
            val webModel = WebTransportModel()
            webModel.agentId = UserInfoManager.getUserIdtoString()
            webModel.url = WebUrlConfig.appPayToast
            firstChargePayWebDialog!!.setWebModel(webModel)
            firstChargePayWebDialog!!.show(supportFM)
            firstChargeDialog!!.dismiss()
        }
    }

    @SuppressLint("CheckResult")
    fun showFirstDialog() {
        if (firstChargeDialog == null) {
            firstChargeDialog = FirstChargeDialog()
        }
        if (!firstChargeDialog!!.isAdded) {
            firstChargeDialog!!.show(childFragmentManager, "firstChargeDialog")
            firstChargeDialog!!.setOnClickBuyListener(object :
                FirstChargeDialog.OnClickBuyListener {
                override fun onBuy() {
                    showPayDialog()
                }

                override fun cancel() {
                    firstChargeDialog!!.dismiss()
                }
            })

        }
    }


    /**
     * Type 1 picks the hot-list ad key and type 2 the video ad key; any other type keeps the
     * initial value.
     */
    fun getKey(): String {
        var key = ""
        if (type == 1) {
            key = EnvironmentConfig.AD_MESSAGE_FOUND_HOT
        } else if (type == 2) {
            key = EnvironmentConfig.AD_MESSAGE_FOUND_VIDEO
        }
        return key
    }

    fun loadNewsAd() {
        // The ad width is half the screen in dp minus 20, and the height is passed as 0; for
        // example, a 360 dp screen gives 160.
        val mWidth =
            ViewUtil.px2dp(ScreenUtil.getScreenWidth()).toFloat() / 2 - 20
        mNewsFeedHelper?.let {
            it.loadListAd(arrayOf(mWidth, 0f), requireActivity(), {
                if (it != null) {
                    adView = it
                    // 从第 4 项起每隔 7 项插入一条广告
                    if (dynamicAdapter.data.size >= 3 && 3 < dynamicAdapter.data.size) {
                        // Only one ad is inserted per callback, at the first slot 3, 10, 17… that
                        // does not already hold an AD row; with 12 rows and an ad already at 3,
                        // the new one goes to index 10.
                        for (i in 3 until dynamicAdapter.data.size) {
                            if ((i - 3) % 7 == 0 && (dynamicAdapter.data[i] as MultipleDynamicAnchorBean).type != MultipleDynamicAnchorBean.AD) {
                                dynamicAdapter.addData(
                                    i,
                                    MultipleDynamicAnchorBean(type = MultipleDynamicAnchorBean.AD, adView = adView)
                                )
                                break
                            }
                        }
                    }


                }
            }, {
                // The second callback gives back an ad view, and the first row that holds that
                // same view is removed; if no row holds it, nothing changes.
                var selectIndex = -1
                for (i in dynamicAdapter.data.indices) {
                    if ((dynamicAdapter.data[i] as MultipleDynamicAnchorBean).adView == it) {
                        selectIndex = i
                        break
                    }
                }
                if (selectIndex != -1) {
                    dynamicAdapter.remove(selectIndex)
                }
            })
        }
    }

    fun addAdData() {
    }

    companion object {
        fun newInstance() = DynamicFragment()

        /**
         * Sets type before the fragment is attached, so the first fetch and the ad key both use
         * it.
         */
        fun newInstance(type: Int): DynamicFragment {
            var fragment: DynamicFragment = DynamicFragment()
            fragment.type = type
            return fragment
        }
    }


}
