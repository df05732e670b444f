/*
 * Builds a four-tab rank screen: a ViewPager of child fragments under a MagicIndicator title bar.
 * initViewData reads the rank type and room id, and initViewPager picks the page fragments and
 * replaces titles to match them. initIndicator then builds the tab strip from those titles, and
 * ViewPagerHelper ties the strip to the pager. Tab clicks go through selectPage to move the pager,
 * while pager swipes move the indicator through the binding. The order matters: the titles must be
 * set before the navigator adapter reads them, and the navigator must exist before the binding.
 */
package com.quararen.living.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quararen.base.BaseFragment
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_fragment_room_new_rank_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class RoomNewRankListFragment : BaseFragment() {

    companion object {
        const val RANK_TYPE_0 = 0
        const val RANK_TYPE_1 = 1

        const val DATE_TYPE_0 = 0
        const val DATE_TYPE_1 = 1
        const val DATE_TYPE_2 = 2
        /**
         * No DATE_TYPE_3 exists; this value is forwarded unchanged to RoomRankByDateFragment.
         */
        const val DATE_TYPE_4 = 4


        /**
         *
         * @param type Int  榜单类型
         * @param roomId String
         * @return RoomNewRankListFragment
         */
        fun newInstance(type: Int, roomId: String): RoomNewRankListFragment {
            val args = Bundle()
            args.putInt("type", type)
            args.putString("roomId", roomId)
            val fragment = RoomNewRankListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var type: Int = RANK_TYPE_0

    /**
     * This is only a default; initViewPager always assigns one of two four-item arrays before the
     * indicator reads it.
     */
    private var titles: Array<String> =
        arrayOf("本场榜", "日榜", "周榜", "月榜")


    private var roomId: String = ""

    override fun initViewData() {

        // requireArguments throws when the fragment was not made with a bundle. A missing "type"
        // reads as 0, which selects the else branch of initViewPager.
        type = requireArguments().getInt("type")
        // A missing roomId turns into the string "null" through toString, not an empty string.
        roomId = requireArguments().getString("roomId").toString()

        initViewPager()
        initIndicator()
        ViewPagerHelper.bind(indicator_tab, content_vp)
    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_room_new_rank_list
    }

    override fun observeLiveData() {
    }

    /**
     * 初始化indicator指示器
     */
    private fun initIndicator() {
        val commonNavigator = CommonNavigator(context)
        val familyTaskNavigator = object : CommonNavigatorAdapter() {


            override fun getCount(): Int {
                return titles.size
            }


            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // With MODE_EXACTLY the line keeps the fixed lineWidth instead of following the
                // title width. The radius of 2dp is half the 4dp height, so the 34dp bar has fully
                // rounded ends.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = UIUtil.dip2px(context, 34.0).toFloat()
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                // The indicator uses the same color as the selected title text, so the line and
                // the active tab match.
                indicator.setColors(Color.parseColor("#FC2C51"))
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.parseColor("#A2A2A2")
                titleView.selectedColor = Color.parseColor("#FC2C51")
                titleView.text = titles[index]
                // Only the pager is changed here; the bound indicator then follows the pager's
                // page change.
                titleView.setOnClickListener { selectPage(this@RoomNewRankListFragment, index, it) }
                return titleView
            }
        }
        commonNavigator.adapter = familyTaskNavigator
        // Adjust mode spreads the four titles evenly across the strip instead of letting it
        // scroll.
        commonNavigator.isAdjustMode = true

        //1.must to Set Navigator
        indicator_tab.setNavigator(commonNavigator)
    }

    private fun selectPage(
        context: RoomNewRankListFragment, index: Int, v: View
    ) {
        context.content_vp.setCurrentItem(index)
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        val fragments = ArrayList<Fragment>()
        // Only 1 (RANK_TYPE_1) builds RoomRankByDateFragment pages, which get the rank type and
        // room id. Any other value builds RoomRankAnchorCharmFragment pages with the codes 0, 2, 3
        // and 8, and those pages get no room id.
        when (type) {
            1 -> {
                titles = arrayOf("本场榜", "日榜", "周榜", "月榜")
                fragments.add(
                    RoomRankByDateFragment.newInstance(
                        type, DATE_TYPE_0, roomId
                    )
                )
                fragments.add(
                    RoomRankByDateFragment.newInstance(
                        type, DATE_TYPE_1, roomId
                    )
                )
                fragments.add(
                    RoomRankByDateFragment.newInstance(
                        type, DATE_TYPE_2, roomId
                    )
                )
                fragments.add(
                    RoomRankByDateFragment.newInstance(
                        type, DATE_TYPE_4, roomId
                    )
                )
            }
            else -> {
                titles = arrayOf("小时榜", "日榜", "周榜", "月榜")
                fragments.add(RoomRankAnchorCharmFragment.newInstance(DATE_TYPE_0))
                fragments.add(RoomRankAnchorCharmFragment.newInstance(DATE_TYPE_2))
                fragments.add(RoomRankAnchorCharmFragment.newInstance(3))
                fragments.add(RoomRankAnchorCharmFragment.newInstance(8))
            }
        }

        // A limit of 4 is higher than the 3 neighbours any page can have, so all pages stay
        // created and switching tabs does not rebuild them.
        content_vp.offscreenPageLimit = fragments.size
        // The child fragment manager ties the pages to this fragment's lifecycle. getItem returns
        // the prebuilt instances by position, so index 0 is always the first page added above.
        content_vp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // The titles and fragments arrays are both four long and in the same order, so a
                // position maps to the matching tab label.
                return titles[position]
            }
        }
    }
}
