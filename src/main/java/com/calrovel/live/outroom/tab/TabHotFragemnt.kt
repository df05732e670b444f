/*
 * Shows a list of live anchors. The first two anchors fill a two-column grid inside a header view.
 * The rest fill a staggered two-column list whose items are wrapped in MultipleHotAnchorBean, so
 * that feed ads can be mixed in. Each page request goes through viewModel.getRmLiveList from
 * onResume, pull-to-refresh or load-more, and the getRmLiveList observer rebuilds both lists from
 * the anchors gathered in parcelableArrayList, using the ONREFRESH and isLoadMore state shared
 * with those handlers. Tapping an anchor may open a first-charge or password dialog, then calls
 * viewModel.enterroom, and the enterModelLiveData observer opens the room with the liveModel
 * stored at tap time.
 */
package com.calrovel.live.outroom.tab

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.search.SearchActivity
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.room.dialog.FirstChargeDialog
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.view.RecycleBanner
import com.galmeto.base.adMore.DrawListHelper
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * @describe 热门的
 */
class TabHotFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {
    private lateinit var rmAdapter: MultipleLiveListRmAdapter
    private lateinit var rmHeaderAdapter: LiveListRmAdapter
    private lateinit var bannerList: ArrayList<BannerModel>
    private lateinit var bottomArrayList: ArrayList<LiveModel>
    private lateinit var headerArrayList: ArrayList<LiveModel>
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    private lateinit var bannerUrls: ArrayList<String>
    /**
     * Page number for the next load-more request. The list observer copies it from the response's
     * npi, a value of -1 makes the next load-more stop with a no-more-data footer, and onResume
     * resets it to 1.
     */
    private var ONREFRESH = 1
    /**
     * Page size, sent to getRmLiveList as the string "10".
     */
    private val limit = 10

    private var isRefresh = false
    private var isLoadMore = false

    private lateinit var ivBanner: RecycleBanner

    /**
     * Created on first use in showFirstDialog and then reused, so repeated taps do not stack new
     * instances.
     */
    private var firstChargeDialog: FirstChargeDialog?=null

    private var firstChargePayWebDialog: FirstChargePayWebDialog?=null

    private lateinit var headRecycler: RecyclerView

    /**
     * Bottom-list items built by handleToMulti in the list observer. loadNewsAd inserts ads into
     * this same list, so a list response must have assigned it before an ad callback reads it.
     */
    private lateinit var listView: ArrayList<MultipleHotAnchorBean>

    private var drawListHelper: DrawListHelper? = null

    /**
     * Built on first access, which is the first loadNewsAd call, so requireContext is only reached
     * after a list response arrives with ads enabled.
     */
    private val mNewsFeedHelper by lazy {
        NewsFeedHelper(
            requireContext(),
            lifecycle,
            EnvironmentConfig.AD_MESSAGE_LIVE_HOT,
            true,
            null
        )
    }


    /**
     * Anchor chosen in clickListItem. The enterModelLiveData observer reads it to open the room,
     * so it is set before enterRoom is called.
     */
    private lateinit var liveModel: LiveModel//直播房间


    companion object {
        fun newInstance(): TabHotFragemnt {
            return TabHotFragemnt()
        }
    }

    /**
     * Requests a feed ad sized to the screen width in dp minus 20, with height 0. When an ad
     * arrives and the bottom list holds at least 10 items, the same ad is inserted at each
     * original index that is a multiple of 11, using the size taken before inserting. With 12
     * anchors the ad goes in at 0, then at 11 of the grown list, giving ad, a0–a9, ad, a10, a11.
     * With fewer than 10 items nothing is inserted.
     */
    fun loadNewsAd() = mNewsFeedHelper.loadListAd(
        sizeDp = arrayOf(
            (ViewUtil.px2dp(ScreenUtil.getScreenWidth())
                .toFloat() - 20),
            0F
        ),
        activity = requireActivity(),
        handlerData = {

            if (it != null) {
                if (listView.size >= 10) {
                    val size = listView.size
                    var i = 0
                    if (size > 0) {
                        do {
                            val position = i
                            i++
                            if (position % 11 == 0) {
                                listView.add(position, MultipleHotAnchorBean(MultipleHotAnchorBean.AD, it))
                            }
                        } while (i < size)
                    }

                    rmAdapter.setNewData(listView)
                }
            }
        },
        handleDislike = {


            run {
                // Linear search for the first adapter item holding the dismissed ad; only that
                // item is removed. When no item matches, the run block returns without changes.
                // With empty data, size is -1 and the search is skipped.
                val mData = rmAdapter.data
                var i = 0
                val size: Int = mData.size - 1
                if (i <= size) {
                    while (mData[i].gmNativeAd != it) {
                        if (i == size) {
                            return@run
                        }
                        i++
                    }
                    rmAdapter.remove(i)
                }
            }
        })

