/*
 * Shows two egg record pages, silver and gold, inside GoldEggNewDialog: a ViewPager of
 * EggRecordListFragment pages under a MagicIndicator strip of image-backed titles. initViewData
 * builds the pager, then the strip, then binds the two with ViewPagerHelper so swipes and title
 * taps stay in step.
 */
package com.quararen.living.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quararen.base.BaseFragment
import com.quararen.base.weigdt.MyPagerTitleView
import com.quararen.living.R
import com.quararen.living.dialog.GoldEggNewDialog
import kotlinx.android.synthetic.main.chatting_fragment_smash_egg_record.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.jetbrains.anko.backgroundResource

class SmashEggRecordFragment : BaseFragment() {
    /**
     * The tab labels are silver egg and gold egg. Their count sets the number of titles, and their
     * order must match tabIcons and the pager pages.
     */
    private val tabTitles = arrayOf("银蛋", "金蛋")
    private val tabIcons = arrayOf(
        R.drawable.chatting_silver_egg_record,
        R.drawable.chatting_gold_egg_record
    )

    override fun initViewData() {
        initViewPager()
        initMagicIndicator()
        // Binding forwards page scroll and selection events to the indicator. It runs after both
        // adapters are set, so each side already has its two entries.
        ViewPagerHelper.bind(title_tab, content_vp)
        content_vp.currentItem = 0
        // This assumes the fragment is a child of GoldEggNewDialog; hosted anywhere else, the cast
        // throws.
        back_iv.setOnClickListener {
            (parentFragment as GoldEggNewDialog).showHomeTab()
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = MyPagerTitleView(context)
                // Each title's background is its own drawable, so index 0 gets the silver record
                // image and index 1 the gold one.
                titleView.backgroundResource = tabIcons[index]
                titleView.setTextSize(16f)

                titleView.setOnClickListener {
                    content_vp.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returning null leaves the strip without a moving indicator line.
                return null
            }

        }
        title_tab.navigator = commonNavigator

        val linearLayout = commonNavigator.titleContainer
        linearLayout.dividerPadding = 5
        // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so the splitter appears only between titles,
        // inset 5 pixels at its ends.
        linearLayout.showDividers = 2
        linearLayout.dividerDrawable = resources.getDrawable(R.drawable.simple_splitter)
    }

    private fun initViewPager() {
        // Page 0 is built with argument 0 and page 1 with argument 1, in the same order as the
        // titles.
        val fragmentList = arrayListOf(
            EggRecordListFragment.newInstance(0),
            EggRecordListFragment.newInstance(1)
        )
        content_vp.adapter = object :
            FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = fragmentList.size

            override fun getItem(position: Int): Fragment = fragmentList[position]
            override fun getPageTitle(position: Int): CharSequence? {
                return tabTitles[position]
            }
        }
    }

    override fun observeLiveData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_fragment_smash_egg_record
    }
}
