/*
 * Pager adapter for the title cards that also animates them while the user swipes. mViewList and
 * models are parallel lists with one card view per title; instantiateItem binds a card, and
 * destroyItem leaves it in mViewList so it can be added again. A wear click flips the is_use flags
 * locally, clears the previously worn title, snapshots the old flags and calls the listener. The
 * activity then calls wearMineTitle to redraw the clicked card and the previously worn card, or
 * undoWear to restore the flags. onPageScrolled scales, fades, shifts and reorders the current
 * card and the next two as the scroll offset changes.
 */
package com.calrovel.live.outroom.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.calrovel.live.R
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper

class MineTitleAdapter(
    var mViewList: List<View>,
    var models: List<MineTitleModel>, val context: Context
) :
    PagerAdapter(), ViewPager.OnPageChangeListener {

    /**
     * Offset from the previous scroll callback; comparing the new offset with it gives the swipe
     * direction.
     */
    private var mPositionOffset = 0f
    /**
     * Page that is drawn as worn; it is set while a worn card is bound and after each
     * wearMineTitle.
     */
    private var lastWearPosition = 0
    /**
     * Page of the last wear click, which wearMineTitle redraws.
     */
    private var nowWearPosition = 0
    /**
     * Must be set through setListener before any wear click, since reading an uninitialized
     * lateinit property throws.
     */
    lateinit var mListener: (lid: Int, isUse: Int, title: String) -> Unit
    /** The worn flags before the click whose request has not answered yet. */
    private var usedBefore: List<Int>? = null

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(mViewList[position])
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item_title = mViewList[position]
        val titleWebp: SimpleWebpView = item_title.findViewById(R.id.titleWebp)
        val btnWear: Button = item_title.findViewById(huaban.zhibo.app.R.id.btnWear)
        val ivGetStatus: ImageView = item_title.findViewById(R.id.ivGetStatus)
        val tvPhase: TextView = item_title.findViewById(R.id.tvPhase)
        val tvTitleName: TextView = item_title.findViewById(R.id.tvTitleName)
        val ivAvatar: ImageView = item_title.findViewById(R.id.ivAvatar)
        val ivCardBg: ImageView = item_title.findViewById(R.id.ivCardBg)
        tvPhase.text = models[position].periods_text
        tvTitleName.text = models[position].title

        // Only owned titles get a click listener; an unowned card shows the not-worn button and
        // cannot be worn.
        if (models[position].is_get == 1) {
            ivGetStatus.setBackgroundResource(R.drawable.title_label_obtain_n)
            if (models[position].is_use == 1) {
                lastWearPosition = position
                btnWear.setBackgroundResource(R.drawable.selector_title_cancel_wear)
                ivCardBg.setBackgroundResource(R.drawable.title_bj_card2_n)
                GlideHelper.loadCircle(ivAvatar, UserInfoManager.getUserInfo()?.avatar)
            } else {
                btnWear.setBackgroundResource(R.drawable.selector_title_wear)
            }
            btnWear.setOnClickListener {
                // The listener receives the flag before it flips, plus the title image path from
                // avatar.
                mListener(models[position].lid,models[position].is_use, models[position].avatar)
                nowWearPosition = position
                // Flags change locally on click, before the request answers; wearMineTitle later
                // redraws the pages from them, and undoWear puts them back if it fails.
                usedBefore = models.map { it.is_use }
                // Taking a title off changes only this flag.
                if (models[position].is_use == 1){
                    models[position].is_use = 0
                }else{

                    // nowWearPosition was set to position just above, so this compares the clicked
                    // page with the previously worn page; clicking that page again after taking it
                    // off leaves nothing else to clear.
                    if (nowWearPosition == lastWearPosition) {//如果之前没有解戴当前佩戴位置就是之前的位置
                        nowWearPosition = lastWearPosition
                    } else {
                        // Wearing a different title clears the previous one. Example: title 2 is
                        // worn and the user clicks title 4, so the flags go from 2=1, 4=0 to 2=0,
                        // 4=1.
                        models[lastWearPosition].is_use = 0
                    }
                    models[position].is_use = 1
                }
            }
        } else {
            ivGetStatus.setBackgroundResource(R.drawable.title_label_unobtain_n)
            btnWear.setBackgroundResource(R.drawable.title_btn_unwear_n)
        }
        // The title image loads and plays on every card, owned or not.
        titleWebp.loadNet(models[position].avatar)
        titleWebp.setAutoPlay(true)
        container.addView(item_title)
        return item_title
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        // Each page is the card view itself, as returned by instantiateItem.
        return view == o
    }

    override fun onPageSelected(position: Int) {

    }

    //position代表当前的页面
    //positionOffset代表页面的偏移比例
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        if (!mViewList.isEmpty() && position < mViewList.size) {
            // position is the left page, and positionOffset runs from 0 to 1 toward the next page.
            // At 0.5, this card has scale 0.915 and alpha 0.75 and is moved 30dp right. The next
            // card also has scale 0.915 and alpha 0.75 and sits 30dp left of its place. The card
            // after that has scale 0.745 and is moved 30dp left.
            mViewList[position].scaleX = (1 - 0.17f * positionOffset)
            mViewList[position].scaleY = (1 - 0.17f * positionOffset)
            mViewList[position].alpha = (1 - 0.50f * positionOffset)
            mViewList[position].translationX = (ConvertUtils.dp2px(60f) * positionOffset)

            if (position < mViewList.size - 1) {

                mViewList[position + 1].scaleX = (0.83f + 0.17f * positionOffset)
                mViewList[position + 1].scaleY = (0.83f + 0.17f * positionOffset)

                mViewList[position + 1].alpha = (0.5f + 0.50f * positionOffset)
                mViewList[position + 1].translationX = (ConvertUtils.dp2px(60f) * (positionOffset - 1))
                // Z order uses hysteresis. Swiping forward, the next card comes to the front at
                // offset 0.7 or more. Swiping back, the current card does at 0.6 or less, so the
                // front card does not flip back and forth near the middle. At offset 0 on page 0,
                // the first card goes in front.
                if (positionOffset >= mPositionOffset) {
                    if (positionOffset >= 0.7f) {
                        mViewList[position + 1].bringToFront()
                    } else if (positionOffset == 0.0f && position == 0) {
                        mViewList[position].bringToFront()
                    }
                } else {
                    if (positionOffset <= 0.6f) {
                        mViewList[position].bringToFront()
                    }
                }

                if (position < mViewList.size - 2) {
                    mViewList[position + 2].scaleX = (0.66f + 0.17f * positionOffset)
                    mViewList[position + 2].scaleY = (0.66f + 0.17f * positionOffset)
                    mViewList[position + 2].translationX = (ConvertUtils.dp2px(-60f) * positionOffset)
                }
            }

        }
        // Saved for the direction test on the next callback.
        mPositionOffset = positionOffset
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun setListener(listener: (lid: Int, isUse: Int, title: String) -> Unit) {
        mListener = listener
    }

    /**
     * 对当前的状态的显示数据进行修改
     */
    fun wearMineTitle() {
        // The request succeeded, so the snapshot that undoWear would use is dropped.
        usedBefore = null
        val nowCurrentView = mViewList[nowWearPosition]
        val nowCurrentBtnWearId: Button = nowCurrentView.findViewById(huaban.zhibo.app.R.id.btnWear)
        val nowCurrentAvatar: ImageView = nowCurrentView.findViewById(R.id.ivAvatar)
        val nowCurrentDrawable: ImageView = nowCurrentView.findViewById(R.id.ivCardBg)
        // The clicked card is redrawn from the flag the click set. If worn, it shows the avatar
        // and the worn background; otherwise it goes back to the plain card and a take-off toast
        // appears.
        if (models[nowWearPosition].is_use == 1) {
            nowCurrentAvatar.visibility = View.VISIBLE
            nowCurrentBtnWearId.setBackgroundResource(R.drawable.selector_title_cancel_wear)
            nowCurrentDrawable.setBackgroundResource(R.drawable.title_bj_card2_n)
            GlideHelper.loadCircle(nowCurrentAvatar, UserInfoManager.getUserInfo()?.avatar)
        } else {
            nowCurrentBtnWearId.setBackgroundResource(R.drawable.selector_title_wear)
            nowCurrentDrawable.setBackgroundResource(R.drawable.title_bj_card1_n)
            nowCurrentAvatar.visibility = View.GONE
            Toast.makeText(nowCurrentBtnWearId.context, "取消佩戴", Toast.LENGTH_SHORT).show()
        }

        //如果之前佩戴过 但是和现在佩戴页是一致的就不需要盖上原来的anmit
        if (lastWearPosition == nowWearPosition || models[lastWearPosition].is_get != 1) {
            // The clicked page is the previously worn one, or the previous page is not owned, so
            // redrawing the clicked card was enough.
            lastWearPosition = nowWearPosition
            return
        }
        val lasteView = mViewList[lastWearPosition]
        val lastWearBtnWearId: Button = lasteView.findViewById(huaban.zhibo.app.R.id.btnWear)
        val lastAvatar: ImageView = lasteView.findViewById(R.id.ivAvatar)
        val lastDrawable: ImageView = lasteView.findViewById(R.id.ivCardBg)
        // The click normally cleared this flag, so the previous card goes back to its not-worn
        // look.
        if (models[lastWearPosition].is_use == 1) {
            lastAvatar.visibility = View.VISIBLE
            lastWearBtnWearId.setBackgroundResource(R.drawable.selector_title_cancel_wear)
            lastDrawable.setBackgroundResource(R.drawable.title_bj_card2_n)
            GlideHelper.loadCircle(lastAvatar, UserInfoManager.getUserInfo()?.avatar)
        } else {
            lastWearBtnWearId.setBackgroundResource(R.drawable.selector_title_wear)
            lastDrawable.setBackgroundResource(R.drawable.title_bj_card1_n)
            lastAvatar.visibility = View.GONE
        }
        lastWearPosition = nowWearPosition

    }

    /** The wear request failed: the flags go back to what they were before the click. */
    fun undoWear() {
        // Only the flags are restored, because the click changed no views and the cards still show
        // the state from before it. With no pending click, usedBefore is null and nothing changes.
        usedBefore?.forEachIndexed { i, isUse -> models[i].is_use = isUse }
        usedBefore = null
    }
}
