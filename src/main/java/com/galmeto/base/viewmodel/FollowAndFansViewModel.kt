/*
 * Serves the follow, fans, profile, gift-wall and admin-group screens. Each call is forwarded to
 * FollowFansReposity and the response is stored in a matching LiveData. Callers pass user ids
 * explicitly, except enterroom, which reads the current user from UserInfoManager. Errors are only
 * logged or printed, so observers get nothing on failure; the one exception is
 * getManagerGroupList, which pushes null. The two paged list methods overwrite the response's
 * total with the requested page index before publishing.
 */
package com.galmeto.base.viewmodel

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
    /**
     * Property names double as method names in this class. Kotlin allows a val and a fun with the
     * same name, so getHomePageInfo the property is this LiveData and getHomePageInfo(...) is the
     * request that fills it.
     */
    val getHomePageInfo by lazy {
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }

    val giftWallList by lazy {
        MutableLiveData<CommonListResult<GiftWallModel>>()
    }

    val getFollowList by lazy {
        MutableLiveData<CommonListResult<CpncernModel>>()
    }

    val getFansList by lazy {
        MutableLiveData<CommonListResult<CpncernModel>>()
    }

    val addFollow by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val cancelFollow by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    val getManagerGroupList by lazy {
        MutableLiveData<CommonListResult<MangerModel>>()
    }

    val enterModelLiveData by lazy{
        MutableLiveData<CommonParseModel<NewEnterModel>>()
    }

    /**
     * The follow request carries whatever type and rename values the caller gives.
     */
    fun addFollow(uid:String,followuid:String,type:String,rename:String) {
        getRepo(FollowFansReposity::class.java)
                .setFollow(uid,followuid,type,rename)
                .subscribe({
                    addFollow.value = it
                },{
                    LogUtil.log("关注失败")
                })
    }

    /**
     * This calls the same setFollow request as addFollow, so the arguments, not this method,
     * decide what the server does; only the target LiveData differs.
     */
    fun cancelFollow(uid:String,followuid:String,type:String,rename:String) {
        getRepo(FollowFansReposity::class.java)
                .setFollow(uid,followuid,type,rename)
                .subscribe({
                    cancelFollow.value = it
                },{
                    LogUtil.log("取消关注失败")
                })
    }

    /**
     * The current user id comes from UserInfoManager, while the room id and its secret come from
     * the caller.
     */
    fun enterroom(rid:String,secret:String){
        getRepo(FollowFansReposity::class.java)
            .enterroom(UserInfoManager.getUserIdtoString(),rid,secret)
            .subscribe({
                enterModelLiveData.value = it
            },{
                LogUtil.log("进入房间失败")
            })
    }

    fun getFollowList(uid:String,mid:String,cpi:Int){
        getRepo(FollowFansReposity::class.java)
                .getFollowList(uid,mid,cpi)
                .subscribe({
                    // The server's total is replaced with the requested page index; for example,
                    // cpi = 3 stores "3". Observers therefore read the page number from total, not
                    // a count.
                    it.total = cpi.toString()
                    getFollowList.value = it
                },{
                    LogUtil.log("请求列表失败")
                })
    }

    fun getHomePageInfo(uid:String,muid:String,iscryptshow:String){
        getRepo(FollowFansReposity::class.java)
                .getHomePageInfo(uid,muid,iscryptshow)
                .subscribe({
                    getHomePageInfo.value = it
                },{
                    LogUtil.log("请求主页信息失败")
                })
    }

    @SuppressLint("CheckResult")
    fun getManagerGroupList(uid:String,adminUid:String,command:String,type:String,dellUid:String,cpi:String){
        getRepo(FollowFansReposity::class.java)
            .getGroupManageList(uid,adminUid,command,type,dellUid,cpi)
            .subscribe(
                {
                    getManagerGroupList.value = it
                },{
                    // Because null is pushed on failure, observers of getManagerGroupList must
                    // accept a null result, unlike the other LiveData in this class.
                    getManagerGroupList.value = null
                    LogUtil.log("管理员操作请求失败")
                }
            )
    }

    fun getgetFansList(uid:String,mid:String,cpi:Int){
        getRepo(FollowFansReposity::class.java)
            .getFansList(uid,mid,cpi)
            .subscribe({
                // This is the same page-index overwrite of total as in getFollowList, published to
                // getFansList instead.
                it.total = cpi.toString()
                getFansList.value = it
            },{
                LogUtil.log("请求列表失败")
            })
    }
    fun getGiftWallList(uid:String,page:Int){
        getRepo(FollowFansReposity::class.java).getGiftWallList(uid,page).subscribe({
            giftWallList.value = it
        },{
            // A gift wall failure only prints the stack trace, so giftWallList keeps its last
            // value.
            it.printStackTrace()
        })
    }


}
