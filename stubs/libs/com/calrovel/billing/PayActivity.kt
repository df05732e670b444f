// Stand-in for the billing service behind the route /app/pay (recharge), which can't be had: a plain
// screen that shows the order (who pays, what for) and answers unpaid. Only a test's own call
// (PayActivity.paid = true) may make a payment go through; nothing here adds diamonds.
package com.calrovel.billing

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.base.helper.UserInfoManager

@Route(path = "/app/pay")
class PayActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = TextView(this).apply { text = "未支付" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@PayActivity).apply { text = "充值订单：用户 ${UserInfoManager.getUid()} 充值钻石" })
            addView(state)
            addView(Button(this@PayActivity).apply {
                text = "支付"
                setOnClickListener { state.text = if (paid) "已支付" else "支付未完成" }
            })
        })
    }

    companion object {
        /** Set only by a test's own call; otherwise every payment stays unpaid. */
        @JvmField
        var paid = false
    }
}
