/*
 * A full-height dialog that cannot be cancelled. It shows a captured bitmap, then shrinks, fades
 * and moves it onto another view before closing. The caller sets both callbacks before the view is
 * created. bitMapGetCallBack supplies the image in init. animCallBack supplies the target view in
 * onViewCreated, and one second later startAnima runs a one-second animation that dismisses the
 * dialog when it ends.
 */
package com.calrovel.live.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ShotRoomDialog : BaseDialogFragment() {
    /**
     * Called once with Unit; a null callback or a null result leaves the image empty.
     */
    var bitMapGetCallBack:((Unit) ->Bitmap?) ?=null
    /**
     * If this callback is missing or returns null, no animation is started. The only dismiss shown
     * here is in the animation end, so the dialog then stays open.
     */
    var animCallBack:((Unit) ->View?) ?=null

    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(false)
    }

    private fun startAnima(targetView: View) {
            val locationTarget = IntArray(2)
            targetView.getLocationOnScreen(locationTarget)


             val locationSelf = IntArray(2)
            requireView().findViewById<FrameLayout>(R.id.flIvContent).getLocationOnScreen(locationSelf)

            // These offsets are in screen coordinates. For example, a target at (900, 200) and a
            // frame at (100, 600) give xDiff 800 and yDiff -400, so the frame's origin moves right
            // 800 and up 400.
            val xDiff = locationTarget[0] - locationSelf[0]
            val yDiff = locationTarget[1] - locationSelf[1]


            //创建平移动画
            //fromXDelta 这个参数表示动画开始的点离当前View X坐标上的差值 大多数为0
            //toXDelta, 这个参数表示动画结束的点离当前View X坐标上的差值
            //fromYDelta 这个参数表示动画开始的点离当前View Y坐标上的差值
            //toYDelta 这个参数表示动画结束的点离当前View Y坐标上的差值
            val translateAnimation = TranslateAnimation(0f, xDiff.toFloat(), 0f, yDiff.toFloat())

            // With no pivot given, the scale uses the view's top-left corner. This keeps the
            // shrinking frame's origin on the translation path toward the target's top-left.
            val scaleAnimation = ScaleAnimation(1f, 0.1f, 1f, 0.1f)

            val alphaAnimation = AlphaAnimation(1f, 0f)

            // true makes the three child animations share one interpolator.
            val animationSet = AnimationSet(true)
            translateAnimation.duration = 1000
            scaleAnimation.duration = 1000
            alphaAnimation.duration = 1000

            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(translateAnimation)
            animationSet.addAnimation(alphaAnimation)

            // The set's duration is also applied to the children, so all three run together for
            // 1000 ms.
            animationSet.duration = 1000


            requireView().findViewById<FrameLayout>(R.id.flIvContent).startAnimation(animationSet)

            // The listener is attached in the same call, before any animation frame runs, so
            // onAnimationEnd still fires.
            animationSet.setAnimationListener(object : Animation.AnimationListener{
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Dismissing on end closes the dialog about two seconds after its view is
                    // created: one second of delay plus one second of animation.
                    dismiss()
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_shot_room
    }

    /**
     * requireView() means this must run only once the dialog's view exists.
     */
    override fun init() {
        val bitMap = bitMapGetCallBack?.invoke(Unit)
        if (bitMap!=null)
            (requireView().findViewById<ImageView>(R.id.ivShowImg)).setImageBitmap(bitMap)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val animView = animCallBack?.invoke(Unit)
        if (animView!=null)
            // The delay gives layout time to place both views, so getLocationOnScreen in
            // startAnima reports real positions.
            requireView().findViewById<ImageView>(R.id.ivShowImg).postDelayed({startAnima(animView)},1000)
    }

}
