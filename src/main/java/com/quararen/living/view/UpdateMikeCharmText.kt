/*
 * Refreshes one seat's charm label.
 */
package com.quararen.living.view

import android.widget.TextView
import com.quararen.base.utils.StringUtil

internal fun updateMikeCharmText(view: BaseMicView, i: Int) {//更新麦内魅力值
    val textView: TextView = view.mMicCharmTvs[i]!!
    // Uses mike, whereas refreshCapAndCharms uses own_mike.
    textView.text = StringUtil.formatCount(view.micList[i].mike)
}
