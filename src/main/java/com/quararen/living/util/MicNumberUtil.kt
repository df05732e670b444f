/*
 * Shows a mic number on an ImageView. showMicNumber waits 2s and sets the chosen image, then
 * showMicNumberFrame hides the view 1s later.
 */
package com.quararen.living.util

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.quararen.living.R

object MicNumberUtil {
    /**
     * Index 0..7 maps to numbers 1..8; for example, index 4 shows chatting_mic_number_5.
     */
    private val micNumberImages = intArrayOf(
        R.drawable.chatting_mic_number_1, R.drawable.chatting_mic_number_2,
        R.drawable.chatting_mic_number_3, R.drawable.chatting_mic_number_4,
        R.drawable.chatting_mic_number_5, R.drawable.chatting_mic_number_6,
        R.drawable.chatting_mic_number_7, R.drawable.chatting_mic_number_8
    )

    private fun hideView(ivRocket: ImageView) {
        ivRocket.visibility = View.GONE
    }


    private fun showMicNumberFrame(ivRocket: ImageView, index: Int) {
        ivRocket.setImageResource(micNumberImages[index])
        //延迟1s使帧内容展示足够的时间
        Handler().postDelayed({
            hideView(ivRocket)
        }, 1000)
    }

    fun getMicNumberImages(): IntArray {
        return micNumberImages
    }

    /**
     * Any other index throws only when the delayed frame runs, 2s after this call. The callback is
     * posted on the calling thread's Looper.
     */
    fun showMicNumber(ivMicNumber: ImageView, index: Int) {
        Handler().postDelayed({
            showMicNumberFrame(ivMicNumber, index)
        }, 2000)
    }

}
