/*
 * Builds a bottom dialog with a two-page ViewPager and a MagicIndicator tab strip above it.
 * initViewData creates the pager first, then the indicator's navigator, then binds the two with
 * ViewPagerHelper so that a swipe moves the tab line and a tab tap moves the pager. Both setup
 * steps look views up with getView()!!, so they rely on the dialog's view being inflated before
 * initViewData runs.
 */
package com.quararen.c2cmsg

import android.content.Context
import android.graphics.Color

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quararen.base.BaseBottomDialog
import com.quararen.c2cmsg.chatroom.ChatListAdapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class MsgChatListDialog : BaseBottomDialog() {
    lateinit var fragment: MsgChatListFragment


    private fun initIndicator() {
        // Tabs are indexed by position, so this array must keep the same length and order as the
        // fragments list in initViewPager; a tab's index is the page it selects.
        val titles = arrayOf("用户消息", "交友广播")
        val commonNavigator = CommonNavigator(context) //获取导航者并设置适配器
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // MODE_EXACTLY draws the line at the fixed lineWidth below instead of matching
                    // the title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY //设置其模式为固定大小
                    lineHeight =
                        UIUtil.dip2px(context, 4.0).toFloat() //设置高度
                    lineWidth =
                        UIUtil.dip2px(context, 8.0).toFloat() //设置宽度
                    roundRadius =
                        UIUtil.dip2px(context, 2.0).toFloat() //设置圆角
                    setPadding(0, UIUtil.dip2px(context, 2.0), 0, 0)
                    // A single color keeps the line the same on every page.
                    setColors(Color.parseColor("#FF333333"))
                }
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return ClipPagerTitleView(context).apply {
                    text = titles[index]
                    // The clip color is painted over the selected title, while unselected titles
                    // keep the partly transparent text color below.
                    setClipColor(Color.parseColor("#FF333333"))
                    setTextColor(Color.parseColor("#B3333333"))
                    setOnClickListener {
                        // Only the pager is changed here; the binding made in initViewData carries
                        // the change back to the indicator.
                        this@MsgChatListDialog.getView()!!.findViewById<ViewPager>(R.id.mViewPage)
                            .setCurrentItem(index)
                    }
                }
            }
        }
        // Adjust mode spreads the two titles evenly over the full width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true

        view!!.findViewById<MagicIndicator>(R.id.title_tab).navigator = commonNavigator
    }

    // 设置 viewpage
    private fun initViewPager() {
        val fragments = ArrayList<Fragment>()

        // The first page shows conversations of the adapter's default type.
        fragments.add(MsgChatListFragment.newInstance(ChatListAdapter.getDefaultType()))
        fragments.add(BroadcastFriendFragment.newInstance(1))
        getView()!!.findViewById<ViewPager>(R.id.mViewPage).apply {
            adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount() = fragments.size

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_msg_chatlist
    override fun initViewData() {
        // Pager before indicator, and both before the bind call, which needs both views set up.
        initViewPager()
        initIndicator()
        ViewPagerHelper.bind(
            getView()?.findViewById<MagicIndicator>(R.id.title_tab),
            getView()?.findViewById<ViewPager>(R.id.mViewPage)
        )
    }

}
