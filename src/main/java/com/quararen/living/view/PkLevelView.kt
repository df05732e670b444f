/*
 * Shows one team's PK level as an icon with an "LV" label, inflating its layout lazily on first
 * access and adding it as the only child in both constructors. setLevel picks the red or blue icon
 * set and aligns the label to that team's side. setPkImage and setPkText can instead replace the
 * icon with a loaded image or set arbitrary label text.
 */
package com.quararen.living.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quararen.base.utils.ImgUtil
import com.quararen.living.R

class PkLevelView : FrameLayout {

    /**
     * Inflated on first read of view, which each constructor triggers through addView.
     */
    private val viewLazy = lazy {
        View.inflate(
            context, R.layout.chatting_widget_level_view, null
        )
    }

    constructor(context: Context) : super(context) {
        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(view)
    }

    val view: View
        get() = viewLazy.value

    /**
     * team : red 0  blue 1
     */
    fun setLevel(team: Int, level: Int) {
        // The label is updated for any level, but only levels 0 through 5 change the icon; other
        // values leave the previous icon in place.
        view.findViewById<TextView>(R.id.tv_pk_level).text = "LV$level"
        // Team 0 is red; any other value, not just 1, takes the blue branch.
        if (team == 0) {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Red labels align left and blue labels align right, so the two badges mirror each
            // other. New LinearLayout params are set on each call, replacing whatever the layout
            // declared.
            layoutParams.gravity = Gravity.LEFT
            view.findViewById<TextView>(R.id.tv_pk_level).layoutParams = layoutParams
            // Level n selects the red arms drawable with the same number.
            when (level) {
                0 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.red_arms0)
                }

                1 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.red_arms1)
                }

                2 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.red_arms2)
                }

                3 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.red_arms3)
                }

                4 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.red_arms4)
                }

                5 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.red_arms5)
                }

            }

        } else {
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Right alignment for the blue side, the mirror image of the red branch.
            layoutParams.gravity = Gravity.RIGHT
            view.findViewById<TextView>(R.id.tv_pk_level).layoutParams = layoutParams
            // Level n selects the blue arms drawable with the same number.
            when (level) {
                0 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.blue_arms0)
                }

                1 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.blue_arms1)
                }

                2 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.blue_arms2)
                }

                3 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.blue_arms3)
                }

                4 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.blue_arms4)
                }

                5 -> {
                    view.findViewById<ImageView>(R.id.iv_pk_level)
                        .setImageResource(R.drawable.blue_arms5)
                }

            }
        }

    }

    /**
     * Loads a remote image into the same icon slot setLevel uses, so whichever of the two runs
     * last decides the icon.
     */
    fun setPkImage(imgUrl: String) {
        ImgUtil.loadImage(context, imgUrl, view.findViewById<ImageView>(R.id.iv_pk_level))
    }


    /**
     * Writes the text as given, without the "LV" prefix setLevel adds.
     */
    fun setPkText(level: String) {
        view.findViewById<TextView>(R.id.tv_pk_level).text = level
    }


    /**
     * Intentionally empty; the view holds no resources to release.
     */
    fun onClear() {

    }
}
