/*
 * Wraps two InComeReposity calls, each made with the current login token inside launchCommon. Each
 * result goes straight to the caller's LifeCircleCallBack, not to LiveData, and nothing is kept
 * between calls.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.income.InComeReposity

/**
 * 钻石与幸运币互换
 */
class ExchangeCoinVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun loadDiamonds(lifeCircleCallBack: LifeCircleCallBack<DiamondsBean>) {
        launchCommon({
            lifeCircleCallBack.onSuccess(getRepo2(InComeReposity::class.java).getDiamonds(UserInfoManager.getLoginToken()))
        })
    }

    /** type 0: diamonds to lucky coins, 1: lucky coins to diamonds, one for one. */
    fun exchangeCoin(number: String, type: Int, lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        launchCommon({
            // type reaches the server as the string "0" or "1", and number is sent as typed, with
            // no check here.
            lifeCircleCallBack.onSuccess(
                getRepo2(InComeReposity::class.java).exchangeCoin(UserInfoManager.getLoginToken(), number, type.toString())
            )
        })
    }
}
