/*
 * Shows the signed-in user's profile page. onResume asks MineViewModel for user info,
 * observeLiveData stores each non-null response in UserInfoManager and the userInfo field, and
 * setData fills in the avatar, ID, nickname, verifying badge and tourist tip. initView makes this
 * fragment the click listener for every row and button, and onClick opens activities, web pages,
 * customer service, cache clearing or the tourist binding dialog. A banner ad loads only when
 * ConstantCacha.isAdShowTotal is set, and the helper's refresh callback loads it again.
 */
package com.calrovel.live.outroom.mine

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.ModifyPasswordActivity
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.AppConfig
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.CacheUtils
import com.calrovel.live.utils.CustomerserviceManagerUtil
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.ConsConfig
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.TouristBindingDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager

import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.coroutines.delay

class MineFragment : BaseFragment<MineViewModel>() , View.OnClickListener {
    /**
     * Set in setData: true only when authstatus is 1.
     */
    private var isNoPass: Boolean = false
    private var strNoPass: String? = ""
    private lateinit var mAdapter:MineListAdapter
    /**
     * Copied from the latest user info. Zero hides the verifying badge and any other value shows
     * it.
     */
    private var avatarstatus: Int = 0
    /**
     * Built lazily, so requireContext is first called when a banner is first loaded. The helper
     * gets the fragment lifecycle, and its onRefresh callback re-runs loadBannerAd.
     */
    private val mBannerAdHelper by lazy { BannerAdHelper(requireContext(), 30000, lifecycle, EnvironmentConfig.AD_BANNER_MINE).apply {
        onRefresh = { loadBannerAd() }
    } }
    override fun initData(argments: Bundle?) {
        if(ConstantCacha.isAdShowTotal) {
            loadBannerAd()
        }
    }


    /**
     * Suspends until the fragment is at least started and waits one second before asking the
     * helper to fill bannerContainer. The width is the converted screen width minus 30, so a
     * converted width of 360 gives 330.
     */
    fun loadBannerAd() {
        lifecycleScope.launchWhenStarted {
            delay(1000)
            // screen width minus horizontal spacing
            val bannerWidth=  ViewUtil.px2dip(ScreenUtil.getScreenWidth()) - 30
            mBannerAdHelper?.loadBannerInContainer(bannerWidth.toFloat(), 2.0,
                bannerContainer, requireActivity())
        }
    }
    /**
     * Every clickable view shares this fragment as its listener, so each one needs a matching
     * branch in onClick.
     */
    override fun initView(rootView: View?) {
            headImg.setOnClickListener(this)
            iv_edit.setOnClickListener(this)
            iv_openVip.setOnClickListener(this)
            iv_right.setOnClickListener(this)
            rl_mywallet.setOnClickListener(this)
            rl_msg.setOnClickListener(this)
            rl_fans.setOnClickListener(this)
            rl_safe.setOnClickListener(this)
            rl_service.setOnClickListener(this)
            rl_clearCache.setOnClickListener(this)
            rl_set.setOnClickListener(this)
            tvTouristTip.setOnClickListener(this)

            // addictionView follows the fragment lifecycle and receives the signed-in uid as a
            // string.
            lifecycle.addObserver(addictionView)
            addictionView.setUid(UserInfoManager.getUserIdtoString())
            val fontFace = Typeface.createFromAsset(requireContext().assets, "DINCond-Bold.otf")
        // mAdapter must be assigned before setData runs. setData calls notifyDataSetChanged on it,
        // and reading an unassigned lateinit throws an exception that the NullPointerException
        // catch does not handle.
        mAdapter = MineListAdapter()
    }

    /**
     * Holds the latest profile from the view model. It stays null until the first response, and
     * the iv_right branch of onClick allows for that.
     */
    private var userInfo: UserInfoModel? = null

