/*
 * Shows a spin result on an ImageView. spin waits 2s and sets the ball image for the index, then
 * showBallFrame hides the view 1s later. pointImages is only handed out through getPointImages,
 * while spin draws from ballImages.
 */
package com.quararen.living.util

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.quararen.living.R

object SpinUtil {
    /**
     * Both arrays are indexed 0..9 in digit order, so index 7 selects chatting_ball_point_7 here
     * and chatting_ball_7 below.
     */
    private val pointImages = intArrayOf(
        R.drawable.chatting_ball_point_0, R.drawable.chatting_ball_point_1,
        R.drawable.chatting_ball_point_2, R.drawable.chatting_ball_point_3,
        R.drawable.chatting_ball_point_4, R.drawable.chatting_ball_point_5,
        R.drawable.chatting_ball_point_6, R.drawable.chatting_ball_point_7,
        R.drawable.chatting_ball_point_8, R.drawable.chatting_ball_point_9
    )
    private val ballImages = intArrayOf(
        R.drawable.chatting_ball_0, R.drawable.chatting_ball_1,
        R.drawable.chatting_ball_2, R.drawable.chatting_ball_3,
        R.drawable.chatting_ball_4, R.drawable.chatting_ball_5,
        R.drawable.chatting_ball_6, R.drawable.chatting_ball_7,
        R.drawable.chatting_ball_8, R.drawable.chatting_ball_9
    )

    private fun hideView(ivSpin: ImageView) {
        ivSpin.visibility = View.GONE
    }

    private fun showBallFrame(ivSpin: ImageView, index: Int) {
        ivSpin.setImageResource(ballImages[index])
        //延迟1s使帧内容展示足够的时间
        Handler().postDelayed({
            hideView(ivSpin)
        }, 1000)
    }

    /**
     * Returns the same array instance, so changes made by a caller are seen by every later caller.
     */
    fun getPointImages(): IntArray {
        return pointImages
    }

    /**
     * The index must be 0..9. It is checked only when the delayed frame runs, so a bad index
     * throws 2s later from the Handler callback rather than here.
     */
    fun spin(ivSpin: ImageView, index: Int) {
        Handler().postDelayed({
            showBallFrame(ivSpin, index)
        }, 2000)
    }

}