    /**
     * The header grid has two columns for the two anchors split off by the list observer. It is
     * set up in initViews, before that observer first calls rmHeaderAdapter.setNewData.
     */
    private fun setHeaderData() {
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.orientation = RecyclerView.VERTICAL
        headRecycler.layoutManager = gridLayoutManager
        rmHeaderAdapter = LiveListRmAdapter()
        rmHeaderAdapter.goldType = 1
        headRecycler.adapter = rmHeaderAdapter//绑定适配器
        // Header taps pass isHeader true, which lets clickListItem show the first-charge dialog
        // for the first two items.
        rmHeaderAdapter.setOnItemClickListener { adapter, view, i ->//点击事件
            val data: List<LiveModel> = rmHeaderAdapter.data
            clickListItem(i, data, true)
        }
    }

    /**
     * Opens the anchor at pos in datas. Header items 0 and 1 show the first-charge dialog instead
     * while isXBCharge is true and isReCharge is false. Otherwise a loading dialog stays up until
     * the enter-room response, the no-network check, a password cancel or a toast event closes it.
     */
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {
        //只有是头部列表的前两个才执行逻辑
        if (isHeader && pos < 2 && ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            showFirstDialog()
            return
        }
        LoadingDialog.getInstance().showLoadingDialog(getActivity())
        if (!Utility.isConnectNet(getActivity())) {
            ToastUtils.showToast(getActivity(), "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        var position = pos
        // A negative position is treated as the first item.
        if (position < 0) {
            position = 0
        }
        // A room_password of "1" marks a locked room. The password dialog reports back a position
        // and room id, and the room is entered with the code only if that id matches the anchor at
        // that position in datas.
        if (datas[position].room_password == "1") {
            val deblockingFragmentDialog =
                DeblockingFragmentDialog()
            deblockingFragmentDialog.isCancelable = false
            deblockingFragmentDialog.setPosition(position, datas[position].avRoomId)
            deblockingFragmentDialog.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                // No request is sent on cancel, so the loading dialog opened above has to be
                // closed here.
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun setCheckoutPass(position: Int, roomId: String, code: String) {
                    liveModel = datas[position]
                    //判断回调过来的房间号和当前列表数据的是否一致，一致则请求接口进入房间
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, code)
                    } else {
                        ToastUtils.showToast(getActivity(), "密码错误，请重新输入")
                    }
                }
            })
            deblockingFragmentDialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas[position]
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * Shows the first-charge dialog unless it is already added. Its buy action creates the pay web
     * dialog on first use, gives it the user id as agentId and the appPayToast URL, shows it
     * unless already added, and then dismisses the first-charge dialog.
     */
    private fun showFirstDialog() {
        firstChargeDialog?:run{
            firstChargeDialog= FirstChargeDialog()
        }
        firstChargeDialog?.apply {
            if (!isAdded) {
                this.show(this@TabHotFragemnt.childFragmentManager, "firstChargeDialog")
                this.setOnClickBuyListener(object : FirstChargeDialog.OnClickBuyListener {
                    override fun onBuy() {
                        firstChargePayWebDialog?:run{
                            firstChargePayWebDialog= FirstChargePayWebDialog()
                        }
                        firstChargePayWebDialog?.apply {

                            if (!isAdded) {
                                val webModel: WebTransportModel = WebTransportModel()
                                webModel.agentId = UserInfoManager.getUserIdtoString()
                                webModel.url = WebUrlConfig.appPayToast
                                setWebModel(webModel)
                                this.show(this@TabHotFragemnt.supportFM)
                            }

                        }
                        firstChargeDialog?.dismiss()

                    }

                    override fun cancel() {
                    }
                })
            }

        }
    }


    /**
     * The result arrives through enterModelLiveData; an empty code is sent for rooms without a
     * password.
     */
    private fun enterRoom(roomId: String, checkoutPassCode: String = "") {
        viewModel.enterroom(roomId, checkoutPassCode)
    }

    /**
     * The anchor and banner lists are created before initViews, so that click handlers and
     * observers find them empty rather than unassigned.
     */
    override fun initView(view: View) {
        bannerList = arrayListOf()
        parcelableArrayList = arrayListOf()
        headerArrayList = arrayListOf()
        bottomArrayList = arrayListOf()
        bannerUrls = arrayListOf()

        initViews(view)
    }

