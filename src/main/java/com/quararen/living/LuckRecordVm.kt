/*
 * Fetches one record bean for a luck id from the gift repository with the current login token and
 * hands it to the caller's callback, from within the block given to launchCommon.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.LuckRecordBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.git.GiftReposity

class LuckRecordVm(
    application: Application,
    bundle: Bundle?
) : BaseViewModel(application, bundle) {

    fun getLuckRecord(luckId: Int, lifeCircleCallBack: LifeCircleCallBack<LuckRecordBean>) {
        launchCommon({
            // luckId is sent as a decimal string, so 7 becomes "7".
            val bean = getRepo2(GiftReposity::class.java).getLuckRecord(UserInfoManager.instance.getLoginToken(), luckId.toString())
            lifeCircleCallBack.onSuccess(bean)
        })
    }


}
