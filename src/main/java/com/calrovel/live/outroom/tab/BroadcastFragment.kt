/*
 * Full-screen gift broadcast screen: a ViewPager of child fragments under a MagicIndicator title
 * strip, plus a status-bar spacer and a back button. pagesTittle and fragmentList are parallel
 * lists, one title per page, so title index i selects page i; there is one page now. initView
 * sizes the spacer first. setViewData then sets the pager adapter before initMagicIndicator binds
 * the strip to that same pager.
 */
package com.calrovel.live.outroom.tab

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.quararen.ut.StatusBarUtil
import com.calrovel.live.R
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.galmeto.base.SimpleBaseFragment
import com.scwang.smartrefresh.layout.util.DensityUtil

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class BroadcastFragment:SimpleBaseFragment() {
    /**
     * Must match fragmentList in length and order, because getCount and the title lookup both use
     * indexes into this list.
     */
    private val pagesTittle : ArrayList<String> = arrayListOf("礼物广播")
    /**
     * The child fragments are built once with this fragment and handed to MyFragmentPagerAdapter
     * together with childFragmentManager.
     */
    private val fragmentList = arrayListOf<Fragment>(BroadcastGiftFragment())


    private fun initMagicIndicator(){
        var commonNavigator = CommonNavigator(context)
        // With adjust mode on, the titles share the strip's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return pagesTittle.size

            }

            // Returning null draws no indicator line, so the selected page is shown only by title
            // colour.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var view = SimplePagerTitleView(context)
                view.text = pagesTittle[index]
                view.textSize = 18F
                view.setPadding(DensityUtil.dp2px(34f), 0, DensityUtil.dp2px(34f), 0)
                // In ARGB hex, unselected titles are white at alpha 0x40, about 25% opacity, and
                // the selected title is opaque white.
                view.normalColor = Color.parseColor("#40FFFFFF")
                view.selectedColor = Color.parseColor("#FFFFFF")
                view.setOnClickListener {
                    // Tapping a title moves the pager to that title's index.
                    requireView().findViewById<ViewPager>(R.id.vpBroadcast).currentItem = index
                }
                return view
            }

        }
        requireView().findViewById<MagicIndicator>(R.id.miBroadcast).navigator = commonNavigator
        // Binding forwards the pager's scrolls and page changes to the strip, so swiping also
        // moves the highlighted title.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.miBroadcast), requireView().findViewById<ViewPager>(R.id.vpBroadcast))

    }

    private fun initTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            var layoutParams = requireView().findViewById<View>(R.id.viewStatus).layoutParams
            // The cast assumes viewStatus sits in a ConstraintLayout; its height is set to the
            // status bar height so the content below it starts under the status bar.
            var params = layoutParams as ConstraintLayout.LayoutParams
            params.height = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.viewStatus).setLayoutParams(params)
        }
    }

    override fun initView(rootView: View?) {
        initTop()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        requireView().findViewById<ViewPager>(R.id.vpBroadcast).adapter = MyFragmentPagerAdapter(
            childFragmentManager,
            fragmentList
        )
        requireView().findViewById<ViewPager>(R.id.vpBroadcast).currentItem = 0
        initMagicIndicator()
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            requireActivity().finish()
        }
    }

    override fun initData(argments: Bundle?) {

    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_broadcast
    }

}
