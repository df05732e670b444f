/*
 * Shows a non-cancelable, centered PK overtime confirmation dialog that closes itself after about
 * thirty seconds. init starts a countdown coroutine in lifecycleScope and then wires both buttons.
 * Each button reports to mDefaultListener (negative or positive), cancels that countdown and
 * dismisses.
 */
package com.quararen.living.pk

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.fenrinor.happy_dialog.BaseDialogFragment
import com.quararen.living.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * pk加试倒计时
 */
class PkOvertimeSureDialog : BaseDialogFragment() {

    /**
     * Kept so either button can stop the pending auto-dismiss once the user has answered.
     */
    private var countDownJob: Job? = null

    init {
        applyCancelable(false)
        applyGravityStyle(Gravity.CENTER)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_pk_overtime_sure
    }

    override fun init() {
        startCountDown()

        view?.findViewById<TextView>(R.id.btnCancle)!!.setOnClickListener {
            onCancelClick(it)
        }
        view?.findViewById<TextView>(R.id.btnConfirm)!!.setOnClickListener {
            onConfirmClick(it)
        }
        dialog!!.window!!.attributes.windowAnimations =
            R.style.comDialogAnim
    }


    private fun startCountDown() {
        countDownJob = lifecycleScope.launch {
            var countDownTime = 30

            // countDownTime drops by one before each one-second delay and reaches 0 on the last of
            // the 30 passes, so the dialog dismisses after about 30 seconds; nothing on screen
            // shows the remaining time.
            for (index in 0 until 30) {
                countDownTime -= 1

                delay(1000)
                if(countDownTime == 0){
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun onCancelClick(view: View) {
        mDefaultListener?.onDialogNegativeClick(this, Any())
        countDownJob?.cancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        mDefaultListener?.onDialogPositiveClick(this, Any())
        countDownJob?.cancel()
        dismiss()
    }

}
