/*
 * Exposes FollowFansReposity's home page, gift wall, follow, fans, room entry and manager list
 * requests to the UI as LiveData. Each method subscribes once and, on success, assigns the reply
 * to the lazily created property of the same name, so a screen observes that property and then
 * calls the method. Kotlin lets a property and a function share a name, and inside each method the
 * bare name refers to the LiveData. On failure only getManagerGroupList posts null, while the
 * others just log and leave the last value in place.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity

class FollowAndFansViewModel(application: Application) : BaseViewModel(application) {

    val getHomePageInfo by lazy { MutableLiveData<CommonParseModel<UserInfoModel>>() }

    val giftWallList by lazy { MutableLiveData<CommonListResult<GiftWallModel>>() }

    val getFollowList by lazy { MutableLiveData<CommonListResult<CpncernModel>>() }

    val getFansList by lazy { MutableLiveData<CommonListResult<CpncernModel>>() }
    val addFollow by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val cancelFollow by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val getManagerGroupList by lazy { MutableLiveData<CommonListResult<MangerModel>>() }
    val enterModelLiveData by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }

    fun getHomePageInfo(uid: String, muid: String, iscryptshow: String) {
        getRepo(FollowFansReposity::class.java).getHomePageInfo(uid, muid, iscryptshow).subscribe({
            getHomePageInfo.value = it
        }, {
            LogUtil.log("请求主页信息失败")
        })
    }

    /**
     * addFollow and cancelFollow send the same setFollow request with the caller's arguments and
     * differ only in which LiveData gets the reply, so whether it follows or unfollows must come
     * from the arguments.
     */
    fun addFollow(uid: String, followuid: String, type: String, rename: String) {
        getRepo(FollowFansReposity::class.java).setFollow(uid, followuid, type, rename).subscribe({
            addFollow.value = it
        }, {
            LogUtil.log("关注失败")
        })
    }

    fun cancelFollow(uid: String, followuid: String, type: String, rename: String) {
        getRepo(FollowFansReposity::class.java).setFollow(uid, followuid, type, rename).subscribe({
            cancelFollow.value = it
        }, {
            LogUtil.log("取消关注失败")
        })
    }

    fun enterroom(rid: String, secret: String) {
        // The user id comes from UserInfoManager, not a parameter, so callers pass only the room
        // id and secret.
        getRepo(FollowFansReposity::class.java).enterroom(UserInfoManager.getUserIdtoString(), rid, secret).subscribe({
            enterModelLiveData.value = it
        }, {
            LogUtil.log("进入房间失败")
        })
    }
    fun getGiftWallList(uid: String, page: Int) {
        getRepo(FollowFansReposity::class.java).getGiftWallList(uid, page)
                .subscribe({
                    giftWallList.value = it
                }, {
                    // Errors here are printed rather than logged, and giftWallList keeps its last
                    // value.
                    it.printStackTrace()
                })
    }

    fun getFollowList(uid: String, mid: String, cpi: Int) {
        getRepo(FollowFansReposity::class.java).getFollowList(uid, mid, cpi).subscribe({
            // The response's total is overwritten with the requested page, so observers read it as
            // that page number: cpi 2 gives total "2", whatever the server sent.
            it.total = cpi.toString()
            getFollowList.value = it
        }, {
            LogUtil.log("请求列表失败")
        })
    }

    fun getgetFansList(uid: String, mid: String, cpi: Int) {
        getRepo(FollowFansReposity::class.java).getFansList(uid, mid, cpi).subscribe({
            // Same page override as getFollowList, with the result going to getFansList.
            it.total = cpi.toString()
            getFansList.value = it
        }, {
            LogUtil.log("请求列表失败")
        })
    }

    @SuppressLint("CheckResult")
    fun getManagerGroupList(uid: String, adminUid: String, command: String, type: String,
                            dellUid: String, cpi: String) {
        getRepo(FollowFansReposity::class.java).getGroupManageList(uid, adminUid, command, type, dellUid, cpi)
            .subscribe({
                getManagerGroupList.value = it

            }, {

                // Posting null tells observers the request failed, so they must accept a null
                // list.
                getManagerGroupList.value = null
                LogUtil.log("管理员操作请求失败")
            })
    }
}