    override fun observeLiveData() {
        viewModel.getRmLiveList.observe(this) {
            if (it == null) return@observe
            if (HttpFunction.isSuc(it.code.toString())) {
                val size = it.data.size
                // The empty view is shown only when no anchors have been loaded.
                if (size == 0 && (!isLoadMore || parcelableArrayList.isEmpty())) {
                    requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llEmptysView).visibility = View.GONE
                }
                // The response's npi becomes the page for the next load-more, with -1 meaning no
                // more pages.
                ONREFRESH = it.npi
                // A refresh or first load replaces the gathered anchors, while a load-more appends
                // this page to them. The header and bottom lists are then rebuilt from the whole
                // set.
                if (!isLoadMore) {
                    parcelableArrayList.clear()
                }
                headerArrayList.clear()
                bottomArrayList.clear()
                parcelableArrayList.addAll(it.data)
                // The first two anchors go to the header grid and the rest to the staggered list.
                // With one or two anchors, the bottom list stays empty. The lists are cleared
                // first, so their contents come only from the loaded pages.
                if (parcelableArrayList.size <= 2) {
                    headerArrayList.addAll(parcelableArrayList)
                } else {
                    // For 20 gathered anchors, indices 0–1 go to the header and indices 2–19, 18
                    // anchors, go to the bottom list.
                    headerArrayList.addAll(parcelableArrayList.subList(0, 2))
                    bottomArrayList.addAll(parcelableArrayList.subList(2, parcelableArrayList.size))
                }

                //头部数据
                rmHeaderAdapter.setNewData(headerArrayList)
                //底部数据
                listView = handleToMulti(bottomArrayList)

                ViewUtil.px2dp(ScreenUtil.getScreenWidth())



                rmAdapter.setNewData(listView)

                if (ConstantCacha.isAdShowTotal)
                    loadNewsAd()
            } else {
                // On a failed code only the server message is shown, and the lists keep their
                // current contents.
                ToastUtils.showToast(getActivityContext(), it.message)
            }
        }

        viewModel.getBanner.observe(this) {
        }

