/*
 * Builds the ranking pages in initViewData and puts them in a ViewPager run by the child fragment
 * manager. A MagicIndicator title bar is driven by the titles list. The guard getter is read again
 * from the parent fragment's arguments on each use, and both the page list and the title count
 * depend on it. Tapping a title and swiping both end in setBg, which keeps the background in step
 * with the page.
 */
package com.quararen.living.fragment

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseFragment
import com.quararen.base.config.guardRankType
import com.quararen.living.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * The room ranking: a charm page (position 1) and a contribution page (position 0) under two
 * titles, of the period the dialog's RANK_TYPE names (0 day, 1 week, 2 month); with the dialog's
 * type guardRankType() a third page, the room's guards, is added and shown. Its background
 * follows the page shown.
 */
class AudioRoomRankControlFragment : BaseFragment() {

    /**
     * False when there is no parent fragment or no arguments; a missing type reads as 0.
     */
    private val guard get() = parentFragment?.arguments?.getInt("type") == guardRankType()

    private val titles get() = if (guard) arrayOf("魅力榜", "贡献榜", "守护榜") else arrayOf("魅力榜", "贡献榜")

    override fun getLayoutId(): Int = R.layout.chatting_fragment_room_rank_control

    override fun initViewData() {
        // Turns RANK_TYPE into the detail pages' period, e.g. 1 (week) becomes page 2; with no
        // arguments the period is 1.
        val period = (parentFragment?.arguments?.getInt("RANK_TYPE") ?: 0) + 1
        val pages = arrayListOf<Fragment>(
            AudioRoomRankDetailFragment.newInstance(1).apply { requireArguments().putInt("page", period) },
            AudioRoomRankDetailFragment.newInstance(0).apply { requireArguments().putInt("page", period) }
        )
        // A missing room session gives the guard page an empty room id.
        if (guard) pages.add(GuardRankFragment.newInstance(AudioRoomManager.roomSession?.roomId ?: ""))
        val pager = requireView().findViewById<ViewPager>(R.id.rank_vp)
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        val navigator = CommonNavigator(context)
        // Adjust mode spreads the titles evenly across the bar.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.normalColor = Color.parseColor("#A2A2A2")
                titleView.selectedColor = Color.parseColor("#222222")
                titleView.text = titles[index]
                // A tap moves the pager and sets the background for the tapped index at once.
                titleView.setOnClickListener {
                    pager.currentItem = index
                    setBg(index)
                }
                return titleView
            }

            // With no indicator the bar draws nothing under the selected title; only the title
            // colours mark it.
            override fun getIndicator(context: Context?): IPagerIndicator? = null
        }
        val tab = requireView().findViewById<MagicIndicator>(R.id.rank_tab)
        tab.navigator = navigator
        // Binding lets the title bar follow swipes as well as taps.
        ViewPagerHelper.bind(tab, pager)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setBg(position)
            }
        })
        // When the guard page is present, the fragment opens on it.
        if (guard) pager.currentItem = 2
        // Sets the background for whichever page the pager starts on, 0 or 2.
        setBg(pager.currentItem)
    }

    override fun observeLiveData() {
    }

    /** Page 0 (charm) and page 1 (contribution) each have their own background colour. */
    fun setBg(index: Int) {
        // view is null once the fragment's view is gone, and then nothing happens; every index
        // other than 0, including guard page 2, gets the second colour.
        view?.findViewById<LinearLayout>(R.id.rank_bg_layout)
            ?.setBackgroundColor(if (index == 0) Color.parseColor("#FFF3F8") else Color.parseColor("#F3F6FF"))
    }
}
