/*
 * Shows one moment passed in the intent extra "dynamicData" and lets the user like or unlike it.
 * setViewData reads the DynamicBean, fills the views and wires the like button, which disables
 * itself and sends a request with 1 or 2 depending on is_point. The clickLike and clickUnLike
 * observers update the count and icon on code 200 and re-enable the button.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.DynamicBean
import kotlinx.android.synthetic.main.activity_dynamic.*

class DynamicActivity : SimpleBaseActivity() {
    // Set in setViewData and then changed by the observers; reading it before it is set throws.
    private lateinit var dynamicBean: DynamicBean

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    private val tabVM: TabViewModel by lazy {
        ViewModelProviders.of(this).get(TabViewModel::class.java)
    }


    override fun observeLiveData() {
        super.observeLiveData()
        tabVM.clickLike.observe(this, Observer {
            if (it.code == 200) {
                // The count is stored as a string, so it is parsed, incremented and written back;
                // for example "5" becomes "6".
                dynamicBean.point = (dynamicBean.point.toInt() + 1).toString()
                dynamicBean.is_point = 1
                tv_dynamic_like.setText(dynamicBean.point)
                tv_like.setImageResource(R.drawable.dynamic_icon_like)
                tv_like.setClickable(true)
            }
            // The button is re-enabled whatever the code, undoing the disable done in the click
            // handler.
            tv_like.setClickable(true)
        })
        tabVM.clickUnLike.observe(this, Observer {
            if (it.code == 200) {
                // Mirror of the like case: "6" becomes "5" and is_point becomes 2.
                dynamicBean.point = (dynamicBean.point.toInt() - 1).toString()
                dynamicBean.is_point = 2
                tv_dynamic_like.setText(dynamicBean.point)
                tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
                tv_like.setClickable(true)
            }
            tv_like.setClickable(true)
        })
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        dynamicBean = intent.getParcelableExtra<DynamicBean>("dynamicData")
        GlideHelper.loadCircleHead(iv_head, dynamicBean.avatar)
        GlideHelper.loadDefultImage(iv_dynamic_cover, dynamicBean.img)
        tv_name.setText(dynamicBean.nickname)
        tv_dynamic_like.setText(dynamicBean.point)
        tv_content.setText(dynamicBean.sign)
        if (dynamicBean.is_point == 1) {
            tv_like.setImageResource(R.drawable.dynamic_icon_like)
        } else {
            tv_like.setImageResource(R.drawable.dynamic_icon_unlike)
        }
        iv_back.setOnClickListener {
            finish()
        }
        tv_like.setOnClickListener {
            // The button stays disabled until a response arrives, so repeated taps send no extra
            // requests; 2 is sent when the moment is already liked, 1 otherwise.
            tv_like.setClickable(false)
            if (dynamicBean.is_point == 1) {
                tabVM.clickLike(dynamicBean.id, 2)
            } else {
                tabVM.clickLike(dynamicBean.id, 1)
            }
        }
    }

}
