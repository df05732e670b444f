/*
 * Fetches one chest's explanation from RoomReposity inside launchCommon and publishes it through
 * explainData. The screen sees explainData read-only through getExplainData. Each loadExplain call
 * replaces the previous value, so observers see the last chest that was loaded.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meldenix.vm.BaseViewModel
import com.quararen.base.been.ExplainBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.room.RoomReposity

/**
 * 宝箱说明：每个宝箱能开出的礼物和概率
 */
class ChestExplainVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val explainData = MutableLiveData<CommonParseModel<ExplainBean>>()

    fun getExplainData(): LiveData<CommonParseModel<ExplainBean>> = explainData

    /** Chest ids run 1..6, in the order of the dialog's tabs. */
    fun loadExplain(id: Int) {
        launchCommon({
            explainData.value = getRepo2(RoomReposity::class.java).getExplain(id)
        })
    }
}
