/*
 * Animates a dice roll on an ImageView. rollDice starts the rolling animation, then after 2s
 * showDicePointFrame stops it and shows the final face, and 1s later the view is hidden.
 */
package com.quararen.living.util

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.quararen.living.R

object DiceUtil {
    /**
     * Index 0..5 maps to faces 1..6; for example, index 2 shows chatting_dice_point_3.
     */
    private val dicePointImages = intArrayOf(
        R.drawable.chatting_dice_point_1, R.drawable.chatting_dice_point_2,
        R.drawable.chatting_dice_point_3, R.drawable.chatting_dice_point_4,
        R.drawable.chatting_dice_point_5, R.drawable.chatting_dice_point_6
    )

    private fun hideView(ivDice: ImageView) {
        ivDice.visibility = View.GONE
    }

    private fun showDicePointFrame(ivRocket: ImageView, index: Int) {
        // The view must still hold the rolling animation set by rollDice, or this cast throws.
        val dice = ivRocket.drawable as AnimationDrawable
        dice.stop()
        ivRocket.setImageResource(dicePointImages[index])
        //延迟1s使帧内容展示足够的时间
        Handler().postDelayed({
            hideView(ivRocket)
        }, 1000)
    }

    fun getDicePointImages(): IntArray {
        return dicePointImages
    }

    fun rollDice(ivDice: ImageView, index: Int) {
        ivDice.setImageResource(R.drawable.chatting_dice)
        // This cast succeeds only if chatting_dice is an animation drawable. The delayed callback
        // runs on the Looper of the thread that called rollDice.
        val dice = ivDice.drawable as AnimationDrawable
        dice.start()
        Handler().postDelayed({
            showDicePointFrame(ivDice, index)
        }, 2000)
    }

}
