/*
 * Shows yesterday, today and weekly egg rankings inside GoldEggNewDialog as three
 * EggsRankingFragment pages, tied to a TabLayout with custom tab views. initViewData sets up the
 * pager before the tabs, because setupWithViewPager creates one tab per adapter page and getTabAt
 * would otherwise find nothing. It then opens the today page.
 */
package com.quararen.living.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.quararen.base.BaseFragment
import com.quararen.living.R
import com.quararen.living.dialog.GoldEggNewDialog
import kotlinx.android.synthetic.main.chatting_dialog_ranking.*
import kotlinx.android.synthetic.main.item_egg_rank_title.view.*

class SmashEggsRankingFragment : BaseFragment() {
    @SuppressLint("InflateParams")
    private fun initTabs() {
        // The labels by index are yesterday, today and weekly, and index i must match the page at
        // pagers[i].
        val tabViews =
            arrayOf(
                "昨日",
                "今日", "周榜"
            )
        title_view.setupWithViewPager(content_vp)
        for (i in tabViews.indices) {
            val text = tabViews[i]
            val titleLayout =
                View.inflate(
                    context,
                    R.layout.item_egg_rank_title, null
                )
            with(titleLayout) {
                this.title_tv.text = text
            }
            // The adapter has no getPageTitle, so this custom view supplies the only tab text. A
            // missing tab makes getTabAt return null, and that label is skipped.
            title_view.getTabAt(i)?.setCustomView(titleLayout)
        }


    }

    private fun initViewPager() {
        val pagers = ArrayList<Fragment>()
        // Pages are added in tab order, so the today tab at index 1 shows the page built with
        // argument 0.
        pagers.add(EggsRankingFragment.newInstance(1))
        pagers.add(EggsRankingFragment.newInstance(0))
        pagers.add(EggsRankingFragment.newInstance(2))
        val adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(i: Int): Fragment {
                return pagers.get(i)
            }

            override fun getCount(): Int {
                return pagers.size
            }

            // Forces pages to be recreated whenever the data set changes
            override fun getItemPosition(`object`: Any): Int {
                return PagerAdapter.POSITION_NONE
            }
        }
        content_vp.adapter = adapter
        (content_vp.adapter as FragmentStatePagerAdapter).notifyDataSetChanged()
    }

    override fun initViewData() {
        back_iv.setOnClickListener {
            (parentFragment as GoldEggNewDialog).showHomeTab()
        }
        initViewPager()
        initTabs()
        // Passing false jumps straight to the today page without a scroll animation.
        content_vp.setCurrentItem(1, false)
    }

    override fun observeLiveData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.chatting_dialog_ranking
    }
}
