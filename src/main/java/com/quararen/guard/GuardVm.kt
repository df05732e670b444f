/*
 * Wraps RoomReposity calls for the guard screens: each request runs inside launchCommon or
 * launchDiamonds and writes its result to a LiveData that a screen observes. The three LiveData
 * are created lazily on first access and keep only the latest result.
 */
package com.quararen.guard

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.meldenix.vm.BaseViewModel
import com.quararen.base.been.BaseBean
import com.quararen.base.been.GuardBean
import com.quararen.base.been.GuardWeekRankBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.ext.launchDiamonds
import com.quararen.base.service.room.RoomReposity

/**
 * 守护相关接口
 * */
class GuardVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val guardInfoLiveData by lazy { MutableLiveData<GuardBean>() }

    val buyGuardLiveData by lazy { MutableLiveData<BaseBean>() }

    val guardRankListLiveData by lazy { MutableLiveData<List<GuardWeekRankBean>>() }

    /**
     * 加载守护信息
     * @param roomId 房间id
     *
     */
    fun loadGuardInfo(roomId: String) {
        launchCommon({
            // Each call replaces the previous value; GuardActivity observes it to redraw the page.
            guardInfoLiveData.value = getRepo2(RoomReposity::class.java).getGuardInfo(roomId)
        })
    }

    /**
     * 加载守护排行
     * @param roomId 房间id
     */
    fun loadGuardRankList(roomId :String) {
        launchCommon({
            guardRankListLiveData.value = getRepo2(RoomReposity::class.java).getGuardWeekRank(roomId)
        })
    }

    /**
     * 开通守护
     * @param roomId 房间id
     * @param type 守护类型
     */
    fun openGuard(roomId: String, type: String) {
        launchDiamonds({
            // The result is stored before the toast; GuardActivity's observer then reloads guard
            // info.
            buyGuardLiveData.value = getRepo2(RoomReposity::class.java).deleteRoomItem(roomId, type)
            toast("购买成功")
        }, {
            // The second block given to launchDiamonds opens the /app/pay route.
            ARouter.getInstance().build("/app/pay").navigation()
        })
    }
}
