/*
 * Builds a bottom sheet with two tabbed pages of PrivilegeFragment, indexed 0 and 1, shown in a
 * ViewPager under a MagicIndicator title bar. initViewData builds the pager adapter, then the
 * navigator, then binds the two together so scrolling and tapping stay in sync. Last, it opens the
 * page chosen by the constructor's type. tabTitles feeds both the pager's page titles and the
 * navigator, so its order must match the fragment list.
 */
package com.quararen.living.dialog

import android.content.Context
import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.fragment.PrivilegeFragment

import kotlinx.android.synthetic.main.chatting_dialog_privilege.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * type is used directly as the starting page index, so only 0 or 1 names a real page here.
 */
class PrivilegeDialog(private var type: Int) : BaseBottomDialog() {
    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_privilege
    }

    /**
     * The navigator's tab count comes from this array's size, while the pager's page count comes
     * from the fragment list; both are 2, and index 0 is both this title and newInstance(0).
     */
    private val tabTitles = arrayOf("贵族", "守护团")

    override fun initViewData() {
        initViewPager()
        initNavigator()
        // Binding needs both the adapter and the navigator in place, which is why it follows the
        // two init calls; it forwards page scroll events to the indicator line and the title
        // colors.
        ViewPagerHelper.bind(title_tab, content_vp)
        // Set after binding, so the title bar also shows the chosen tab as selected.
        content_vp.currentItem = type
    }

    private fun initViewPager() {
        val list = arrayListOf<Fragment>()
        list.add(PrivilegeFragment.newInstance(0))
        list.add(PrivilegeFragment.newInstance(1))
        // Pages are hosted through childFragmentManager because they live inside this dialog
        // fragment rather than its activity.
        content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return list.size
            }

            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }
        }

    }

    private fun initNavigator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the line at lineWidth (30dp) under every title, whatever the
                // title's text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(Color.parseColor("#5AE3F4"))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simpleTitleView = ColorTransitionPagerTitleView(context)
                // ColorTransitionPagerTitleView blends from this grey to the selected black as the
                // page scroll offset changes.
                simpleTitleView.normalColor = Color.parseColor("#A2A2A2")
                simpleTitleView.selectedColor = Color.parseColor("#000000")
                simpleTitleView.text = tabTitles[index]
                simpleTitleView.textSize = 17f
                simpleTitleView.setOnClickListener {
                    // Tapping a title only moves the pager; the indicator then follows through the
                    // ViewPagerHelper binding.
                    content_vp.currentItem = index
                }
                return simpleTitleView
            }
        }
        // Adjust mode splits the bar width evenly between the two titles instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        title_tab.navigator = commonNavigator

    }
}
