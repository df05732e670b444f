/*
 * Shows live rooms for a chat tab in a two-column staggered grid, with paging, native ads mixed
 * into the rows, and entry into a room that may need a password. Resume, pull-to-refresh and
 * load-more all call viewModel.getChatLiveList. Its observer updates parcelableArrayList, rebuilds
 * the adapter rows and may load ads. A tap maps the adapter row back to a room index and goes
 * through clickListItem to enterRoom. The enterModelLiveData observer then opens
 * ViewerLiveActivity, using the liveModel that the tap stored.
 */
package com.calrovel.live.outroom.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import kotlinx.android.synthetic.main.fragment_tab_list.*

class TabChatFragemnt : BaseLazyFragment<TabViewModel>(), View.OnClickListener {

    // Tells the list observer whether a response is appended (true) or replaces the current rooms
    // (false).
    private var isLoadMore: Boolean = false
    // Rooms in server order, with no ad rows. Tap positions index into this list, and the whole
    // list is handed to the viewer screen.
    private lateinit var parcelableArrayList: ArrayList<LiveModel>
    private lateinit var chatAdapter: MultipleLiveListChatAdapter
    private var isRefresh: Boolean = false
    // Adapter rows built from parcelableArrayList. loadNewsAd uses its size to choose where ads
    // go.
    private lateinit var list: ArrayList<MultipleHotAnchorBean>
    // Page number sent with the next load-more request, taken from the response's npi. The value
    // -1 means there are no more pages, and the load-more listener then resets it to 1.
    private var ONREFRESH: Int = 1
    // Set by clickListItem before enterroom is called, and read by the enter-result observer.
    private lateinit var liveModel: LiveModel

    // Page size sent with every list request.
    private val limit: Int = 10
    override fun requestLayoutId(): Int {
        return R.layout.fragment_tab_list
    }

    override fun initView(rootView: View) {
        parcelableArrayList = ArrayList()
        list = ArrayList()
        initViews(rootView)
    }

