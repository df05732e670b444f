/*
 * Redraws mic caps and charm badges from the mic lists held by view.
 */
package com.quararen.living.view

import android.view.View
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.living.R
import org.jetbrains.anko.backgroundResource

internal fun refreshCapAndCharms(view: BaseMicView) {
    for (i in 0..view.mMicCaps.size - 1) {
        // sortedMics[0] must exist. Only the mic whose index equals its type−1 shows a cap, and
        // only when own_mike is positive.
        if (view.sortedMics[0].own_mike > 0 && view.sortedMics[0].type -1== i) {
            view.mMicCaps[i]!!.visibility = View.VISIBLE
            ImgUtil.loadHatImage(view.context, view.sortedMics[0].hat, view.mMicCaps[i]!!)
        } else {
            view.mMicCaps[i]!!.visibility = View.GONE
        }
    }
    // mMicCharmTvs and mMicCharmBg need at least micList.size entries.
    for (i in 0..view.micList.size - 1) {
        view.mMicCharmTvs[i]!!.text = StringUtil.formatCount(view.micList[i].own_mike)
        // Zero or more gives the red icon and background, a negative value the blue ones.
        view.mMicCharmTvs[i]!!.setCompoundDrawablesRelativeWithIntrinsicBounds(if (view.micList[i].own_mike >= 0) R.drawable.chatting_icon_charm_red else R.drawable.chatting_icon_charm_blue, 0, 0, 0)
        view.mMicCharmBg[i].backgroundResource = if (view.micList[i].own_mike >= 0) R.drawable.chatting_bg_charm else R.drawable.chatting_bg_charm_blue
    }
}
