/*
 * Bottom sheet for choosing one of eight mic slots and a countdown length. Each choice lives both
 * in the pos and time fields and in which button is selected. The defaults are the first slot and
 * one minute. tvGoTime swaps the slot buttons for the time options, and cancel swaps them back
 * without undoing the chosen time. Confirm passes pos and time to the listener. The listener must
 * be set through setCountDownListener before confirm is tapped, or the lateinit access throws. The
 * dialog does not dismiss itself on confirm.
 */
package com.quararen.living.dialog

import android.view.View
import com.fenrinor.vmannotation.VmType
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.living.R
import com.quararen.living.RoomVm
import kotlinx.android.synthetic.main.room_dialog_count_time.*

class RoomCountTimeDialog : BaseBottomDialog(){
    // Zero-based slot index, 0 to 7, matching btnMic1 to btnMic8.
    var pos = 0
    // Countdown length in seconds: 60, 120, 180 or 240.
    var time = 60
    @vm(vmType = VmType.FROM_ACTIVITY)
    lateinit var roomVm: RoomVm

    // Not set by the dialog itself. Only setCountDownListener assigns it.
    lateinit var mLister: OnUserCountDownTimeLister

    override fun getViewLayoutId() = R.layout.room_dialog_count_time

    override fun initViewData() {

        // The initial highlight must match the default values of pos and time.
        btnMic1.isSelected = true
        tv1Min.isSelected = true

        // Each button clears all eight and then selects itself, so only one slot stays
        // highlighted.
        btnMic1.setOnClickListener {
            resetMicButtons(); btnMic1.isSelected =true
            pos = 0
        }

        btnMic2.setOnClickListener {
            resetMicButtons();btnMic2.isSelected =true
            pos = 1
        }

        btnMic3.setOnClickListener {
            resetMicButtons();btnMic3.isSelected =true
            pos = 2
        }

        btnMic4.setOnClickListener {
            resetMicButtons();btnMic4.isSelected =true
            pos = 3
        }

        btnMic5.setOnClickListener {
            resetMicButtons();btnMic5.isSelected =true
            pos = 4
        }

        btnMic6.setOnClickListener {
            resetMicButtons();btnMic6.isSelected =true
            pos = 5
        }

        btnMic7.setOnClickListener {
            resetMicButtons();btnMic7.isSelected =true
            pos = 6
        }

        btnMic8.setOnClickListener {
            resetMicButtons();btnMic8.isSelected =true
            pos = 7
        }

        tvGoTime.setOnClickListener { showTimeLayout() }
        tvCancel.setOnClickListener { showButtonLayout() }

        // For example, tapping tv3Min leaves only it selected, sets time to 180 and changes the
        // tvGoTime label to 3分钟.
        tv1Min.setOnClickListener { resetTimeButtons();tv1Min.isSelected = true;time = 60;tvGoTime.text = "1分钟" }
        tv2Min.setOnClickListener { resetTimeButtons();tv2Min.isSelected = true;time = 120;tvGoTime.text = "2分钟" }
        tv3Min.setOnClickListener { resetTimeButtons();tv3Min.isSelected = true;time = 180;tvGoTime.text = "3分钟" }
        tv4Min.setOnClickListener { resetTimeButtons();tv4Min.isSelected = true;time = 240;tvGoTime.text = "4分钟" }

        // Sends whatever pos and time hold at that moment, even if the user never changed them.
        tvConfirm.setOnClickListener {
            mLister.onCountDownSelected(pos,time)
        }
    }

    private fun resetMicButtons() {
        btnMic1.isSelected = false
        btnMic2.isSelected = false
        btnMic3.isSelected = false
        btnMic4.isSelected = false
        btnMic5.isSelected = false
        btnMic6.isSelected = false
        btnMic7.isSelected = false
        btnMic8.isSelected = false
    }

    private fun resetTimeButtons() {
        tv1Min.isSelected = false
        tv2Min.isSelected = false
        tv3Min.isSelected = false
        tv4Min.isSelected = false
    }

    private fun showButtonLayout() {
        buttonLayout.visibility = View.VISIBLE
        timeLayout.visibility = View.GONE
    }

    private fun showTimeLayout() {
        buttonLayout.visibility = View.GONE
        timeLayout.visibility = View.VISIBLE
    }

    override fun observeLiveData() {
    }

    fun setCountDownListener(onUserCountDownTimeLister: OnUserCountDownTimeLister) {
        this.mLister = onUserCountDownTimeLister
    }

    // timeS receives the time field, in seconds.
    interface OnUserCountDownTimeLister {
        fun onCountDownSelected(pos: Int, timeS :Int)
    }

}
