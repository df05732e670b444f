/*
 * Shows a centered, cancelable password prompt that formats input as characters separated by
 * spaces and, on confirm, strips the spaces and passes the result to the default listener. The
 * text watcher keeps the field in this spaced form, while the confirm handler enforces the length
 * rule before dismissing.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import kotlinx.android.synthetic.main.dialog_room_secret.*

class SecretDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_room_secret
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun init() {
        btnConfirm.setOnClickListener {
            val text = secret_pwd.text.toString().replace(" ", "")
            // After stripping spaces, only 6 to 8 characters pass; "1 2 3 4 5 " gives 5 and shows
            // the toast.
            if (text.length >= 9 || text.length <= 5) {
                context?.let {
                    Toast.makeText(it, R.string.secret_pwd_4, Toast.LENGTH_SHORT).show()
                }
            } else {
                mDefaultListener?.onDialogPositiveClick(this@SecretDialog, text)
                dismiss()
            }
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
        secret_pwd.isCursorVisible = false
        // Each edit rewrites the whole text, so the pre-edit snapshot in sb is what deletions are
        // cut from.
        secret_pwd.addTextChangedListener(object : TextWatcher {
            private var sb = ""
            override fun afterTextChanged(s: Editable?) {
                //随时光标定位到最后
                secret_pwd.setSelection(secret_pwd.text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                sb = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var len = sb.length
                // A count of 0 means a deletion; from "1 2 3 " it drops two characters, leaving "1
                // 2 ".
                if (count == 0) {
                    if (len > 1) {
                        //删除时去掉最后一个字符及其后的空格
                        len -= 2
                        secret_pwd.setText(sb.substring(0, len))
                    } else if (len == 1) {
                        secret_pwd.setText("")
                    }
                }
                if (count == 1) {
                    //输入后在字符后追加空格
                    secret_pwd.setText(s.toString() + " ")
                }
            }

        })
    }

}
