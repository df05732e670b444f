/*
 * Pages a fixed list of prebuilt card views, index-aligned with a list of MineTitleModel, and also
 * acts as its own page change listener. While scrolling it scales, fades, shifts and reorders up
 * to three cards so they look stacked, and each selected position is reported to mListener.
 * instantiateItem fills a card from its model and re-adds the same view instance that destroyItem
 * removed. wearMineTitle redraws the worn card and, in some cases, the previously worn one,
 * tracking the latter in lastWearPosition.
 */
package com.calrovel.live.outroom.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ConvertUtils
import com.calrovel.live.R
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper

class MineSeatAdapter(var mViewList: List<View>, var models: List<MineTitleModel>, val context: Context) : PagerAdapter(), ViewPager.OnPageChangeListener {
    /**
     * The offset from the previous scroll callback, compared with the new one to tell a forward
     * swipe from a backward one.
     */
    private var mPositionOffset: Float = 0f
    /**
     * Must be set through setListener before the pager selects a page, or the lateinit access
     * throws.
     */
    lateinit var mListener: (Int) -> Unit
    /**
     * Index of the card last passed to wearMineTitle. It starts at 0.
     */
    private var lastWearPosition = 0

    // Scales, fades and shifts the current card and the next two cards while the pager scrolls
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!mViewList.isEmpty() && position < mViewList.size) {
            // As the offset goes from 0 to 1, the current card goes from scale 1 to 0.83, from
            // alpha 1 to 0.5, and from 0 to 90dp to the right. At 0.5 that is scale 0.915, alpha
            // 0.75 and 45dp.
            mViewList[position].scaleX = 1 - (0.17f * positionOffset)
            mViewList[position].scaleY = 1 - (0.17f * positionOffset)
            mViewList[position].alpha = 1 - (0.5f * positionOffset)
            mViewList[position].translationX = positionOffset * ConvertUtils.dp2px(90f)
            if (position < mViewList.size - 1) {
                // The next card runs from scale 0.83, alpha 0.5 and -90dp to scale 1, alpha 1 and
                // 0, so at offset 1 it reaches exactly the current card's starting state.
                mViewList[position + 1].scaleX = 0.83f + 0.17f * positionOffset
                mViewList[position + 1].scaleY = 0.83f + 0.17f * positionOffset
                mViewList[position + 1].alpha = 0.5f + 0.5f * positionOffset
                mViewList[position + 1].translationX = ConvertUtils.dp2px(90f) * (positionOffset - 1)
                // On a forward swipe the next card is raised once the offset reaches 0.7. On a
                // backward swipe the current card is raised once it falls to 0.6 or below, so the
                // z-order swaps at different points depending on direction.
                if (positionOffset >= mPositionOffset) {
                    if (positionOffset >= 0.7f) {
                        mViewList[position + 1].bringToFront()
                    } else if (positionOffset == 0f && position == 0) {
                        mViewList[position].bringToFront()
                    }
                } else {
                    if (positionOffset <= 0.6f) {
                        mViewList[position].bringToFront()
                    }
                }
                if (position < mViewList.size - 2) {
                    // The third card grows from 0.66 to 0.83 and moves from 0 to -90dp, which are
                    // the next card's starting scale and shift. Its alpha is left unchanged.
                    mViewList[position + 2].scaleX = 0.66f + 0.17f * positionOffset
                    mViewList[position + 2].scaleY = 0.66f + 0.17f * positionOffset
                    mViewList[position + 2].translationX = positionOffset * ConvertUtils.dp2px(-90f)
                }
            }
        }
        // Stored on every call, including when the list is empty or the position is out of range.
        mPositionOffset = positionOffset
    }

    override fun onPageSelected(position: Int) {
        mListener.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the view. The instance stays in mViewList and is re-added by
        // instantiateItem.
        container.removeView(mViewList[position])
    }

    override fun getCount(): Int {
        return mViewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mViewList[position]
        val ivAvatar = view.findViewById<View>(R.id.ivAvatar) as ImageView
        val ivCardBg = view.findViewById<ImageView>(R.id.ivCardBg)
        val titleWebp = view.findViewById<View>(R.id.titleWebp) as SimpleWebpView
        val ivGetStatus = view.findViewById<ImageView>(R.id.ivGetStatus)
        val tvTitleName = view.findViewById<TextView>(R.id.tvTitleName)
        // is_use 1 shows the user's avatar on the second card background, and any other value
        // hides it and uses the first background. Separately, is_get picks the obtained or
        // unobtained label.
        if (models[position].is_use == 1){
            ivAvatar.visibility = View.VISIBLE
            ivCardBg.setBackgroundResource(R.drawable.seat_bj_card2_n)
            val userInfo = UserInfoManager.getUserInfo()
            GlideHelper.loadCircle(ivAvatar,userInfo?.avatar)
        }else{
            ivCardBg.setBackgroundResource(R.drawable.seat_bj_card1_n)
            ivAvatar.visibility = View.GONE
        }
        if (models[position].is_get == 1){
            ivGetStatus.setBackgroundResource(R.drawable.seat_label_obtain_n)
        }else{
            ivGetStatus.setBackgroundResource(R.drawable.seat_label_unobtain_n)
        }
        tvTitleName.text = models[position].title
        titleWebp.loadNet(models[position].avatar)
        titleWebp.setAutoPlay(true)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity check, because instantiateItem returns the page view itself as its key.
        return view == obj
    }

    fun setListener(listener: (Int) -> Unit) {
        mListener = listener
    }

    /**
     * 佩戴称谓
     */
    fun wearMineTitle(nowWearPosition: Int) {
        // Redraws from the model's current is_use, so the models must already hold the new wear
        // state for the card to change.
        val view = mViewList[nowWearPosition]
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val ivCardBg = view.findViewById<ImageView>(R.id.ivCardBg)
        if (models[nowWearPosition].is_use == 1){
            ivAvatar.visibility = View.VISIBLE
            ivCardBg.setBackgroundResource(R.drawable.seat_bj_card2_n)
            val userInfo = UserInfoManager.getUserInfo()
            GlideHelper.loadCircle(ivAvatar,userInfo?.avatar)
        }else{
            ivCardBg.setBackgroundResource(R.drawable.seat_bj_card1_n)
            ivAvatar.visibility = View.GONE
        }

        // Wearing the same card again needs no redraw of a previous one.
        if (lastWearPosition == nowWearPosition) return

        // A previous card whose is_get is not 1 is not redrawn. Only the new position is recorded.
        if (models[lastWearPosition].is_get != 1) {
            lastWearPosition = nowWearPosition
            return
        }
        // Example: wearing card 3 after card 1, with models[1].is_get equal to 1, redraws card 1
        // from its is_use and then records 3.
        val view1 = mViewList[lastWearPosition]

        val ivAvatar1 = view1.findViewById<ImageView>(R.id.ivAvatar)
        val ivCardBg1 = view1.findViewById<ImageView>(R.id.ivCardBg)
        if (models[lastWearPosition].is_use == 1){
            ivAvatar1.visibility = View.VISIBLE
            ivCardBg1.setBackgroundResource(R.drawable.seat_bj_card2_n)
            val userInfo = UserInfoManager.getUserInfo()
            GlideHelper.loadCircle(ivAvatar1,userInfo?.avatar)
        }else{
            ivCardBg1.setBackgroundResource(R.drawable.seat_bj_card1_n)
            ivAvatar1.visibility = View.GONE
        }
        lastWearPosition = nowWearPosition
    }
}
