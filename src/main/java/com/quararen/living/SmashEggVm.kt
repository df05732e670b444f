/*
 * ViewModel for an egg-smashing feature: each method runs a RoomReposity call inside launchCommon
 * and delivers the result either to a lazily created MutableLiveData field or to a caller's
 * LifeCircleCallBack. Integer type flags choose between two repository endpoints, and the flag
 * value tested differs from method to method. Calls that read AudioRoomManager.roomSession with !!
 * need an active room session first.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ExchangeBean
import com.quararen.base.been.ExchangeGiftBean
import com.quararen.base.been.room.EggIndexBean
import com.quararen.base.been.room.EggRankBean
import com.quararen.base.been.room.EggRecordBean
import com.quararen.base.been.room.GiftInfo
import com.quararen.base.been.room.JackpotBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity

/**
 * Each LiveData field is created only on first access through lazy, and the repository is looked
 * up through getRepo2 inside every call.
 */
class SmashEggVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {

    //砸蛋
    fun smashEgg(
        type: Int,//1 派对
        id: Int,//派对id
        eggType: Int,//锤子类型
        lifeCircleCallBack: LifeCircleCallBack<List<GiftInfo>>
    ) {
        // Type 1 uses getGiftList and any other value uses getBackpackGiftList, both keyed by the
        // current room id; a null roomSession or a null result throws at the !!.
        launchCommon({
            val data = if (type==1)
                getRepo2(RoomReposity::class.java).getGiftList(AudioRoomManager.roomSession!!.roomId, id.toString(),eggType.toString())!!
            else getRepo2(RoomReposity::class.java).getBackpackGiftList(AudioRoomManager.roomSession!!.roomId, id.toString(),eggType.toString())!!
            lifeCircleCallBack.onSuccess(data)
        }, {
            // The second lambda passes what it receives straight to the caller's onError.
            lifeCircleCallBack.onError(it)
        })
    }

    val eggRecordLiveData: MutableLiveData<EggRecordBean> by lazy { MutableLiveData() }

    //加载中奖记录 0-全站  1-房间
    fun loadEggRecord(type: Int, id: Int) {
        launchCommon({
            // Type 1 selects getMyEggRecord and any other value selects getEggRecord; for example,
            // loadEggRecord(1, 42) requests getMyEggRecord("42").
            eggRecordLiveData.value = if (type==1)
                getRepo2(RoomReposity::class.java).getMyEggRecord(id.toString())
            else
                getRepo2(RoomReposity::class.java).getEggRecord(id.toString())
        })
    }


    val eggIndexLiveData: MutableLiveData<EggIndexBean> by lazy { MutableLiveData() }

    //加载砸蛋首页  0-全站  1-房间
    fun loadEggIndex(type: Int) {
        launchCommon({
            // Only type 0 loads the site-wide index; any other value reads roomSession!!.roomId
            // and so needs an open room.
            eggIndexLiveData.value = if (type==0)
                getRepo2(RoomReposity::class.java).getEggIndex()
            else
                getRepo2(RoomReposity::class.java).getRoomEggIndex(AudioRoomManager.roomSession!!.roomId)
        })
    }


    val eggRankLiveData: MutableLiveData<List<EggRankBean>> by lazy { MutableLiveData() }

    //加载中奖排行榜  0-全站  1-房间
    fun loadEggRank(type: Int, id: Int) {
        launchCommon({
            // Type 1 requests getEggRank and any other value requests getEggRankHistory, both for
            // the id given as a string.
            eggRankLiveData.value = if (type==1)
                getRepo2(RoomReposity::class.java).getEggRank(id.toString())
            else
                 getRepo2(RoomReposity::class.java).getEggRankHistory(id.toString())
        })
    }

    val eggRuleLiveData: MutableLiveData<String> by lazy { MutableLiveData() }

    //加载规则说明
    fun loadEggRule(type: Int) {
        launchCommon({
            // Rule text and notice text land in the same LiveData, so observers cannot tell which
            // one arrived.
            eggRuleLiveData.value = if (type==1)
                getRepo2(RoomReposity::class.java).getRuleText()
            else (getRepo2(RoomReposity::class.java).getNoticeText())
        })
    }


    val eggJackpotLiveData: MutableLiveData<List<JackpotBean>> by lazy { MutableLiveData() }

    //加载奖池
    fun loadEggJackpot(type: Int) {
        launchCommon({
            // Type 1 reads getJackpotList and any other value reads getEggJackpotList.
            eggJackpotLiveData.value =if (type==1)
                getRepo2(RoomReposity::class.java).getJackpotList()
            else (getRepo2(RoomReposity::class.java).getEggJackpotList())
        })
    }


    //购买锤子
    fun buyHammer(
        type: Int,//1 派对
        id: Int,
        lifeCircleCallBack: LifeCircleCallBack<BaseBean>
    ) {

        // A null userInfo makes certification null, so this check fails and the purchase goes
        // ahead.
        if (UserInfoManager.instance.userInfo?.certification==1&&UserInfoManager.instance.userInfo?.identify_status!=2) {
            toast("请完成填写防沉迷信息")
            return
        }

        launchCommon({
            val data =
                if (type==1)  getRepo2(RoomReposity::class.java).fetchRoomDetail(id.toString())
                else getRepo2(RoomReposity::class.java).fetchRoomDetail(id.toString())

                // No error lambda is given here, so this callback's onError is not called by this
                // method.
                lifeCircleCallBack.onSuccess(data)
        })
    }


    val eggExchangeLiveData: MutableLiveData<ExchangeBean> by lazy { MutableLiveData() }

    //加载兑换列表数据
    fun loadExchangeList() {
        launchCommon({
            eggExchangeLiveData.value=getRepo2(RoomReposity::class.java).getExchangeInfo()
        })
    }

    val fragmentExChangeLiveData: MutableLiveData<ExchangeGiftBean> by lazy { MutableLiveData() }

    //碎片兑换
    fun loadFragmentExChange(id:String) {
        launchCommon({
            // The id is passed unchanged as a string to getExchangeGift.
            fragmentExChangeLiveData.value=getRepo2(RoomReposity::class.java).getExchangeGift(id)
        })
    }

}
