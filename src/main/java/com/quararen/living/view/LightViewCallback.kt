/*
 * Curtain guide callback that, when the guide is shown, places a head image over the anchor view's
 * screen position and fills it with the seat's avatar or a mic icon from micView. It also shows or
 * hides the user's seat frame, sets the guide text and starts an endless spin on the guide
 * background. All of this runs in onShow, which reads the overlay views through the guide.
 * onDismiss does nothing.
 */
package com.quararen.living.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ScreenUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.living.R
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide

/**
 * The constructor stores everything onShow needs: anchor gives the position, big selects the
 * larger sizes, index picks the icon, and userInfo supplies the seat frame.
 */
internal open class GuideListener(
        private val anchor: View,
        private val context: Context,
        private val big: Boolean,
        private val imageUrl: String?,
        private val micView: BaseMicView,
        private val index: Int, private val userInfo: UserInfo?,
        private val content: String?
) : Curtain.CallBack {
    override fun onShow(guide: IGuide?) {
        val imgHead: ImageView = guide!!.findViewByIdInTopView(R.id.guide_image_head) as ImageView
        val bgAnimator: ImageView = guide.findViewByIdInTopView(R.id.guide_bg) as ImageView
        val seats: View = guide.findViewByIdInTopView(R.id.host_seat_iv)
        val hd: ConstraintLayout.LayoutParams = imgHead.layoutParams as ConstraintLayout.LayoutParams
        val cl: ConstraintLayout.LayoutParams = bgAnimator.layoutParams as ConstraintLayout.LayoutParams
        val hp: ConstraintLayout.LayoutParams = (seats as SimpleDraweeView).layoutParams as ConstraintLayout.LayoutParams

        //获取view在整个屏幕内的左上角(x,y)坐标
        val location = IntArray(2)
        // The anchor's position is read at show time, so it reflects the current layout.
        anchor.getLocationOnScreen(location)
        hd.leftMargin = location[0]
        // Screen y minus the status bar height. For example, an anchor at y=300 px with a 60 px
        // bar gives topMargin 240.
        hd.topMargin = location[1] - ScreenUtil.getStatusBarHeight(context)
        // Only the big variant resizes. cl and hp are edited in place on the views' own params
        // objects, while only hd is set back at the next step.
        if (big) {
            hd.width = ScreenUtil.dpToPx(66f)
            hd.height = ScreenUtil.dpToPx(66f)

            cl.width = ScreenUtil.dpToPx(138f)
            cl.height = ScreenUtil.dpToPx(138f)

            hp.width = ScreenUtil.dpToPx(76f)
            hp.height = ScreenUtil.dpToPx(76f)
        }
        imgHead.setLayoutParams(hd)

        // Only an exact empty string selects an icon. A null imageUrl goes to loadImage.
        if ("" == imageUrl) {
            // Outside normal PK status the vacancy icon is used, otherwise the default one. index
            // must be within both icon arrays.
            if (AudioRoomManager.getPkType() !== PkType.status_in_normal) imgHead.setImageResource(micView.vacancyMicIcons[index]) else imgHead.setImageResource(micView.defaultMicIcons[index])
        } else {
            ImgUtil.loadImage(micView.context, imageUrl, imgHead, R.drawable.base_avter_placeholder)
        }
        // With no userInfo the frame stays visible with its background cleared, and no image is
        // loaded.
        if (userInfo != null&&TextUtils.isEmpty(userInfo?.seat_frame)) {
            seats.visibility = View.GONE
        } else {
            seats.visibility = View.VISIBLE
            seats.setBackgroundResource(0)
            userInfo?.seat_frame?.let { ImgUtil.loadImage(micView.context, it,seats, Integer.MAX_VALUE) }
        }
        (guide.findViewByIdInTopView(R.id.tv_content) as DCBTextView).text = content
        // A full turn about the view's centre, lasting 5000 ms. Together with the linear
        // interpolator, this gives one steady turn every 5 seconds.
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 5000

        //设置动画的插入器
        rotateAnimation.interpolator = LinearInterpolator()
        //给动画设置运行多少次
        rotateAnimation.repeatCount = Animation.INFINITE
        (guide.findViewByIdInTopView(R.id.guide_bg) as ImageView).startAnimation(rotateAnimation)
    }

    override fun onDismiss(guide: IGuide?) {

    }

}
