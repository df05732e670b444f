/*
 * Hosts a discover tab made of a tab strip over a two-page pager of DynamicFragment lists, a
 * banner carousel and a button that opens the moment publisher. initView builds the pages, binds
 * the MagicIndicator tabs to the pager and sets up the banner. setViewData asks TabViewModel for
 * banners, and the getBanner observer fills bannerList and shows or hides the banner. The fragment
 * also serves as the upload listener of NewUploadMomentHelper. It registers itself on every
 * resume, clears the shared callback on destroy only while it still holds it, and reports upload
 * errors and success as toasts.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.quararen.logger.LogUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.dynamic.MomentPublicActivity
import com.calrovel.live.outroom.dynamic.NewUploadMomentHelper
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.ScaleTransitionPagerTitleView
import com.galmeto.base.BaseFragment
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import kotlinx.android.synthetic.main.fragment_discover_dynamic.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class DiscoverDynamicFragment : BaseFragment<TabViewModel>(),
    NewUploadMomentHelper.UploadListenerWrap {

    /**
     * Pages in tab order, built in initView with arguments 1 and 2, so index 0 and index 1 line up
     * with the two entries of tittles.
     */
    private var pageList = ArrayList<Fragment>()
    /**
     * Banners from successful responses; initBanner passes the whole list to the banner view.
     */
    private var bannerList = ArrayList<BannerModel>()

    /**
     * getCount returns the size of this array, so it must have as many entries as pageList has
     * pages.
     */
    private var tittles = arrayOf("热门", "视频")
    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tittles.size
        }

        // Builds the label for one tab, grey when unselected and black when selected. Tapping it
        // moves the pager to that index, and the binding in initView then moves the tabs to match.
        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonPagerTitleView = ScaleTransitionPagerTitleView(context)
            commonPagerTitleView.text = tittles[index]
            commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            val padding: Int = ViewUtil.dp2px(3f)
            commonPagerTitleView.setPadding(padding, 0, padding, 0)
            LogUtil.log("getTitleView indexv--> $index")
            commonPagerTitleView.normalColor = Color.parseColor("#686868")
            commonPagerTitleView.selectedColor = Color.BLACK
            commonPagerTitleView.setOnClickListener {
                vpPages.currentItem = index
            }
            return commonPagerTitleView
        }

        // Draws the selection marker from a drawable, shifted 10dp horizontally and 5dp
        // vertically.
        override fun getIndicator(context: Context?): IPagerIndicator? {
            val bitmapIndicator =
                BitmapIndicator(context, R.drawable.dynamic_tab_path)
            bitmapIndicator.xOffset = ViewUtil.dp2px(10f).toFloat()
            bitmapIndicator.yOffset = ViewUtil.dp2px(5f).toFloat()
            return bitmapIndicator
        }
    }

    /**
     * Gives ll_top exactly the height of the status bar, whatever height the layout declared.
     */
    private fun initTop() {
        val layoutParams: ViewGroup.LayoutParams = ll_top.layoutParams
        layoutParams.height = ScreenUtils.getStatusHeight(context)
        ll_top.layoutParams = layoutParams
    }

    fun initBanner() {
        // Nothing happens when bannerView is null.
        bannerView?.update(bannerList)
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_discover_dynamic
    }

    override fun initView(rootView: View?) {

        pageList.add(DynamicFragment.newInstance(1))
        pageList.add(DynamicFragment.newInstance(2))

        // The child fragment manager is used because the pages are nested inside this fragment.
        vpPages.adapter = CommonPagerAdapter(pageList, childFragmentManager)
        vpPages.setCurrentItem(0)
        val layoutParams: ViewGroup.LayoutParams = vpPages.layoutParams
        // The pager is forced to the full screen height, overriding the height in the layout.
        layoutParams.height = ScreenUtils.getScreenHeight(context)
        vpPages.layoutParams = layoutParams
        // The binding lets pager swipes move the tab indicator; navigatorNormalMode then gives
        // miTabs the navigator that draws the tabs.
        ViewPagerHelper.bind(miTabs, vpPages)
        navigatorNormalMode()

        // Banner dots come from IndicatorItemAdapter, and their layout params are read back and
        // set again so the dots sit 2dp above the bottom edge.
        bannerView!!.setIndicatorAdapter(IndicatorItemAdapter(mContext))
        bannerView?.apply {
            getIndicatorViewLayoutParams().let {
                it.bottomMargin = ViewUtil.dp2px(2f)
                setIndicatorViewLayoutParams(it)
            }
        }

        bannerView?.setHolderCreator(BannerMeHolderCreator())

        initTop()
        ivPublish.setOnClickListener {
            startActivity(
                Intent(context, MomentPublicActivity::class.java)
            )
        }
    }

    fun navigatorNormalMode() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7f
        commonNavigator.adapter = commonNavigatorAdapter
        miTabs.navigator = commonNavigator
    }

    override fun initData(argments: Bundle?) {
    }

    override fun observeLiveData() {
        // A null value is ignored. A success code with data appends the banners to bannerList and
        // shows them. An empty list or a failing code hides the banner, and a failure also toasts
        // the server message.
        viewModel.getBanner.observe(this, Observer {
            it?.let {
                if (HttpFunction.isSuc(it.code.toString())) {
                    if (it.data.isNotEmpty()) {
                        bannerList.addAll(it.data)
                        bannerView.visibility = View.VISIBLE
                        initBanner()
                    } else {
                        bannerView.visibility = View.GONE
                    }
                } else {
                    ToastUtils.showToast(activityContext, it.message)
                    bannerView.visibility = View.GONE
                }
            }
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Requests banners for the current user id; the reply arrives through the getBanner
        // observer.
        viewModel.getBanner(UserInfoManager.getUserIdtoString())
    }

    /**
     * Upload failure: the reason is shown as a toast.
     */
    override fun onError(reason: String) {
        super.onError(reason)
        reason.asToast()
    }

    override fun onProgress(progress: Long, total: Long, isImage: Boolean, file: String) {
        super.onProgress(progress, total, isImage, file)
    }

    /**
     * Upload finished: the user is told the moment now awaits review.
     */
    override fun onSuccess() {
        "请静候审核～".asToast()
    }

    override fun onResume() {
        super.onResume()
        //页面恢复时重新注册上传回调
        NewUploadMomentHelper.callBack = this
    }

    override fun onDestroy() {
        // The shared callback is cleared only if it still points here, so a listener registered
        // later by another screen stays in place.
        if (NewUploadMomentHelper.callBack === this) {
            NewUploadMomentHelper.callBack = null
        }
        super.onDestroy()
    }
}
