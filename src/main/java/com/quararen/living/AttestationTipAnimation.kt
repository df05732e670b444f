/*
 * Shows the attention tip image and slides it in from the left over one second with an overshoot,
 * ending 5dp right of its laid-out position.
 */
package com.quararen.living

import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import com.scwang.smartrefresh.layout.util.DensityUtil

//显示认证引导动画
internal fun RoomActivity.showAttestationTipAnimation() {
    mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
        .visibility = View.VISIBLE
    // The slide starts one measured width to the left, so if the view has not been measured yet
    // its width is 0 and it moves only 5dp.
    val translateAnimation = TranslateAnimation(
        -mPresent.findViewById<ImageView>(R.id.attention_tip_iv).measuredWidth.toFloat(),
        DensityUtil.dp2px(5f).toFloat(),
        0f,
        0f
    )
    translateAnimation.duration = 1000
    translateAnimation.setInterpolator(this, android.R.anim.overshoot_interpolator)
    mPresent.findViewById<ImageView>(R.id.attention_tip_iv)
        .startAnimation(translateAnimation)
}