    // Shows the loading dialog first. The dialog is later dismissed by the enter-result observer,
    // the toast observer, a cancelled password dialog, or the offline check below.
    private fun clickListItem(pos: Int, datas: List<LiveModel>, isHeader: Boolean) {
        LoadingDialog.getInstance().showLoadingDialog(activity)

        if (!Utility.isConnectNet(activity!!)) {
            ToastUtils.showToast(activity, "请检查网络状态")
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        var position = pos
        // A negative index is clamped to the first room, so -1 enters datas[0].
        if (position < 0) {
            position = 0
        }

        // A room_password of "1" marks a locked room. The dialog returns the position and room id,
        // and the password is passed on only if that id matches the room at that position.
        if (datas.get(position).room_password != null && datas.get(position).room_password == "1") {
            val mDialog = DeblockingFragmentDialog()
            mDialog.isCancelable = false
            mDialog.setPosition(position, datas.get(position).avRoomId)
            mDialog.setDeblockingListener(object :
                DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    liveModel = datas.get(mPosition)
                    if (roomId == liveModel.avRoomId) {
                        enterRoom(liveModel.avRoomId, pwd)
                    } else {
                        ToastUtils.showToast(activity, "密码错误，请重新输入")
                    }
                }

            })
            mDialog.show(childFragmentManager, "dialog")
        } else {
            liveModel = datas.get(position)
            enterRoom(liveModel.avRoomId)
        }

    }

    // Open rooms send an empty password. The result arrives asynchronously through
    // enterModelLiveData.
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    // Wraps each room, in order, as a LIVEMODEL row with no ad. Ads are inserted later by
    // loadNewsAd.
    private fun handleToMulti(list: List<LiveModel>): java.util.ArrayList<MultipleHotAnchorBean> {
        val dataList = ArrayList<MultipleHotAnchorBean>(list.size);
        for (item in list) {
            var bean = MultipleHotAnchorBean(MultipleHotAnchorBean.LIVEMODEL, null, item);
            dataList.add(bean)
        }
        return dataList
    }

    private fun initViews(view: View?) {

        chatAdapter = MultipleLiveListChatAdapter();
        requireView().findViewById<ImageView>(R.id.ivEmptyIcon)
            .setImageResource(R.drawable.default_icon_live_none)
        requireView().findViewById<TextView>(R.id.tvEmptyText).text = "尚未有主播开播哦"
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.orientation = StaggeredGridLayoutManager.VERTICAL
        recyclerview.layoutManager = manager
        recyclerview.adapter = chatAdapter
        // Refresh always requests page "1" and clears isLoadMore, so the response replaces the
        // list. The spinner is closed at once rather than when data arrives.
        srTabLayout.setOnRefreshListener {
            viewModel.getChatLiveList(
                UserInfoManager.getUserIdtoString(),
                "lt",
                limit.toString(),
                "2",
                "1"
            )
            isLoadMore = false
            isRefresh = true;
            srTabLayout.setEnableLoadMore(true)
            it.finishRefresh()
        }

        srTabLayout.setEnableLoadMore(true)

        srTabLayout.setOnLoadMoreListener {
            // Reaching the last page resets the counter, shows a toast and disables load-more.
            // Only a refresh turns load-more back on.
            if (ONREFRESH == -1) {
                ONREFRESH = 1;
                isLoadMore = false;
                ToastUtils.showToast(activityContext, "沒有更多了")
                srTabLayout.setEnableLoadMore(false);
                it.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }

            // Marks the next response to be appended. finishLoadMore(2000) closes the footer after
            // a delay, whether or not the response has come back.
            isLoadMore = true;
            viewModel.getChatLiveList(
                UserInfoManager.getUserIdtoString(),
                "lt",
                limit.toString(),
                "2",
                ONREFRESH.toString()
            )
            isRefresh = false
            it.finishLoadMore(2000)

        }


        chatAdapter.setOnItemClickListener { adapter, view, i ->
            var pos = i
            /**
             * 列表中间插入了广告，换算成原数据中的位置
             */
            if (pos > 0) {
                // Subtracts every earlier row that holds an ad or has no live model. For example,
                // with an ad at row 4, tapping row 6 finds one such row in rows 0 to 5, so the tap
                // maps to room index 5.
                var size = pos;
                var targetSize = pos - 1;
                for (index in 0..targetSize) {
                    val bean = adapter.data[index] as MultipleHotAnchorBean
                    val nativeAd = bean.gmNativeAd
                    val model = bean.liveModel
                    if (nativeAd != null || model == null) {
                        size--;
                    }
                }
                pos = size
            }
            clickListItem(pos, parcelableArrayList, false)
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun setViewData(bundle: Bundle?) {
    }

    override fun onClick(v: View) {
    }

    // Created lazily on the first ad load, when the context is available, and tied to this
    // fragment's lifecycle.
    private val mNewsFeedHelper: NewsFeedHelper by lazy {
        NewsFeedHelper(
            requireContext(),
            lifecycle,
            EnvironmentConfig.AD_MESSAGE_LIVE_CHAT,
            true,
            null
        )
    }

    fun loadNewsAd() {
        // Ad width in dp is the screen width minus 20, and a height of 0 is passed.
        val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 20f
        mNewsFeedHelper?.also {
            // Inserts the loaded ad at row 4 and then every 11 rows from there. With 20 rows it
            // goes in at rows 4 and 15. Nothing is added unless there are more than 4 rows.
            it.loadListAd(arrayOf<Float>(width, 0f), requireActivity(), {
                var position = 4
                if (it != null && list.size >= position && list.size > position) {
                    for (index in position until list.size) {
                        if ((index - position) % 11 == 0) {
                            chatAdapter.addData(index, MultipleHotAnchorBean(MultipleHotAnchorBean.AD, it))
                        }
                    }

                }

            }, {
                // When an ad is closed, removes the first row holding that same ad object.
                val data = chatAdapter.data
                for (index in 0 until data.size) {
                    if (((data[index] as MultipleHotAnchorBean).gmNativeAd) == it) {
                        chatAdapter.remove(index)
                        break
                    }
                }
            })
        }
    }

    override fun observeLiveData() {
        viewModel.getChatLiveList.observe(this) {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    // The empty view is shown only for an empty first page. An empty load-more
                    // page keeps the rows already shown.
                    if (it.data.size == 0 && !isLoadMore) {
                        llEmptysView.visibility = View.VISIBLE;
                    } else {
                        llEmptysView.visibility = View.GONE;
                    }
                    val data = it.data;
                    // Stores the next page index that the load-more listener will request.
                    ONREFRESH = it.npi;
                    // A first-page response replaces the room list handed to the viewer and a
                    // load-more response appends to it; the adapter rows are rebuilt from it.
                    if (!isLoadMore) {
                        parcelableArrayList.clear()
                    }
                    parcelableArrayList.addAll(it.data)
                    // Rebuilding from the full room list drops any ad rows inserted earlier.
                    // loadNewsAd adds them again only while isAdShowTotal is set.
                    list = handleToMulti(parcelableArrayList)
                    chatAdapter.setNewData(list)
                    val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 20f
                    if (ConstantCacha.isAdShowTotal) {
                        loadNewsAd()
                    }
                } else {
                    ToastUtils.showToast(activityContext, it.message);
                }
            }
        }

        // If the user is not blacklisted, marks the stored room with setShow(false), records a
        // browse of its host uid, and opens the viewer with every loaded room. If blacklisted,
        // shows a "no entry" dialog instead.
        viewModel.enterModelLiveData.observe(this) {

            if (it != null) {
                LoadingDialog.getInstance().cancelLoadingDialog();
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (!it.data.isBlacklist) {
                        liveModel.setShow(false);
                        SearchUtils.setBrowse(getActivityContext(), liveModel.host.uid)
                        ViewerLiveActivity.startToViewerLive(
                            activity,
                            liveModel,
                            it.data,
                            parcelableArrayList
                        );
                    } else {
                        com.galmeto.base.dialog.CommDialog(
                            getActivity(),
                            "禁止进入",
                            "您已经被该房间列入黑名单了!",
                            true,
                            R.color.main_red,
                            "确认",
                            "",
                            null
                        );
                    }
                } else {
                    ToastUtil.show(context, it.message)
                }
            }
        }

        // Shows a message from the view model and also ends any loading dialog left by a room
        // entry.
        viewModel.showToastLiveData.observe(this) {
            ToastUtil.show(context, it)
            LoadingDialog.getInstance().cancelLoadingDialog();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Each resume resets paging and reloads page 1, so coming back from the viewer shows a fresh
    // list.
    override fun onResume() {
        super.onResume()
        isRefresh = false
        isLoadMore = false
        ONREFRESH = 1;
        viewModel.getChatLiveList(
            UserInfoManager.getUserIdtoString(),
            "lt",
            limit.toString(),
            "2",
            "1"
        )
        recyclerview.clearAnimation()
    }

    companion object {
        /**
         * Creates the fragment without any arguments.
         */
        fun newInstance(): TabChatFragemnt {
            return TabChatFragemnt()
        }
    }
}
