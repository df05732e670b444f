/*
 * View model that loads an agreement text for a numeric type through ConfigReposity inside
 * launchCommon and hands the string to the caller's callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.R
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.config.ConfigReposity

class AgreeMentVm(application: Application, argument: Bundle?) :
    BaseViewModel(application, argument) {


    /**
     * 获取隐私协议
     */
    fun getPrivacyAgreement(type: Int, callBack: LifeCircleCallBack<String>) {
        // The int type is sent as a string along with the app's banner_type string resource.
        // onSuccess is reached only if getAgreement returns without throwing.
        launchCommon({
            val res =
                getRepo2(ConfigReposity::class.java).getAgreement(
                    appContext.getString(R.string.banner_type),
                    type.toString()
                )
            callBack.onSuccess(res)

        })
    }
}
