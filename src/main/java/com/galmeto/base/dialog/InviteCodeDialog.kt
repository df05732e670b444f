/*
 * Shows a dialog with a code input field, a confirm button that passes the typed text to the
 * registered listener and then closes, and a skip button that only closes.
 */
package com.galmeto.base.dialog

import android.widget.EditText
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class InviteCodeDialog : BaseDialogFragment() {

    /**
     * setOnInviteCodeListener must be called before confirm is tapped, otherwise the code is not delivered.
     * The listener is not kept across recreation.
     */
    private lateinit var mListener:OnInviteCodeListener

    override fun getViewLayoutId(): Int {
        return R.layout.invite_code_dialog
    }

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Checking isInitialized avoids the exception that reading an unset lateinit throws;
            // the dialog dismisses either way, and an empty input is passed on as an empty string.
            if (::mListener.isInitialized) {
                mListener.onConfirm(requireView().findViewById<EditText>(R.id.etInputCode).text.toString())
            }
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Gravity is applied on every start instead of once in an initializer.
        applyGravityStyle(GravityEnum.Center)
    }

    fun setOnInviteCodeListener(listener:OnInviteCodeListener):InviteCodeDialog{
        this.mListener=listener
        return this
    }

    interface OnInviteCodeListener{
        fun onConfirm(code:String)
    }
}
