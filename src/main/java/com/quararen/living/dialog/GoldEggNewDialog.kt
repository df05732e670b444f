/*
 * Shows the smash-egg feature as a two-slot pager inside a bottom dialog. Slot 0 holds the home
 * fragment and slot 1 holds whichever secondary page was requested last. Each secondary tab method
 * drops the current slot-1 fragment, adds a fresh instance, notifies the adapter and moves to slot
 * 1. showHomeTab only moves back to slot 0 and leaves slot 1 in place. The adapter's
 * getItemPosition keeps the home page and discards every other page, so the pager rebuilds slot 1
 * after each swap.
 */
package com.quararen.living.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.quararen.base.BaseBottomDialog
import com.quararen.base.weigdt.NoScrollViewPager
import com.quararen.living.R
import com.quararen.living.fragment.EggExchangeGiftFragment
import com.quararen.living.fragment.SmashEggHomeFragment
import com.quararen.living.fragment.SmashEggJackpotFragment
import com.quararen.living.fragment.SmashEggRecordFragment
import com.quararen.living.fragment.SmashEggRuleFragment
import com.quararen.living.fragment.SmashEggsRankingFragment

class GoldEggNewDialog : BaseBottomDialog(), FragmentOperateImp {
    override fun getViewLayoutId() = R.layout.chatting_dialog_new_gold_egg

    /**
     * The adapter holds this same ArrayList, so edits made here are what the pager reads after
     * notifyDataSetChanged.
     */
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var pagerAdapter: MyFragmentPagerAdapter
    override fun initViewData() {
        fragments = arrayListOf(SmashEggHomeFragment())
        pagerAdapter = MyFragmentPagerAdapter(childFragmentManager, fragments)
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).adapter = pagerAdapter
    }

    override fun showHomeTab() {
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).setCurrentItem(TAB_FIRST)
    }

    override fun showRankingTab() {
        // The size is 1 before any secondary tab has opened and 2 afterward, so this removes only
        // the previous secondary page, never the home page.
        if (fragments.size > 1) {
            fragments.removeAt(TAB_SECOND)
        }
        fragments.add(SmashEggsRankingFragment())
        // Together with POSITION_NONE in the adapter, this makes the pager drop its old secondary page and
        // build the new one at index 1.
        pagerAdapter.notifyDataSetChanged()
        // Moves to the new page, found again by id as in every tab method rather than stored.
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).setCurrentItem(TAB_SECOND)
    }

    override fun showJackpotTab() {
        if (fragments.size > 1) {
            fragments.removeAt(TAB_SECOND)
        }
        fragments.add(SmashEggJackpotFragment())
        pagerAdapter.notifyDataSetChanged()
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).setCurrentItem(TAB_SECOND)
    }

    /**
     * Makes the same swap as showRankingTab, with a new record page each time, so that page's
     * earlier state is not kept.
     */
    override fun showRecordTab() {
        if (fragments.size > 1) {
            fragments.removeAt(TAB_SECOND)
        }
        fragments.add(SmashEggRecordFragment())
        pagerAdapter.notifyDataSetChanged()
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).setCurrentItem(TAB_SECOND)
    }

    /**
     * Makes the same swap with a new exchange page.
     */
    override fun showExchangeTab() {
        if (fragments.size > 1) {
            fragments.removeAt(TAB_SECOND)
        }
        fragments.add(EggExchangeGiftFragment())
        pagerAdapter.notifyDataSetChanged()
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).setCurrentItem(TAB_SECOND)
    }

    /**
     * Makes the same swap with a new rule page, and this last tab method also leaves the list at
     * two entries.
     */
    override fun showRuleTab() {
        if (fragments.size > 1) {
            fragments.removeAt(TAB_SECOND)
        }
        fragments.add(SmashEggRuleFragment())
        pagerAdapter.notifyDataSetChanged()
        view!!.findViewById<NoScrollViewPager>(R.id.content_vp).setCurrentItem(TAB_SECOND)
    }

    class MyFragmentPagerAdapter(fm: FragmentManager, var fragments: ArrayList<Fragment>) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Returns the stored instance itself, so each new secondary page object comes from a tab
         * method, not from here.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        // Makes the pager rebuild its secondary page whenever the fragment list changes; the home page stays
        override fun getItemPosition(obj: Any): Int {
            // Compares by identity (===) with the home fragment, and an empty list makes every
            // page POSITION_NONE.
            return if (fragments.isNotEmpty() && obj === fragments[0]) PagerAdapter.POSITION_UNCHANGED else PagerAdapter.POSITION_NONE
        }
    }

    companion object {
        /**
         * Index of the home page, while TAB_SECOND is the index of the swappable page.
         */
        const val TAB_FIRST = 0
        const val TAB_SECOND = 1
    }
}
