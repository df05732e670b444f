/*
 * Shows a bottom-anchored dialog with the top three entries of a winning list. init plays a title
 * animation, then fills three fixed slots with the avatar, nickname, ID, formatted award and win
 * count taken from award_list positions 0, 1 and 2. The close button dismisses the dialog, and
 * onStart places the window at the bottom.
 */
package com.galmeto.base.dialog

import com.galmeto.base.R
import com.galmeto.base.bean.SportWinningModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.numberFormat
import kotlinx.android.synthetic.main.dialog_winning_rank.*

class WinningRankDialog(val data: SportWinningModel) : BaseDialogFragment() {

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_winning_rank
    }

    override fun init() {
        // The asset folder is set before the animation JSON is loaded, so images that the JSON
        // refers to are looked up in that folder.
        lottieTitle.imageAssetsFolder = "images/winning"
        lottieTitle.setAnimation("json/winning.json")
        lottieTitle.playAnimation()

        // 加载头像
        GlideHelper.loadCircle(ivRankAvatar, data.award_list[0].avatar)
        GlideHelper.loadCircle(ivRankAvatar2, data.award_list[1].avatar)
        GlideHelper.loadCircle(ivRankAvatar3, data.award_list[2].avatar)

        tvRankName.text = data.award_list[0].nickname
        tvRankName2.text = data.award_list[1].nickname
        tvRankName3.text = data.award_list[2].nickname
        tvRankID.text = "ID: ${data.award_list[0].uid}"
        tvRankID2.text = "ID: ${data.award_list[1].uid}"
        tvRankID3.text = "ID: ${data.award_list[2].uid}"
        tvRankScore.text = data.award_list[0].award.numberFormat()
        tvRankScore2.text = data.award_list[1].award.numberFormat()
        tvRankScore3.text = data.award_list[2].award.numberFormat()
        tvRankTime.text = data.award_list[0].win_num.toString()
        tvRankTime2.text = data.award_list[1].win_num.toString()
        tvRankTime3.text = data.award_list[2].win_num.toString()

        ivClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Gravity is applied after super.onStart, once the dialog window exists.
        applyGravityStyle(GravityEnum.Bottom)

    }
}
