/*
 * Hosts three HeartPkRankFragment pages, with types "1", "2" and "3", in the ViewPager vpPkRank,
 * under a MagicIndicator tab strip. initViewData first installs the pager adapter and then the
 * navigator. It then binds the two so that swiping the pager moves the indicator, and a tapped
 * title sets the pager's current item. pageList and pageTitle are matched by index. The navigator
 * counts titles while the pager counts pages, so the two lists must stay the same length.
 */
package com.quararen.living.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quararen.base.BaseFragment
import com.quararen.base.weigdt.CommonLinePagerIndicator
import com.calrovel.live.view.ScaleTransitionPagerTitleView
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.fragment_heart_pk_rank.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class HeartPkRankListFragment : BaseFragment() {

    /**
     * ViewPagerHelper.bind runs last, after both the pager adapter and the navigator exist, and
     * links page scroll events to the tab strip.
     */
    override fun initViewData() {
        initPager()
        initNavigator()
        ViewPagerHelper.bind(miPkRankTitle, vpPkRank)
    }

    /**
     * Each fragment is created once, and entry i is shown under pageTitle[i].
     */
    val pageList: ArrayList<HeartPkRankFragment> by lazy {
        arrayListOf(
            HeartPkRankFragment.newInstance("1"),
            HeartPkRankFragment.newInstance("2"),
            HeartPkRankFragment.newInstance("3")
        )
    }

    /**
     * These are the tab labels, which are also returned by the pager's getPageTitle.
     */
    val pageTitle: ArrayList<String> by lazy {
        arrayListOf(
            "红方榜",
            "蓝方榜",
            "重心值"
        )
    }

    private fun initNavigator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from the titles, not from pageList.
            override fun getCount(): Int {
                return pageTitle.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = CommonLinePagerIndicator(context)
                indicator.mode = 2
                indicator.setYOffset(15f)
                indicator.lineWidth = UIUtil.dip2px(context, 16.0)
                indicator.lineHeight = UIUtil.dip2px(context, 4.0)
                indicator.roundRadius = UIUtil.dip2px(context, 11.0)
                indicator.setColors(
                    Color.parseColor("#F863FF"),
                    Color.parseColor("#8149FF")
                )
                return indicator
            }

            // One tab is built per index, with 20dp of padding on each side and bold 16sp text.
            // Colors change between the normal and selected states.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ScaleTransitionPagerTitleView(context)
                titleView.normalColor = Color.parseColor("#99FFFFFF")
                titleView.selectedColor = Color.parseColor("#FFFFFF")
                titleView.typeface = Typeface.DEFAULT_BOLD
                titleView.textSize = 16f
                titleView.text = pageTitle[index]
                titleView.setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0)
                // A tab tap sets the pager's current item directly, and the bound helper then
                // moves the indicator.
                titleView.setOnClickListener {
                    vpPkRank.currentItem = index
                }
                return titleView
            }

        }
        // With adjust mode off, each tab takes its own padded width instead of the strip being
        // split equally.
        commonNavigator.isAdjustMode = false
        miPkRankTitle.navigator = commonNavigator
    }

    private fun initPager() {
        // childFragmentManager is used because the pages are nested in this fragment. getItem
        // returns the prebuilt instances from pageList rather than creating new ones.
        vpPkRank.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return pageList.size
            }

            override fun getItem(position: Int): Fragment {
                return pageList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return pageTitle[position]
            }
        }
        vpPkRank.currentItem = 0
        // The limit is 3 - 1 = 2, so from any page the other two stay loaded and keep their data
        // when the user switches tabs.
        vpPkRank.offscreenPageLimit = pageList.size -1
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_heart_pk_rank
    }

    override fun observeLiveData() {

    }

}
