/*
 * Wraps user-account repository calls for screens: each public method starts a coroutine through
 * one of the launch helpers, gets a UserReposity via getRepo2, and hands the result to a
 * LifeCircleCallBack, to the shared user LiveData, or to both. Profile loads write the fetched
 * user into UserInfoManager before posting it, so the cached user and observers receive the same
 * object. Calls that need a login token read it from UserInfoManager at launch time. Following a
 * user can also send a greeting message through ImSender.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.FollowBean
import com.quararen.base.been.FrozenDiamondsBean
import com.quararen.base.been.HotPartyBean
import com.quararen.base.been.LoveBean
import com.quararen.base.been.UserInfo
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.ext.launchOther
import com.quararen.base.ext.launchTokenInvalid
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.service.user.UserReposity

import java.util.Random

class UserVm(application: Application, bundle: Bundle?)
    : BaseViewModel(application, bundle) {
    /**
     * Created on the first getUserLiveData call; every later call returns that same instance, so
     * all observers share one stream.
     */
    private val userLiveData: Lazy<MutableLiveData<UserInfo>> = lazy {
        return@lazy MutableLiveData<UserInfo>()
    }

    fun getUserLiveData(): MutableLiveData<UserInfo> {
        return userLiveData.value
    }


    fun getHotParty(lifeCircleCallBack: LifeCircleCallBack<HotPartyBean>) {
        launchCommon(block = {
            val res = getRepo2(UserReposity::class.java)
                .getHotParty()
            lifeCircleCallBack.onSuccess(res)
        })

    }

    /**
     * Fetches the profile for this app's package name, then updates UserInfoManager, the LiveData
     * and the callback in that order. The special lambda reports a bare Exception to the callback,
     * with no detail about the failure.
     */
    fun loadUserInfo(lifeCircleCallBack: LifeCircleCallBack<UserInfo> ) {
        launchTokenInvalid(block = {
            val repo = getRepo2(UserReposity::class.java)
                .getUserInfo(
                    getAppContext().packageName
                    )
            UserInfoManager.instance.updateUserInfo(repo)
            getUserLiveData().postValue(repo)
            lifeCircleCallBack.onSuccess(repo)

        } , special = {lifeCircleCallBack.onError(Exception()) })
    }

    /**
     * Sends the current login token. The block2 lambda reports a bare Exception instead of the
     * repository's error.
     */
    fun signIn(lifeCircleCallBack: LifeCircleCallBack<BaseBean> ) {
        launchCommon(block = {
            lifeCircleCallBack.onSuccess( getRepo2(UserReposity::class.java)
                .signIn(UserInfoManager.getLoginToken()))
        } , block2 = {lifeCircleCallBack.onError(Exception()) })

    }

    /**
     * Runs the same fetch as loadUserInfo but without a callback. Its block2 lambda posts null, so
     * observers of getUserLiveData must handle a null user.
     */
    fun getUserInfo() {
        launchCommon(block = {
            val repo = getRepo2(UserReposity::class.java)
                .getUserInfo(
                    getAppContext().packageName
                )
            UserInfoManager.instance.updateUserInfo(repo)
            getUserLiveData().postValue(repo)

        }, block2 = {
            getUserLiveData().postValue(null)
        })
    }

    /**
     * The server reply decides the outcome: is_follow equal to 1 counts as a follow, and any other
     * value is treated as an unfollow.
     */
    fun addConcern(sendMsg: Boolean, uid: String, lifeCircleCallBack: LifeCircleCallBack<FollowBean>) {
        launchCommon(block = {
            val followBean = getRepo2(UserReposity::class.java)
                .follow(UserInfoManager.getLoginToken(), uid)
            if (followBean.is_follow == 1) {
                if (sendMsg) {

                    // There are exactly ten greetings, matching the bound passed to nextInt below.
                    val randomRes = arrayOf(
                        "斯人若彩虹 遇上方知有 你好 我关注你了",
                        "听见你声音的那一刻起，我便被你吸引了～",
                        "我在等风，也在等你。哈喽，我关注你了～",

                        "与君初相识，犹如故人归。我觉得我们在哪遇到过，我关注你了～",
                        "世间所有的相遇，都是久别重逢。我关注你了～",
                        "我追寻了半生的夏天，你一笑便是了。我关注你了～",

                        "无论明天如何，我们已经拥有今天了。哈喽，我关注你了……",
                        "你的过去我来不及参与，你的未来我奉陪到底。你好，我关注你了～",
                        "你静静地居住在我的心里，如同满月居于夜空。你好，我关注你了～",
                        "你笑起来真像好天气。哈喽，我关注你了～"

                    )
                    // nextInt(10) returns a value from 0 to 9, so every index is valid. For
                    // example, 3 selects the fourth line. The chosen text is stored on followBean,
                    // so the callback receives it.
                    followBean.content = randomRes[Random().nextInt(10)]
                    // The message goes out before onSuccess is called.
                    ImSender.send2GroupMessage(uid, followBean.content, null)
                }
                lifeCircleCallBack.onSuccess(followBean)
                toast("关注成功")
            } else {
                toast("取消关注")
                lifeCircleCallBack.onSuccess(followBean)
            }
        } , block2 = {
            toast("关注失败")
            lifeCircleCallBack.onError(Exception())
        })
    }

    fun lightLove(uid: String, lifeCircleCallBack: LifeCircleCallBack<LoveBean>) {
        launchCommon(block = {

            val res = getRepo2(UserReposity::class.java)
                .lightLove(uid)

            lifeCircleCallBack.onSuccess(res)

            }
        )
    }

    /**
     * Arguments reach the repository as (userId, roomId), the reverse of this method's parameter
     * order. Uses launchOther and reports nothing to the caller.
     */
    fun addBlack(roomId : String , userId: String) {
        launchOther(block = {
            getRepo2(UserReposity::class.java)
                .addBlack(userId, roomId)
            toast("拉黑成功")
        })
    }

    //添加回调的方法
    fun addBlackWithCallback(roomId : String , userId: String , lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        // Same request as addBlack, but runs under launchCommon and forwards the result to the
        // callback.
        launchCommon(block = {
            val r = getRepo2(UserReposity::class.java)
                .addBlack(userId, roomId)
            toast("拉黑成功")
            lifeCircleCallBack.onSuccess(r)
        })
    }


    /**
     * Sends the current login token and passes the repository result to the callback unchanged.
     */
    fun  getFrozenDiamonds(lifeCircleCallBack: LifeCircleCallBack<FrozenDiamondsBean> ) {
        launchCommon(block = {
            val res = getRepo2(UserReposity::class.java)
                .getFrozenDiamonds(UserInfoManager.getLoginToken())

            lifeCircleCallBack.onSuccess(res)
        })

    }
}
