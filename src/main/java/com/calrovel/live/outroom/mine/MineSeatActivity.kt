/*
 * Hosts two MineSeatFragment pages, created with arguments 0 and 1, in a ViewPager with a matching
 * two-tab header. Tapping a header frame moves the pager, and the activity, as the page listener,
 * swaps which header text and image is visible. Each fragment's listener reloads both fragments
 * through setData, so an action on one page is also shown on the other.
 */
package com.calrovel.live.outroom.mine

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calrovel.live.R
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.galmeto.base.BaseActivity

class MineSeatActivity : BaseActivity<MineViewModel>(), ViewPager.OnPageChangeListener {

    /**
     * Both fragments are created when the activity is constructed, so the instances added to the
     * pager are the same ones whose listeners are assigned in setViewData.
     */
    private val vipMineSeatFragment = MineSeatFragment.newInstance(0)
    private val activityMineSeatFragment = MineSeatFragment.newInstance(1)

    override fun requestLayoutId(): Int {
        return R.layout.activity_mine_seat
    }

    override fun observeLiveData() {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Page 0 hides the VIP text and shows its image while doing the reverse for the Active tab.
     * Any other position, which here can only be 1, flips all four views.
     */
    override fun onPageSelected(position: Int) {
        if (position == 0) {
            findViewById<TextView>(R.id.tvVip).visibility = View.GONE
            findViewById<ImageView>(R.id.ivVip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvActive).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivActive).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvVip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivVip).visibility = View.GONE
            findViewById<TextView>(R.id.tvActive).visibility = View.GONE
            findViewById<ImageView>(R.id.ivActive).visibility = View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        PubUtils.hideStatus(this)
        hideToolbar()
        var list = arrayListOf<Fragment>()
        list.add(vipMineSeatFragment)
        list.add(activityMineSeatFragment)
        // A limit of 2 covers both pages, so the pager keeps neither fragment's view torn down
        // while the other is shown.
        findViewById<ViewPager>(R.id.galleryViewpager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.galleryViewpager).adapter = MyFragmentPagerAdapter(supportFM, list)
        findViewById<ViewPager>(R.id.galleryViewpager).addOnPageChangeListener(this)
        findViewById<FrameLayout>(R.id.flVip).setOnClickListener { findViewById<ViewPager>(R.id.galleryViewpager).currentItem = 0 }
        findViewById<FrameLayout>(R.id.flActive).setOnClickListener { findViewById<ViewPager>(R.id.galleryViewpager).currentItem = 1 }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // Either fragment's callback refreshes both pages, so a change made on one tab is reloaded
        // on the other as well.
        vipMineSeatFragment.listener = {
            vipMineSeatFragment.setData()
            activityMineSeatFragment.setData()
        }
        activityMineSeatFragment.listener = {
            vipMineSeatFragment.setData()
            activityMineSeatFragment.setData()
        }
    }

}
