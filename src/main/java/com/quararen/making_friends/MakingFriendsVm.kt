/*
 * Loads the friend-making list for the broadcast fragment and sends new broadcasts through
 * RoomReposity after checking the input.
 */
package com.quararen.making_friends

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MakeFriendBean
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity

class MakingFriendsVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val makeFriendsMsgLiveData by lazy { MutableLiveData<List<MakeFriendBean>>() }

    fun sendBroadcastMsg(type: String, content: String, lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        // For type 1, a user with certification 1 whose identify_status is not 2 is stopped with a
        // toast before any request.
        if (type == "1") {
            val userInfo = UserInfoManager.userInfo
            if (userInfo?.certification == 1 && UserInfoManager.userInfo?.identify_status != 2) {
                toast("请完成填写防沉迷信息")
                return
            }
        }
        // Empty content is rejected with a toast, so no request is made.
        if (content.isEmpty()) {
            toast("交友内容不能为空哦~")
            return
        }
        launchCommon {
            val bean = getRepo(RoomReposity::class.java).verifyRoomAccess(content, type)
            // After verifyRoomAccess returns, the local balance drops by the configured
            // headline_cost for every type, then the caller's callback gets the returned bean.
            UserInfoManager.userGiftInfo.accountBalance -= EnvironmentConfig.getInstance().appConfig.headline_cost.toLong()
            lifeCircleCallBack.onSuccess(bean)
        }
    }

    fun getMakeFriendsMsgList() {
        launchCommon {
            // The fragment observes this LiveData and replaces its list with each value.
            makeFriendsMsgLiveData.value = getRepo(RoomReposity::class.java).getMakeFriendList()
        }
    }
}