    override fun observeLiveData() {
        // The observer is tied to this fragment. A null response is ignored; otherwise the global
        // UserInfoManager is updated before the screen.
        viewModel.getUserInfo.observe(this, Observer { res->
            if (res != null) {
                UserInfoManager.updateUserInfo(res.data)
                userInfo = res.data
                setData(res.data)
            }
        })
    }

    /**
     * A NullPointerException from a missing field is caught and printed. It still stops the
     * remaining steps, so later views keep their old values for that call.
     */
    private fun setData(userInfo: UserInfoModel) {
        try {
            avatarstatus = userInfo.avatarstatus
            if (avatarstatus == 0) {
                verifyingImg.visibility = View.GONE
                tvVerifying.visibility = View.GONE
            } else {
                verifyingImg.visibility = View.VISIBLE
                tvVerifying.visibility = View.VISIBLE
            }
            // is_tourist equal to 1 shows the tourist tip. The value is also stored globally
            // through ConsConfig.setTourist.
            if(userInfo.is_tourist==1) {
                tvTouristTip.visibility=View.VISIBLE
            } else{
                tvTouristTip.visibility=View.GONE
            }
            ConsConfig.setTourist(userInfo.is_tourist)
            GlideHelper.loadCircleHead(  headImg, userInfo.avatar)
            // A uid of 12345 is shown as "ID : 12345".
            tv_user_id.text = "ID : %s".format(userInfo.uid.toString())
            nickname.text = userInfo.nickname
            strNoPass = userInfo.authName
            // An authstatus of 1 sets isNoPass to true. A value of 2, any other value or null sets
            // it to false.
            if (userInfo.authstatus != null && userInfo.authstatus == 1) {
                isNoPass = true
            } else if (userInfo.authstatus != null && userInfo.authstatus == 2) {
                isNoPass = false
            } else {
                isNoPass = false
            }
            mAdapter.notifyDataSetChanged()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // headImg is registered as clickable, but clicking it does nothing.
            R.id.headImg -> {
            }
            R.id.iv_edit -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment")
                startActivity(intent)
            }
            R.id.iv_openVip -> { // 跳转VIP页面
                val url = WebTransportModel()
                url.url = WebUrlConfig.vipLevel
                url.title = "贵族"
                url.hideTitle = 1
                // If no VIP URL is configured, the click does nothing.
                if (url.url.isEmpty()) return
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                // The model is passed as a Serializable extra under the key msgBanner.
                bundle.putSerializable("msgBanner", url)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.iv_right -> { // 用户详情
                val intent = Intent(activity, UserDetailActivity::class.java)
                val bundle = Bundle()
                // Until user info has arrived, userInfo is null, and the signed-in uid is passed.
                bundle.putString("userinfo", userInfo?.uid?.toString() ?: UserInfoManager.getUserIdtoString())
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.rl_mywallet -> {
                val url = WebTransportModel()
                url.url = AppConfig.payPal
                url.title = "充值"
                url.hideTitle = 1
                // If no recharge URL is configured, the click does nothing.
                if (url.url.isEmpty()) return
                val intent = Intent(activity, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", url)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.rl_msg -> {
                val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "TabMessageFragment")
                startActivity(intent)
            }
            R.id.rl_fans -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "FansChatListFragment")
                startActivity(intent)
            }
            R.id.rl_safe -> { // 账号安全
                startActivity(Intent(activity, ModifyPasswordActivity::class.java))
            }
            R.id.rl_service -> {
                CustomerserviceManagerUtil.start(requireContext());
            }
            R.id.rl_set -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "SettingFragment")
                startActivity(intent)
            }
            R.id.rl_clearCache -> {
                CacheUtils().clearCache()
                ToastUtils.showToast(requireContext(), "缓存清理完成")
            }
            // This tip is visible only for tourist accounts, as set in setData.
            R.id.tvTouristTip -> {
                val dialog = TouristBindingDialog.newInstance()
                dialog.show(childFragmentManager)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun onResume() {
        super.onResume()
        // User info is requested again on every resume, so the page reflects changes made while
        // the user was away.
        viewModel.getUserInfo()
    }

}