        //最新
        viewModel.enterModelLiveData.observe(this) {
            if (it == null) return@observe
            // The loading dialog from clickListItem closes on any enter-room response.
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (HttpFunction.isSuc(it.code.toString())) {
                // A blacklisted user gets a notice dialog instead of the room. Otherwise the
                // anchor is recorded as browsed by host uid, and the viewer opens with the enter
                // data and the full gathered anchor list.
                if (!it.data.isBlacklist) {
                    liveModel.setShow(false)
                    SearchUtils.setBrowse(getActivityContext(), liveModel.host.uid)
                    ViewerLiveActivity.startToViewerLive(activity, liveModel, it.data, parcelableArrayList)
                } else {
                    com.galmeto.base.dialog.CommDialog(activity, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                }
            } else {
                ToastUtil.show(context, it.message)
            }
        }
        // Failure messages from the view model also close the loading dialog, so it is not left
        // showing.
        viewModel.showToastLiveData.observe(this) {
            ToastUtil.show(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerList.clear()
    }

    /**
     * Each resume resets the paging and load-more state and reloads the first page, so returning
     * to this tab replaces any extra pages loaded before.
     */
    override fun onResume() {
        super.onResume()

        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1

        // The last argument is the page number; load-more passes ONREFRESH there instead of "1".
        viewModel.getRmLiveList(UserInfoManager.getUserIdtoString(), "rm", limit.toString() + "", "1", "1")
        requireView().findViewById<RecyclerView>(R.id.recyclerview).clearAnimation()

    }

    /**
     * 界面设置
     */
    private fun initViews(view: View) {
        // Sets the empty-state icon and text, then builds a two-column staggered bottom list whose
        // header view carries the banner, the header grid and the shortcut buttons.
        rmAdapter = MultipleLiveListRmAdapter()
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon).setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"

        val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        staggeredGridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = staggeredGridLayoutManager
        val headView = mInflater.inflate(R.layout.recyclerview_rm_header, null, false)
        ivBanner = headView.findViewById(R.id.ivBanner)
        headRecycler = headView.findViewById(R.id.headRecycler)
        setHeaderData()
        // setHeaderData runs before this line, so rmHeaderAdapter exists when the first list
        // response arrives.
        rmAdapter.addHeaderView(headView)//头部布局

        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = rmAdapter//绑定适配器

        //   充值
        headView.findViewById<View>(R.id.ll_recharge).setOnClickListener {
            // The recharge page opens in WebActivity, with the model passed as Serializable under
            // "msgBanner", and only when AppConfig.payPal is not empty.
            val webModel = WebTransportModel()
            val appPayUrl = AppConfig.payPal
            webModel.url = appPayUrl
            webModel.title = "充值"
            webModel.hideTitle = 1
            if (appPayUrl.isNotEmpty()) {
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", webModel)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }

        //   贵族
        headView.findViewById<View>(R.id.ll_vip).setOnClickListener {
            // Same flow as recharge, using WebUrlConfig.vipLevel and skipped when that URL is
            // empty.
            val webModel = WebTransportModel()
            val vipLevel = WebUrlConfig.vipLevel
            webModel.url = vipLevel
            webModel.title = "贵族"
            webModel.hideTitle = 1
            if (vipLevel.isNotEmpty()) {
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", webModel)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
        headView.findViewById<View>(R.id.ll_msg).setOnClickListener {
            // Opens the message screen by naming the fragment in the FRAGMENTNAME extra of
            // FragmentTransparentActivtiy.
            val intent =  Intent(activity, FragmentTransparentActivtiy::class.java)
            intent.apply {
                putExtra("FRAGMENTNAME", "TabMessageFragment")
            }
            startActivity(intent)


        }

        headView.findViewById<View>(R.id.ll_search).setOnClickListener {
            val intent = Intent(activity, SearchActivity::class.java)
            startActivity(intent)
        }
        //        刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener(OnRefreshListener { refreshLayout ->
            viewModel.getRmLiveList(
                UserInfoManager.getUserIdtoString(),
                "rm",
                limit.toString() + "",
                "1",
                "1"
            )
            // Clearing isLoadMore makes the observer replace the gathered anchors. Load-more is
            // turned back on in case an earlier no-more-data state turned it off. The refresh
            // header closes at once, without waiting for the response.
            isLoadMore = false
            isRefresh = true
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(true)
            refreshLayout.finishRefresh()
        })
        //加载
        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->

            if (ONREFRESH == -1) {
                // ONREFRESH of -1 came from the last response's npi. The page is reset to 1,
                // load-more stays off until the next refresh, and the footer shows no more data.
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(getActivityContext(), "没有更多了")
                requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)
                refreshLayout.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            } else {
                // isLoadMore makes the observer append this page instead of replacing the list.
                isLoadMore = true
                viewModel.getRmLiveList(
                    UserInfoManager.getUserIdtoString(),
                    "rm",
                    limit.toString() + "", "1",
                    ONREFRESH.toString() + ""
                )
                isRefresh = false
            }
            // The footer closes after 2000 ms whether or not the response has arrived.
            refreshLayout.finishLoadMore(2000)
        })


        // 广告项不计入主播列表的下标
        rmAdapter.setOnItemClickListener { adapter, view, i ->
            var position: Int = i

            // Items without a liveModel are skipped as well. With bottom items ad, a0–a9, ad, a10,
            // a tap at i 12 counts two non-anchor items in indices 0–11, so position becomes 10
            // and bottomArrayList[10], a10, is opened.
            if (i > 0) {
                var index = 0
                var resPos = position
                do {
                    val next = index + 1
                    val multipleHotAnchorBean = adapter.data[index] as MultipleHotAnchorBean
                    if (multipleHotAnchorBean.gmNativeAd != null || multipleHotAnchorBean.liveModel == null) {
                        resPos--
                    }
                    if (next >= i) {
                        position = resPos
                        break
                    }
                    index = next
                } while (true)
            }

            clickListItem(position, bottomArrayList, false)

        }
    }

    private fun getBanner() {
        viewModel.getBanner(UserInfoManager.getUserIdtoString())
    }

    /**
     * Wraps each anchor as a LIVEMODEL item with no ad, keeping the order, in a list sized to the
     * input.
     */
    private fun handleToMulti(list: List<LiveModel>): ArrayList<MultipleHotAnchorBean> {
        return list.map {
            MultipleHotAnchorBean(MultipleHotAnchorBean.LIVEMODEL, null, it)
        }.toCollection(ArrayList<MultipleHotAnchorBean>(list.size))
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initData(arguments: Bundle?) {
    }

    /**
     * Hands bannerList to the banner view; onDestroy clears that list.
     */
    private fun initBanner() {
        ivBanner.setBanner(bannerList);
    }

    override fun onClick(view: View) {
    }

    override fun setViewData(bundle: Bundle?) {
    }

}
