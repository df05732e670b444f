/*
 * View model that fetches banner lists from ConfigReposity, either general or radio ones. Each
 * request runs inside launchCommon, and the resulting list goes straight to the caller's callback.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BannerBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.config.ConfigReposity

class BannerVm(application: Application, argument: Bundle?) :
    BaseViewModel(application, argument) {


    /**
     * 获取bannerList
     */
    fun getBanner(type: Int, callBack: LifeCircleCallBack<List<BannerBean>>) {
        // The type is sent as its decimal string, so 2 becomes "2".
        launchCommon({
            val res =
                getRepo2(ConfigReposity::class.java).getBanner(
                    type.toString()
                )
            callBack.onSuccess(res)

        })
    }

    /**
     * 获取电台bannerList
     */
    fun getRadioBanner(type: Int, callBack: LifeCircleCallBack<List<BannerBean>>) {
        launchCommon({
            // A fixed "1" is passed as the first argument, ahead of the type string.
            val res =
                getRepo2(ConfigReposity::class.java).getRadioBanner(
                    "1",
                    type.toString()
                )
            callBack.onSuccess(res)

        })
    }
}
