/*
 * Fetches a rank list for one luck id from the gift repository, using the logged-in user's token,
 * and passes it to the caller's callback; the work runs inside the block given to launchCommon.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.LuckRankBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.git.GiftReposity

class LuckRankVm(
    application: Application,
    bundle: Bundle?
) : BaseViewModel(application, bundle) {

    fun getLuckRecord(luckId: Int, lifeCircleCallBack: LifeCircleCallBack<List<LuckRankBean>>) {
        launchCommon({
            val list = getRepo2(GiftReposity::class.java).getLuckRankList(UserInfoManager.instance.getLoginToken(), luckId.toString())
            // Reached only if the fetch returns without throwing.
            lifeCircleCallBack.onSuccess(list)
        })
    }
}
