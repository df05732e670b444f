/*
 * Shows a user's profile header above a paged list of the accounts that user follows or that
 * follow them, with two tabs to switch between the lists. setViewData reads the target user id
 * from the intent and asks the view model for the profile and for page 1 of the follow list. The
 * observers in observeLiveData then fill the header through setData or fill the adapter. The field
 * ONREFRESH holds the next page number that the server returns, and selectType decides which list
 * the refresh and load-more requests ask for. Follow and unfollow actions from the header button
 * or from list rows go through addFollow and cancelFollow, and isClickMySelf tells the result
 * observers whether to update the header button.
 */
package com.calrovel.live.outroom.follow

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.follow.FollowAndFansAdapter
import com.calrovel.live.application.App
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.CpncernModel
import com.calrovel.live.model.ImgWatchWrap
import com.calrovel.live.outroom.viewmodel.FollowAndFansViewModel
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.MyOnPageChangeListener
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseActivity
import com.galmeto.base.activity.PhotoListActivity
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.RankLevelView
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_follow_or_fans.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FollowAndFansActivity : BaseActivity<FollowAndFansViewModel>(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener, MyOnPageChangeListener.onPageChangeListener, FollowAndFansAdapter.FollowListener {
    /**
     * Filled only by the sticky EventBus subscriber, and only after some other code has assigned
     * this list.
     */
    lateinit var parcelableArrayList: ArrayList<LiveModel>
    private lateinit var mDatas: ArrayList<CpncernModel>
    private lateinit var adapter: FollowAndFansAdapter
    private lateinit var tabImage1: ImageView
    private lateinit var tabImage2: ImageView
    private lateinit var tab1: TextView
    private lateinit var tab2: TextView
    private lateinit var mypageChanger: MyOnPageChangeListener
    private lateinit var headImg: ImageView
    private lateinit var rank_head_1: ImageView
    private lateinit var rank_head_2: ImageView
    private lateinit var rank_head_3: ImageView
    private lateinit var six: ImageView
    private lateinit var Rank: RelativeLayout
    private lateinit var nickname: TextView
    private lateinit var userId: TextView
    private lateinit var imageLevel: RankLevelView
    private lateinit var btnBack: ImageView
    private lateinit var linearLayout2: RelativeLayout
    private lateinit var ivBeautyNum: ImageView
    /**
     * True when the header follow button started the last follow request and false when a list row
     * did, so the follow result observers change the header button only for their own request.
     */
    var isClickMySelf = false

    /**
     * Assigned in setData only when the profile reports a live room with an avRoomId; the live
     * badge is visible only then, so goToLiveRoom and the room-entry observer can read it safely.
     */
    private lateinit var liveModel: LiveModel

    /**
     * Id of the user whose page this is, read from the "userinfo" extra; every profile, list,
     * ranking and room request is keyed on it.
     */
    private lateinit var AdminUserId: String
    /**
     * Next page to request, copied from the server's npi after each list response; -1 means no
     * more pages, and a tab switch, a pull-to-refresh or the end-of-list handler sets it back to
     * 1.
     */
    private var ONREFRESH = 1
    private lateinit var mUserInfo: UserInfoModel
    private var isLoadMore = false
    private var isRefresh = false

    // "follow" 关注, "fans" 粉丝
    private var selectType = "follow"
    private lateinit var ivVipLevel: ImageView
    internal var userName: String? = ""
    internal var headUrl: String? = ""
    /**
     * Passed on to child pages in onItemClick; when it is nonzero, a successful room entry does
     * not open ViewerLiveActivity.
     */
    private var fromLiveRoom = 0
    /**
     * Blocks a second enterroom request while one is pending; it is set before the request and
     * cleared when the result arrives.
     */
    private var isOnEntenRoom = false
    private lateinit var tvFollowNum: TextView
    private lateinit var tvFansNum: TextView
    private lateinit var ivTreasureLogo: RankLevelView


    private lateinit var tvAnchorLive: SimpleWebpView
    private lateinit var llEmptyView: LinearLayout
    private lateinit var ivEmptyIcon: ImageView
    private lateinit var tvEmptyText: TextView
    private lateinit var ivHeaderBg: ImageView
    /**
     * Calls notifyDataSetChanged and then returns both tabs to the unselected grey state, so
     * callers highlight the chosen tab only after this call.
     */
    private fun clearSelected() {
        adapter.notifyDataSetChanged()
        tab1.setSelected(false)
        tab2.setSelected(false)
        tabImage1.setBackgroundResource(R.color.transparent)
        tabImage2.setBackgroundResource(R.color.transparent)

        tab1.setTextColor(ContextCompat.getColor(this, R.color.font_grey))
        tab2.setTextColor(ContextCompat.getColor(this, R.color.font_grey))
    }

    /**
     * Binds the widgets that live in the list header view, and wires clicks on the tabs, back
     * button, ranking row, avatar and live badge to onClick.
     */
    private fun initHeaderView(header: View) {
        llEmptyView = header.findViewById(com.galmeto.im.R.id.llEmptyView)
        ivEmptyIcon = header.findViewById(com.galmeto.im.R.id.ivEmptyIcon)
        tvEmptyText = header.findViewById(com.galmeto.im.R.id.tvEmptyText)
        ivHeaderBg = header.findViewById(R.id.ivHeaderBg)

        // The empty-state icon is set once here, while its text changes with the selected tab.
        ivEmptyIcon!!.setImageResource(R.drawable.default_icon_live_none)

        tab1 = header.findViewById(R.id.tab_1)
        tab2 = header.findViewById(R.id.tab_2)
        tabImage1 = header.findViewById(R.id.tab_img_1)
        tabImage2 = header.findViewById(R.id.tab_img_2)
        tab1!!.setSelected(true)
        tab1!!.setText("关注")
        tab2!!.setText("粉丝")
        headImg = header.findViewById(com.galmeto.im.R.id.headImg)
        rank_head_1 = header.findViewById(R.id.rank_head_1)
        rank_head_2 = header.findViewById(R.id.rank_head_2)
        rank_head_3 = header.findViewById(R.id.rank_head_3)
        btnBack = header.findViewById(huaban.zhibo.app.R.id.btnBack)
        imageLevel = header.findViewById(R.id.imageLevel)
        userId = header.findViewById(huaban.zhibo.app.R.id.userId)
        nickname = header.findViewById(com.galmeto.im.R.id.nickname)
        six = header.findViewById(R.id.six)
        Rank = header.findViewById(R.id.Rank)
        linearLayout2 = header.findViewById(R.id.linearLayout2)
        // ivTreasureLogo and imageLevel are bound to the same view id, so both names point to one
        // RankLevelView.
        ivTreasureLogo = header.findViewById(R.id.imageLevel)
        ivBeautyNum = header.findViewById(R.id.iv_beauty_number)
        ivVipLevel = header.findViewById(R.id.ivVipLevel)
        tvFollowNum = header.findViewById(R.id.tv_follow_num)
        tvFansNum = header.findViewById(R.id.tv_fans_num)
        tvAnchorLive = header.findViewById(R.id.iv_anchor_live)
        // Adds the status bar height as a top margin so the back-button row sits below the status
        // bar; the left margin is 15 raw pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(15, App.statusBarHeight, 0, 0)
            linearLayout2.setLayoutParams(params)
        }
        tab1!!.setOnClickListener(this)
        tab2!!.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        // The follow button is looked up on the activity layout, not on the header view.
        findViewById<ImageView>(R.id.mFollowImg).setOnClickListener(this)
        Rank.setOnClickListener(this)
        headImg.setOnClickListener(this)
        tvAnchorLive!!.setOnClickListener(this)
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = FollowAndFansAdapter(this)
        // Passing the content view as parent with attach set to false gives the header its layout
        // params without attaching it; the adapter adds it as a header, so it scrolls with the
        // list and takes adapter position 0.
        val flowAndFansHead: View = LayoutInflater.from(this).inflate(R.layout.top_headview_follew_or_fans, findViewById(
            android.R.id.content) as ViewGroup, false)
        initHeaderView(flowAndFansHead)
        adapter!!.addHeaderView(flowAndFansHead)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = adapter
        // Pull-to-refresh always requests page 1 of the list for the current tab; finishRefresh
        // runs at once, so the spinner closes before the response arrives.
        srFollowFans.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            if (selectType == "follow") {
                viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), 1)
            } else {
                viewModel.getgetFansList(AdminUserId, UserInfoManager.getUserIdtoString(), 1)
            }
            isLoadMore = false
            isRefresh = true
            srFollowFans.setEnableLoadMore(true)
            refreshLayout.finishRefresh()
        })
        // On npi -1 no request is made: a toast is shown, load-more is switched off, and ONREFRESH
        // is set back to 1. Example: page 1 answers npi 2, load-more asks for page 2, that answers
        // npi -1, and the next load-more ends here.
        srFollowFans.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            if (ONREFRESH == -1) {
                ONREFRESH = 1
                isLoadMore = false
                ToastUtils.showToast(this, "沒有更多了")
                srFollowFans.setEnableLoadMore(false)
                refreshLayout.finishLoadMoreWithNoMoreData()
                return@OnLoadMoreListener
            }
            isLoadMore = true
            if (selectType == "follow") {
                viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
            } else {
                viewModel.getgetFansList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH )
            }
            srFollowFans.setEnableLoadMore(true)
            isRefresh = false
            // Closes the load-more footer after a 2000 ms delay, whatever the request does.
            refreshLayout.finishLoadMore(2000)
        })
        adapter!!.onItemClickListener = this
        mFollowImg.setOnClickListener(this)

    }

    /**
     * Fills the header from the profile result and closes the loading dialog that setViewData
     * opened; it also keeps the profile in mUserInfo for the follow button and the avatar viewer.
     */
    private fun setData(userInfo: UserInfoModel) {
        mUserInfo = userInfo
        userName = userInfo.nickname
        headUrl = userInfo.avatar
        val vipLevel = userInfo.vip_level
        // Only vip_level strings "1" to "5" pick a badge; any other value, or an empty one, hides
        // the badge.
        if (!TextUtils.isEmpty(vipLevel)) {
            when (vipLevel) {
                "1" -> ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_1)
                "2" -> ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_2)
                "3" -> ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_3)
                "4" -> ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_4)
                "5" -> ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_5)
                else -> ivVipLevel.visibility = View.GONE
            }
        } else {
            ivVipLevel.visibility = View.GONE
        }
        val onLiving = userInfo.onLiving
        if (onLiving != null && onLiving.avRoomId != null) {
            liveModel = onLiving
            tvAnchorLive.visibility = View.VISIBLE
            tvAnchorLive.loadRes(R.drawable.living);
            tvAnchorLive.setAutoPlay(true)
        } else {
            tvAnchorLive.visibility = View.GONE
        }
        // A level of "0" hides the level view and other values show it with that level, while a
        // null level leaves its visibility unchanged.
        if (userInfo.level != null) {
            if (userInfo.level == "0") {
                ivTreasureLogo.visibility = View.GONE
            } else {
                ivTreasureLogo.visibility = View.VISIBLE
                ivTreasureLogo.setLevel(userInfo.level)
            }
        }
        // The follow button is hidden when the page belongs to the signed-in user, so a user
        // cannot follow themselves.
        if (userInfo.uid == UserInfoManager.getUserId()) {
            mFollowImg.visibility = View.GONE
        } else {
            mFollowImg.visibility = View.VISIBLE
        }

        if (userInfo.myconcern) {
            mFollowImg.setBackgroundResource(R.drawable.selector_info_followed)
        } else {
            mFollowImg.setBackgroundResource(R.drawable.selector_info_attention)
        }
        GlideHelper.loadCircleHead(headImg, userInfo.avatar)
        GlideHelper.loadImage(ivHeaderBg, userInfo.avatar)
        // goodnum_type 1 to 4 selects a number badge, and any other value hides it.
        when (userInfo.goodnum_type) {
            1 -> {
                ivBeautyNum.visibility = View.VISIBLE
                ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top1)
            }
            2 -> {
                ivBeautyNum.visibility = View.VISIBLE
                ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top2)
            }
            3 -> {
                ivBeautyNum.visibility = View.VISIBLE
                ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top3)
            }
            4 -> {
                ivBeautyNum.visibility = View.VISIBLE
                ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top4)
            }
            else -> {
                ivBeautyNum.visibility = View.GONE
            }
        }
        // Shows the uid after an "ID " prefix, for example uid 1024 becomes "ID 1024".
        userId.text = String.format("ID %s", userInfo.uid.toString())
        tvFollowNum.text = userInfo.concern
        tvFansNum.text = userInfo.fans
        nickname.setText(userName)
        imageLevel.setLevel(userInfo.level)
        // Only "1" or "男" counts as male; any other value, null included, shows the female icon.
        if (userInfo.sex == "1" || userInfo.sex == "男") {
            six.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.male))
        } else {
            six.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.female))
        }

        // Shows up to three top contributor avatars in order; a slot is made visible only when
        // that entry exists and its avatar is not empty. Example: a list of two fills slots 1 and
        // 2, and slot 3 keeps its layout default.
        val invester = userInfo.invester!!
        if (invester.size >= 1) {
            val avatar = invester[0].avatar!!
            if (avatar.length != 0) {
                GlideHelper.loadCircleHead(rank_head_1, invester[0].avatar)
                rank_head_1.visibility = View.VISIBLE
            }
        }
        if (invester.size >= 2) {
            val avatar = invester[1].avatar!!
            if (avatar.length != 0) {
                GlideHelper.loadCircleHead(rank_head_2, invester[1].avatar)
                rank_head_2.visibility = View.VISIBLE
            }
        }
        if (invester.size >= 3) {
            val avatar = invester[2].avatar!!
            if (avatar.length != 0) {
                GlideHelper.loadCircleHead(rank_head_3, invester[2].avatar)
                rank_head_3.visibility = View.VISIBLE
            }
        }
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        initViews()
    }

    /**
     * Runs the view model result streams into the UI. Null results are ignored, so a failed
     * request leaves the screen as it was.
     */
    override fun observeLiveData() {
        viewModel.getHomePageInfo.observe(this) {
            if (it != null) {
                setData(it.data)
            }
        }
        viewModel.getFollowList.observe(this) { result ->
            if (result != null) {
                // A total of "1" replaces the adapter contents (a first page after a refresh or
                // tab switch); any other value appends the rows after the existing ones.
                if (result.total.equals("1")) {
                    adapter.setNewData(result.data)
                } else {
                    adapter.addData(result.data)
                }
                adapter.notifyDataSetChanged()
                ONREFRESH = result.npi
                // The empty text follows whichever tab is selected when the response arrives.
                if (tab1.isSelected) {
                    tvEmptyText.text = "您目前还未关注别人哦"
                } else {
                    tvEmptyText.text = "您目前还没粉丝哦"
                }
                if (result.data.isEmpty()) {
                    llEmptyView.visibility = View.VISIBLE
                } else {
                    llEmptyView.visibility = View.GONE
                }

            }
        }
        // Works like the follow-list observer but leaves the empty text alone; the fans-tab click
        // sets it.
        viewModel.getFansList.observe(this) { result ->
            if (result != null) {
                if (result.total.equals("1")) {
                    adapter.setNewData(result.data)
                } else {
                    adapter.addData(result.data)
                }
                adapter.notifyDataSetChanged()
                ONREFRESH = result.npi
                if (result.data.isEmpty()) {
                    llEmptyView.visibility = View.VISIBLE
                } else {
                    llEmptyView.visibility = View.GONE
                }

            }
        }
        // The header button and mUserInfo.myconcern change only when the header started the
        // request; row requests already changed their row in setFollow.
        viewModel.addFollow.observe(this) {
            if(it!=null){
                ToastUtils.showToast(applicationContext, "关注成功!")
                if (isClickMySelf) {
                    mUserInfo.myconcern = true
                    mFollowImg.setBackgroundResource(R.drawable.selector_info_followed)
                }
            }
        }
        viewModel.cancelFollow.observe(this) {
            if(it!=null){
                ToastUtils.showToast(applicationContext, "已取消关注!")
                if (isClickMySelf) {
                    mUserInfo.myconcern = false
                    mFollowImg.setBackgroundResource(R.drawable.selector_info_attention)
                }
            }
        }
        // Handles the room-entry result. It clears the in-flight flag so a later tap can retry,
        // closes the loading dialog and records a browse of the host before checking the code.
        viewModel.enterModelLiveData.observe(this) {
            if (it != null) {
                isOnEntenRoom = false
                LoadingDialog.getInstance().cancelLoadingDialog()
                val context = activityContext
                SearchUtils.setBrowse(context, liveModel.host.uid)
                if (HttpFunction.isSuc(it.code.toString())) {
                    // A blacklisted viewer gets a blocking dialog instead of the room; on a
                    // failure code the server message is shown as a toast.
                    if (!it.data.isBlacklist) {
                        if (fromLiveRoom == 0) {
                            ViewerLiveActivity.startToViewerLive(this, liveModel, it.data as NewEnterModel?, null)
                        }
                    } else {
                        CommDialog().CommDialog(this, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                    }
                } else {
                    ToastUtil.show(this, it.message)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A tab switch resets paging to page 1, turns load-more back on and requests the new
            // list before the highlight changes; the response then replaces the adapter contents.
            R.id.tab_1 -> {
                selectType = "follow"
                ONREFRESH = 1
                srFollowFans.setEnableLoadMore(true)
                viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
                clearSelected()
                tabImage1.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff) //短竖线
                tab1.setTextColor(ContextCompat.getColor(this, R.color.font_b))
                tab1.setSelected(true)
                tvEmptyText.text = "您目前还未关注别人哦"
            }
            R.id.tab_2 -> {
                selectType = "fans"
                ONREFRESH = 1
                srFollowFans.setEnableLoadMore(true)
                viewModel.getgetFansList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
                clearSelected()
                tabImage2.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
                tab2.setTextColor(ContextCompat.getColor(this, R.color.font_b))
                tab2.setSelected(true)
                tvEmptyText.text = "您目前还没粉丝哦"
            }
            // Opens the guardian ranking fragment inside a transparent host activity, passing the
            // page owner's id as its data.
            R.id.Rank -> {
                val intent = Intent(this, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                intent.putExtra("fragmentData", AdminUserId)
                startActivity(intent)
            }
            huaban.zhibo.app.R.id.btnBack -> finish()
            // Opens the photo viewer with a one-item list holding the profile avatar; mUserInfo
            // must already be set by setData.
            com.galmeto.im.R.id.headImg -> {
                val watch = ImgWatchWrap()
                watch.thumbnail = mUserInfo.avatar
                val wraps = ArrayList<ImgWatchWrap>()
                wraps.add(watch)
                val intent1 = Intent(this, PhotoListActivity::class.java)
                val bundle = Bundle()
                bundle.putParcelableArrayList("userinfo", wraps)
                intent1.putExtras(bundle)
                startActivity(intent1)
            }
            R.id.iv_anchor_live -> {
                goToLiveRoom()
            }
            // Toggles follow for the page owner based on the cached myconcern flag; the button
            // icon changes only when the result observer fires.
            huaban.zhibo.app.R.id.mFollowImg -> {
                isClickMySelf = true
                if (mUserInfo.myconcern) {
                    cancelFollow(mUserInfo.uid.toString())
                } else {
                    addFollow(mUserInfo.uid.toString())
                }
            }
        }
    }

    /**
     * Opens another instance of this page for the tapped user's uid and passes fromLiveRoom along,
     * so that flag carries through nested profiles.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intentTA_home = Intent(this, FollowAndFansActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userinfo", (this.adapter.getData()[position] as com.galmeto.base.bean.CpncernModel).uid)
        bundle.putInt("intentData", fromLiveRoom)
        intentTA_home.putExtras(bundle)
        startActivity(intentTA_home)
    }

    /**
     * Updates the tab highlight from a page index; only positions 0 and 1 change anything.
     */
    override fun onPageScrolled(position: Int) {
        if (position == 0) {
            tab1.setSelected(true)
            tab2.setSelected(false)
            tab1.setTextColor(0)
            tab2.setTextColor(-0x6B6B6C)
        } else if (position == 1) {
            tab1.setSelected(false)
            tab2.setSelected(true)
            tab1.setTextColor(-0x6B6B6C)
            tab2.setTextColor(0)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sticky subscription, so a list posted before registration in setViewData is still delivered;
     * it runs on a background thread and replaces the list contents in place.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun refershLiveList(liveModels: ArrayList<LiveModel>) {
        if (::parcelableArrayList.isInitialized) {
            parcelableArrayList.clear()
            parcelableArrayList.addAll(liveModels)
        }
    }

    /**
     * Row follow buttons report adapter positions, and the header takes position 0, so data index
     * is position - 1. The row flag changes at once, before the request returns, and isClickMySelf
     * is set false so the header stays unchanged.
     */
    override fun setFollow(uid: String?, type: String, position: Int) {
        if (uid != null) {
            isClickMySelf = false
            if (type.equals("follow")) {
                (adapter.data[position - 1] as com.galmeto.base.bean.CpncernModel).setFollow(true)
                addFollow(uid)
            } else {
                cancelFollow(uid)
                (adapter.data[position - 1] as com.galmeto.base.bean.CpncernModel).setFollow(false)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Sends the signed-in user id, the target uid and the "follow" action; the last argument is
     * always empty.
     */
    private fun addFollow(uid: String) {
        viewModel.addFollow(UserInfoManager.getUserIdtoString(),
            uid, "follow", "")
    }

    /**
     * Same request shape as addFollow, with the "cancel" action.
     */
    private fun cancelFollow(uid: String) {
        viewModel.cancelFollow(UserInfoManager.getUserIdtoString(),
            uid, "cancel", "")
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_follow_or_fans
    }

    /**
     * Reads the target user and fromLiveRoom from the extras. With no extras AdminUserId stays
     * unset, and the first request that reads it throws. It then opens the loading dialog,
     * requests the profile and page 1 of the follow list, and selects the follow tab.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            AdminUserId = intent.getStringExtra("userinfo")!!
            fromLiveRoom = intent.getIntExtra("intentData", 0)
        }
        EventBus.getDefault().register(this)
        LoadingDialog.getInstance().showLoadingDialog(this)
        ONREFRESH = 1
        isLoadMore = false
        viewModel.getHomePageInfo(AdminUserId, UserInfoManager.getUserIdtoString(), "1")
        selectType = "follow"
        ONREFRESH = 1
        viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
        clearSelected()
        tabImage1.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
        tab1.setTextColor(ContextCompat.getColor(this, R.color.font_b))
        tab1.setSelected(true)
    }

    /**
     * When room_password is "1", a DeblockingFragmentDialog is shown first; otherwise the room is
     * entered directly, guarded by isOnEntenRoom.
     */
    private fun goToLiveRoom() {
        if (liveModel.room_password == "1") {
            val dialog = DeblockingFragmentDialog()
            dialog.setPosition(0, liveModel.avRoomId)
            dialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

                // Enters only when the dialog reports this room's avRoomId, and sends the typed
                // password with the request; any other room id shows a toast instead.
                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    if (roomId == liveModel.avRoomId) {
                        if (!isOnEntenRoom) {
                            isOnEntenRoom = true
                            enterRoom(liveModel.avRoomId, pwd)
                        }
                    } else {
                        ToastUtils.showToast(this@FollowAndFansActivity, "密码错误，请重新输入")
                    }
                }
            })
            dialog.show(supportFragmentManager, "dialog")
        } else if (!isOnEntenRoom) {
            isOnEntenRoom = true
            enterRoom(liveModel.avRoomId)
        }
    }

    /**
     * An empty pwd is sent for rooms entered without the dialog.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }
}
