/*
 * Shows a coin result on an ImageView. showCoin waits 2s and sets the chosen coin frame, then
 * showCoinFrame hides the view 1s later, so the result is visible from 2s to 3s after the call.
 */
package com.quararen.living.util

import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.quararen.living.R

object CoinUtil {
    /**
     * Index 0 or 1 picks a face. Any other index throws, but only when the delayed frame is set.
     */
    private val coinImages = intArrayOf(
        R.drawable.chatting_coin_f, R.drawable.chatting_coin_z
    )

    private fun hideView(ivRocket: ImageView) {
        ivRocket.visibility = View.GONE
    }

    private fun showCoinFrame(ivCoin: ImageView, index: Int) {
        ivCoin.setImageResource(coinImages[index])
        //延迟1s使帧内容展示足够的时间
        Handler().postDelayed({
            hideView(ivCoin)
        }, 1000)
    }

    fun getCoinImages(): IntArray {
        return coinImages
    }

    fun showCoin(ivCoin: ImageView, index: Int) {
        Handler().postDelayed({
            showCoinFrame(ivCoin, index)
        }, 2000)
    }

}
