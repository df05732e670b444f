/*
 * Builds and shows a popup holding the notice text, right-aligned under an anchor view, as soon as
 * the object is constructed. The init block does all the work: it inflates and measures the
 * layout, configures this window, shows it, and when isEnterRoomShow is set starts a five-second
 * timer in the activity's lifecycle scope that dismisses it. dismiss also cancels that timer, so a
 * popup closed by hand does not get a second, delayed dismiss.
 */
package com.quararen.living.dialog

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.quararen.living.R
import com.scwang.smartrefresh.layout.util.DensityUtil
import kotlinx.android.synthetic.main.chatting_dialog_room_notice.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the room notice below [parent]; when [isEnterRoomShow] is set it dismisses itself after five seconds.
 */
class RoomNoticePopupWindow(
    private val context: AppCompatActivity,
    parent: View,
    notice: String,
    isEnterRoomShow: Boolean = false
) : PopupWindow() {

    private var noticeJob: Job? = null

    init {
        showNoticePopup(parent, notice, isEnterRoomShow)
    }

    private fun showNoticePopup(
        view: View,
        notice: String,
        isEnterRoomShow: Boolean
    ) {
        val root =
            View.inflate(context, R.layout.chatting_dialog_room_notice, null)
        root.notice_tv.text = notice
        // Measuring with UNSPECIFIED before showing fills contentView.measuredWidth, which the x
        // offset of showAsDropDown needs.
        root.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        val mShowAmountPopupWindow = this
        mShowAmountPopupWindow.contentView = root
        mShowAmountPopupWindow.width =
            RelativeLayout.LayoutParams.WRAP_CONTENT
        mShowAmountPopupWindow.height =
            RelativeLayout.LayoutParams.WRAP_CONTENT
        mShowAmountPopupWindow.isFocusable = true
        mShowAmountPopupWindow.isOutsideTouchable = true
        // A background drawable is set so taps outside can dismiss the window on older Android
        // versions, where isOutsideTouchable alone is not enough.
        mShowAmountPopupWindow.setBackgroundDrawable(BitmapDrawable())

        // With no window token the anchor is not attached and the popup is not shown, but the
        // timer below still starts.
        if (view.windowToken != null) {
            // The x offset lines up the right edges: a 300px popup under a 100px anchor gets x =
            // -200; y drops it 2dp below.
            mShowAmountPopupWindow.showAsDropDown(
                view, -contentView.measuredWidth + view.width,
                DensityUtil.dp2px(2f)
            )
        }
        mShowAmountPopupWindow.animationStyle =
            R.style.my_popupWindow_anim_style
        if (isEnterRoomShow) {
            // The job belongs to the activity's lifecycleScope, so it is cancelled if the activity
            // is destroyed first.
            noticeJob = context.lifecycleScope.launch {
                delay(5000)
                withContext(Dispatchers.Main) {
                    dismiss()
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Cancels the pending auto-dismiss; a null job means the timer was never started.
        noticeJob?.cancel()
    }
}
