/*
 * Asks for a WeChat ID and passes non-empty input to the listener set by the caller.
 */
package com.galmeto.base.dialog

import android.text.TextUtils
import android.view.Gravity
import com.quararen.base.BaseDialogFragment
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import kotlinx.android.synthetic.main.dialog_wechat.*

/**
 * 微信弹窗
 */
class WeChatDialog : BaseDialogFragment() {

    lateinit var listener: (weChatId: String) -> Unit

    init {
        applyGravityStyle(Gravity.CENTER)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_wechat
    }

    override fun initViewData() {
        tv_ok.setOnClickListener {
            // Only an empty string is rejected, so whitespace passes; the dialog stays open after
            // calling the listener.
            if (TextUtils.isEmpty(et_content.text.toString())) {
                ToastUtil.show(context, "请输入微信号")
            } else {
                listener.invoke(et_content.text.toString())
            }
        }
    }
}
