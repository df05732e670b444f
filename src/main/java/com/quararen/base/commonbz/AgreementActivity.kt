package com.quararen.base.commonbz

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.vmannotation.vm
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.BaseActivity
import com.quararen.base.R

/** An agreement or rules page, its text from the server by type (2: the making-friends rules). */
@Route(path = "/common/agreement")
class AgreementActivity : BaseActivity() {
    @vm
    lateinit var agreeMentVm: AgreeMentVm

    @Autowired
    @JvmField
    var type: Int = 0

    override fun getLayoutId(): Int = R.layout.activity_agreement

    override fun initViewData() {
        super.initViewData()
        ARouter.getInstance().inject(this)
        agreeMentVm.getPrivacyAgreement(type, LifeCircleCallBack(lifecycle) {
            findViewById<TextView>(R.id.tv_agreement).text = it
        })
    }

    override fun observeLiveData() {
    }
}
