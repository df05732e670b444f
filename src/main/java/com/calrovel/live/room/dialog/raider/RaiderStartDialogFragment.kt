/*
 * Shows a centered notice that the treasure-hunt event has started, with highlighted phrases, and
 * closes it when the confirm image is tapped.
 */
package com.calrovel.live.room.dialog.raider

import android.text.Html

import com.quararen.living.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_fragment_raider_start.*

/**
 * 寻宝开始提示弹窗
 */
class RaiderStartDialogFragment : BaseDialogFragment() {

    var contentStr: String = ""


    override fun init() {
        // Html.fromHtml turns the font tags into colored spans, so the three highlighted phrases
        // share one color.
        tvContent.text = Html.fromHtml("<font color='#FFE33C'>夺宝奇兵</font>活动开始啦，参与" +
                "<font color='#FFE33C'>寻宝10次，</font>即有机会抽取" +
                "<font color='#FFE33C'>清明上河图碎片哦。</font>")
        ivConfirm.setOnClickListener {

            dismiss()
        }

    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_raider_start
    }

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }
}
