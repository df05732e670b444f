/*
 * Builds a bottom-sheet ranking dialog with three tabs over a ViewPager of LuckRankingFragment
 * pages. initViewData wires the back button, then builds the pager, then the MagicIndicator tab
 * strip. It then binds the two together and opens on the middle page. Tab clicks jump the pager
 * directly. ViewPagerHelper.bind carries swipe offsets back to the indicator, so the strip and the
 * pages stay in step. The title array and the fragment list are matched only by position.
 */
package com.quararen.living.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.fragment.LuckRankingFragment
import com.scwang.smartrefresh.layout.util.DensityUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class LuckGiftRankDialog : BaseBottomDialog() {

    private fun initIndicator() {
        // Titles are matched to pages by index. Keep this array in step with the fragment list in
        // initViewPager.
        val mTitles = arrayOf("昨日", "今日", "周榜")

        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = mTitles.size

            // Draws one rounded line behind the selected title. It is 30dp tall and 100dp wide,
            // with a radius of half its height, which gives pill-shaped ends.
            override fun getIndicator(context: Context?): IPagerIndicator {

                val indicator = LinePagerIndicator(context)
                val height = DensityUtil.dp2px(30f).toFloat()
                indicator.lineHeight = height
                indicator.lineWidth = DensityUtil.dp2px(100f).toFloat()
                indicator.roundRadius = height / 2
                indicator.setColors(Color.parseColor("#FEEFAE"))

                return indicator
            }


            // ClipPagerTitleView paints the part of the text that lies over the indicator in
            // clipColor and the rest in the normal text color. The colour change follows the
            // swipe.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

                val clipPagerTitleView = ClipPagerTitleView(context)
                clipPagerTitleView.text = mTitles[index]
                clipPagerTitleView.clipColor = Color.parseColor("#3D2696")
                clipPagerTitleView.setTextColor(Color.parseColor("#FFF1BC"))
                clipPagerTitleView.setOnClickListener { onTabClick(index, it) }

                return clipPagerTitleView
            }
        }
        // Adjust mode spreads the three titles evenly across the strip's width instead of letting
        // it scroll.
        commonNavigator.isAdjustMode = true

        requireView().findViewById<MagicIndicator>(R.id.title_tab)
            .navigator = commonNavigator


    }

    /**
     * The pages are created in the order 1, 0, 2, not 0, 1, 2. Title index 0 therefore shows
     * newInstance(1), and index 1 shows newInstance(0).
     */
    private fun initViewPager() {

        val fragments = arrayListOf<Fragment>(
            LuckRankingFragment.newInstance(1),
            LuckRankingFragment.newInstance(0),
            LuckRankingFragment.newInstance(2)
        )

        requireView().findViewById<ViewPager>(R.id.content_vp).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int = fragments.size

                override fun getItem(position: Int): Fragment = fragments[position]

            }

    }

    private fun onBackClick(it: View?) {
        dismiss()
    }

    /**
     * Sets the page directly. The indicator then follows through the listener that
     * ViewPagerHelper.bind installs.
     */
    private fun onTabClick(position: Int, it: View?) {
        requireView().findViewById<ViewPager>(R.id.content_vp).currentItem = position
    }

    override fun getViewLayoutId(): Int = R.layout.chatting_dlalog_luck_ranking

    /**
     * The pager and navigator must both be set before bind. Selecting page 1 after binding keeps
     * the indicator in step, and passing false skips the scroll animation.
     */
    override fun initViewData() {
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener { onBackClick(it) }

        initViewPager()
        initIndicator()

        ViewPagerHelper.bind(
            requireView().findViewById(R.id.title_tab),
            requireView().findViewById(R.id.content_vp)
        )

        requireView().findViewById<ViewPager>(R.id.content_vp).setCurrentItem(1, false)

    }


}
