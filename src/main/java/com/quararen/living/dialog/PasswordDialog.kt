/*
 * Shows a password prompt that cannot be cancelled by the user and passes either the typed text or
 * a cancel to the caller's ClickListener. No code here dismisses the dialog, so the listener
 * receives the dialog instance and decides when to close it.
 */
package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import com.quararen.living.R

class PasswordDialog(
    private var context: Context,
    private var listener: ClickListener
) : Dialog(context, R.style.common_dialog) {

    interface ClickListener {
        fun onConfirm(dialog: PasswordDialog, pswEdit: String)
        fun onCancel(dialog: PasswordDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_chat_password)
        // Back presses and outside touches are ignored, so only the two buttons end the prompt.
        setCancelable(false)
        //右键点击事件
        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            // Reads the field at click time, so empty input arrives as an empty string rather than
            // null.
            listener.onConfirm(this, findViewById<EditText>(R.id.chat_password_et).text.toString())
        }
        //左键点击事件
        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            listener.onCancel(this)
        }
    }
}
