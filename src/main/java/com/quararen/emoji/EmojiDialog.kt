/*
 * Shows emoji groups in a bottom dialog: a ViewPager with one page per emoji item across all
 * groups, and a horizontal group list below it. The data comes from EmojiManager.emojiBean and is
 * fetched through emojiVm only while that list is empty. updateView builds two index maps that
 * keep the pager and the group list in step.
 */
package com.quararen.emoji

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.im.EmojiGroupBean
import com.quararen.base.been.im.EmojiIndex
import com.quararen.base.commonbz.EmojiVm

class EmojiDialog : BaseBottomDialog() {

    override fun getViewLayoutId(): Int {
        return R.layout.chatting_dialog_emoji
    }

    @vm
    lateinit var emojiVm: EmojiVm

    override fun initViewData() {
        loadDataForUI()
    }

    private fun loadDataForUI() {
        // The fetched groups, with nulls removed, are stored back in EmojiManager so later
        // openings skip the request.
        if (EmojiManager.emojiBean.emoji_list.isEmpty()) emojiVm.getEmojiList(LifeCircleCallBack<List<EmojiGroupBean?>>(lifecycle, {
            EmojiManager.emojiBean.emoji_list = it.filterNotNull()
            updateView(EmojiManager.emojiBean.emoji_list)
        })) else
            updateView(EmojiManager.emojiBean.emoji_list)
    }

    private fun updateView(list: List<EmojiGroupBean>) {
        // The response can arrive after the dialog has left its host, and in that case updating is
        // skipped.
        if (!isAdded) return

        var total = 0
        val index2GroupAndItemIndex = HashMap<Int, EmojiIndex>()
        val group2StartIndex = HashMap<Int, Int>()
        // Flattens the groups into one page sequence. With group sizes 3 and 2, pages 0–2 map to
        // group 0 items 0–2 and pages 3–4 to group 1 items 0–1, group2StartIndex is {0: 0, 1: 3}
        // and total is 5.
        for ((gIndex, group) in list.withIndex()) {
            for (i in group.emoji_item.indices) {
                index2GroupAndItemIndex[total + i] = EmojiIndex(gIndex, i)
            }
            group2StartIndex[gIndex] = total
            total += group.emoji_item.size
        }
        view!!.findViewById<ViewPager>(R.id.emoji_vp).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return total
                }

                override fun getItem(position: Int): Fragment {
                    val emojiIndex = index2GroupAndItemIndex[position]!!
                    return EmojiFragment.newInstance(
                        list[emojiIndex.groupIndex].emoji_item[emojiIndex.itemIndex]
                    )
                }
            }
        val adapter = EmojiSelectAdapter(list)
        view!!.findViewById<RecyclerView>(R.id.emoji_select_list).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.emoji_select_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Tapping a group moves the pager to that group's first page.
        adapter.setOnItemClickListener { _, _, position ->
            view!!.findViewById<ViewPager>(R.id.emoji_vp).currentItem = group2StartIndex[position]!!

        }

        view!!.findViewById<ViewPager>(R.id.emoji_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Any page passes its group index to the select adapter, for example page 4 above
            // gives group 1.
            override fun onPageSelected(position: Int) {
                val groupIndex = index2GroupAndItemIndex[position]!!.groupIndex
                adapter.update(groupIndex)
            }
        })
    }

    interface EmojiCallback {

        fun onGroupSelected(group: EmojiGroupBean, position: Int)

    }
}
