/*
 * Shows a looping Lottie badge for a PK level from 1 to 5, with a blue set and a red set. Each
 * setter chooses the animation file and image folder for the level. Any other level clears and
 * hides the view, as clearPkLevel does.
 */
package com.quararen.living.pk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.quararen.base.utils.ImgUtil

/**
 * The constructor requires a non-null AttributeSet, which layout inflation supplies.
 */
class PkLevelLottieView(context: Context, attributeSet: AttributeSet) : LottieAnimationView(context, attributeSet)  {
fun clearPkLevel(){
    // Clearing the drawable drops the last frame, and cancelAnimation stops playback. GONE also
    // removes the view from layout.
    setImageDrawable(null)
    cancelAnimation()
    visibility = View.GONE
}
   fun setBluePkLevel(level:Int) {
        // Example: level 3 loads blue_arms3.json and takes its images from
        // pk/levelArms/blue_arms3images. Level 0 or 6 falls to the else branch.
        when (level) {
            1 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"blue_arms1.json","pk/levelArms/blue_arms1images")
            }
            2 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"blue_arms2.json","pk/levelArms/blue_arms2images")
            }
            3 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"blue_arms3.json","pk/levelArms/blue_arms3images")
            }
            4 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"blue_arms4.json","pk/levelArms/blue_arms4images")
            }
            5 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"blue_arms5.json","pk/levelArms/blue_arms5images")
            }
            else -> {
                setImageDrawable(null)
                cancelAnimation()
                visibility = View.GONE
            }
        }
        // This runs after every branch, including the hidden one, so any animation loaded later on
        // this view keeps repeating.
        loop(true)
    }
   fun setRedPkLevel(level:Int) {
        // This mirrors setBluePkLevel with the red files and folders, and the same 1 to 5 range.
        when (level) {
            1 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"red_arms1.json","pk/levelArms/red_arms1images")
            }
            2 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"red_arms2.json","pk/levelArms/red_arms2images")
            }
            3 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"red_arms3.json","pk/levelArms/red_arms3images")
            }
            4 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"red_arms4.json","pk/levelArms/red_arms4images")
            }
            5 -> {
                visibility = View.VISIBLE
                ImgUtil.loadLottie(this,"red_arms5.json","pk/levelArms/red_arms5images")
            }
            else -> {
                setImageDrawable(null)
                cancelAnimation()
                visibility = View.GONE
            }
        }
        // As in the blue setter, looping is set even when the level hid the view.
        loop(true)
    }
}
