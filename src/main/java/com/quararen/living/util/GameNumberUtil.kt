/*
 * Shows a three-digit game result over a game icon inside a ConstraintLayout. showGameNumber waits
 * 2s, then buildNumberLayout sets the icon and builds a horizontal row of orange, green and red
 * digit images. It adds that row to the layout, centred horizontally near the icon's bottom. One
 * second later, removeNumberLayout hides the icon and removes the row, so each result shows for
 * 1s.
 */
package com.quararen.living.util

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil

object GameNumberUtil {
    /**
     * Each colour array maps index 0..5 to digits 1..6, and a digit d in the string uses index d -
     * 1.
     */
    private val orangeNumberImages = intArrayOf(
        R.drawable.chatting_game_number_orange_1, R.drawable.chatting_game_number_orange_2,
        R.drawable.chatting_game_number_orange_3, R.drawable.chatting_game_number_orange_4,
        R.drawable.chatting_game_number_orange_5, R.drawable.chatting_game_number_orange_6
    )

    private val greenNumberImages = intArrayOf(
        R.drawable.chatting_game_number_green_1, R.drawable.chatting_game_number_green_2,
        R.drawable.chatting_game_number_green_3, R.drawable.chatting_game_number_green_4,
        R.drawable.chatting_game_number_green_5, R.drawable.chatting_game_number_green_6
    )

    private val redNumberImages = intArrayOf(
        R.drawable.chatting_game_red_number_1, R.drawable.chatting_game_red_number_2,
        R.drawable.chatting_game_red_number_3, R.drawable.chatting_game_red_number_4,
        R.drawable.chatting_game_red_number_5, R.drawable.chatting_game_red_number_6
    )

    fun getGreenNumberImages(): IntArray {
        return greenNumberImages
    }

    fun getOrangeNumberImages(): IntArray {
        return orangeNumberImages
    }

    fun getRedNumberImages(): IntArray {
        return redNumberImages
    }

    /**
     * gameNumberStr needs at least three characters, each a digit from 1 to 6. A '0' gives index
     * -1, and a non-digit makes toInt throw NumberFormatException. When offSetFlag is true, the
     * middle digit gets 3dp padding and the row sits 15dp above the icon's bottom; otherwise these
     * are 1dp and 10dp.
     */
    private fun buildNumberLayout(
        ivGame: ImageView,
        gameNumberStr: String,
        offSetFlag: Boolean,
        cl: ConstraintLayout
    ) {
        ivGame.setImageResource(R.drawable.chatting_game_icon)
        //创建LinearLayout给其设置以下属性后装入几个动态创建的数字ImageView,最后将此容器装入constraintLayout
        val ll = LinearLayout(ivGame.context).apply {
            // The ConstraintSet below refers to the row only through this fixed id.
            id = R.id.game_number_layout
            orientation = LinearLayout.HORIZONTAL

        }
        //加载数字
        for (i in 0..2) {
            val iv = ImageView(ivGame.context)
            // For example, "351" gives orange index 2 (digit 3), green index 4 (digit 5) and red
            // index 0 (digit 1).
            when (i) {
                0 -> {
                    iv.setImageResource(
                        orangeNumberImages[gameNumberStr[i].toString().toInt() - 1]
                    )
                }
                1 -> {
                    iv.setImageResource(
                        greenNumberImages[gameNumberStr[i].toString().toInt() - 1]
                    )
                    //设置运气数字的左右padding
                    iv.setPadding(
                        DensityUtil.dp2px(
                            if (offSetFlag) 3F else 1F
                        ), 0, DensityUtil.dp2px(
                            if (offSetFlag) 3F else 1F
                        ), 0
                    )
                }
                else -> {
                    iv.setImageResource(
                        redNumberImages[gameNumberStr[i].toString().toInt() - 1]
                    )

                }
            }
            //先将容器添加到ConstraintLayout
            ll.addView(iv)
            // Only after the third digit (i = 2) is the row added and constrained, so the centring
            // and the removal happen once per call.
            if (i + 1 > 2) {
                cl.addView(ll)
            } else {
                continue
            }
            //数字居中
            val cs = ConstraintSet()
            cs.connect(ll.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.connect(ll.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            // The row's bottom is tied to the icon's bottom with a margin.
            cs.connect(
                ll.id,
                ConstraintSet.BOTTOM,
                ivGame.id,
                ConstraintSet.BOTTOM,
                DensityUtil.dp2px(if (offSetFlag) 15F else 10F)
            )
            cs.constrainHeight(ll.id, ConstraintSet.WRAP_CONTENT)
            cs.constrainWidth(ll.id, ConstraintSet.WRAP_CONTENT)
            // The set is applied after addView, because it constrains the row by id as a child of
            // cl.
            cs.applyTo(cl)
            // The callback keeps this row's reference, so it removes only the row built by this
            // call.
            Handler().postDelayed({
                removeNumberLayout(ivGame, cl, ll)
            }, 1000)
        }
    }

    fun showGameNumber(
        ivGame: ImageView,
        cl: ConstraintLayout,
        gameNumberStr: String,
        offSetFlag: Boolean
    ) {
        Handler().postDelayed({
            buildNumberLayout(ivGame, gameNumberStr, offSetFlag, cl)
        }, 2000)
    }

    /**
     * The icon stays GONE afterwards, and a later buildNumberLayout sets its image but not its
     * visibility.
     */
    private fun removeNumberLayout(ivGame: ImageView, cl: ConstraintLayout, ll: LinearLayout) {
        ivGame.visibility = View.GONE
        cl.removeView(ll)
    }

}
