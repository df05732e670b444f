/*
 * Loads gift lists for the gift panel through GiftReposity, with each request wrapped in
 * launchCommon. Creating the view model calls loadGiftList. That call fills GiftManager's shared
 * cache under keys 12, 11 and 1 from a single response, and skips the request when key 11 already
 * has entries. The noble, pack and guard loaders don't cache anything: they pass each result
 * straight to the caller's LifeCircleCallBack. The noble and guard loaders also need an active
 * room session.
 */
package com.quararen.gift

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MyPackBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.git.GiftReposity

class GetGifListVm(application: Application, savedStateHandle: Bundle?) : BaseViewModel(application, savedStateHandle) {
    val luckyType = 1
    val commonType = 2
    val treasureType = 3
    val nobleType = 4
    val packType = 7
    val guardType = 11
    /**
     * Only this class can change it; callers can read it but can't assign it.
     */
    var currentType = 0
        private set

    /**
     * Each LiveData is created by lazy on the first call to its getter.
     */
    private val mCommonGiftList by lazy { MutableLiveData<List<GiftItemBean>>() } //公屏礼物
    private val mLuckGiftList by lazy { MutableLiveData<List<GiftItemBean>>() } //幸运
    private val mPackList by lazy { MutableLiveData<List<GiftItemBean>>() }//背包
    private val mGuardList by lazy { MutableLiveData<List<GiftItemBean>>() }
    private val mNobleList by lazy { MutableLiveData<List<GiftItemBean>>() }
    private val mChestList by lazy { MutableLiveData<List<GiftItemBean>>() } //宝箱

    init {
        loadGiftList()
    }

    fun getCommonGiftList(): MutableLiveData<List<GiftItemBean>> {
        return mCommonGiftList
    }

    fun getLuckGiftList(): MutableLiveData<List<GiftItemBean>> {
        return mLuckGiftList
    }

    fun getPackList(): MutableLiveData<List<GiftItemBean>> {
        return mPackList
    }

    fun getGuardList(): MutableLiveData<List<GiftItemBean>> {
        return mGuardList
    }

    fun getNobleList(): MutableLiveData<List<GiftItemBean>> {
        return mNobleList
    }

    fun getChestList(): MutableLiveData<List<GiftItemBean>> {
        return mChestList
    }

    /**
     * Only key 11 is checked, so if key 11 is empty while keys 12 or 1 hold entries, a new request
     * overwrites all three keys.
     */
    fun loadGiftList() {
        // Already cached, no need to request again
        if (GiftManager.getInstance().getGiftList(11, 0).size > 0) {
            return
        }

        launchCommon({
            // The request is keyed by the user's uid, and all three cache keys are filled from
            // this one response.
            getRepo2(GiftReposity::class.java).get_yyOtherGiftList(UserInfoManager.uid).data.let {
                GiftManager.getInstance().putGiftList(12, it.yyTreasureList)
                GiftManager.getInstance().putGiftList(11, it.yyList)
                GiftManager.getInstance().putGiftList(1, it.yyLucky)
            }
        })
    }

    fun loadNobleGifts(lifeCircleCallBack: LifeCircleCallBack<List<GiftItemBean>>) {
        launchCommon({
            // This call needs the login token and the current room id.
            getRepo2(GiftReposity::class.java).getNobleGiftList(
                UserInfoManager.loginToken,
                AudioRoomManager.roomSession!!.roomId
            )
                .let {
                    lifeCircleCallBack.onSuccess(it)
                }

        })
    }

    fun loadPackGifts(lifeCircleCallBack: LifeCircleCallBack<MyPackBean>) {
        launchCommon({
            // The pack loader unwraps .data and hands over a MyPackBean rather than a list.
            getRepo2(GiftReposity::class.java).get_yyMyPackGiftList(UserInfoManager.uid).data.let {
                lifeCircleCallBack.onSuccess(it)
            }
        })
    }

    fun loadGuardGifts(lifeCircleCallBack: LifeCircleCallBack<List<GiftItemBean>>) {
        launchCommon({
            getRepo2(GiftReposity::class.java).getGuardGiftList(
                UserInfoManager.loginToken,
                AudioRoomManager.roomSession!!.roomId
            ).let {
                lifeCircleCallBack.onSuccess(it)
            }
        })

    }

}
