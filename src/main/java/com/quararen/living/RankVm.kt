/*
 * Fetches room, radio charm and heart PK rankings from RoomReposity inside launchCommon and
 * returns them by a LifeCircleCallBack or by LiveData. The three callback loaders report results
 * only through onSuccess. loadHeartPkRank stores its list in heartPkRank and toasts the error
 * message when the call fails. updateGoLeftRight acts only after goLeftRight has been given a
 * value.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.RoomRadioCharmRank1Bean
import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.been.room.RoomRankGoBean
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.room.RoomReposity

class RankVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    val heartPkRank by lazy { MutableLiveData<List<HeartPkRankBean>>() }
    val goLeftRight: MutableLiveData<RoomRankGoBean> by lazy { MutableLiveData<RoomRankGoBean>() }
    /**
     * Does nothing while goLeftRight is empty. Otherwise it rewrites posi and type on the held
     * bean in place, without setting a new value.
     */
    fun updateGoLeftRight(posi: Int, type: Int) {
        goLeftRight?.value?.apply {
            this.posi = posi;
            this.type = type;
        }
    }

    fun loadRoomRadioRank(
        roomId: String,
        type: Int,
        callBack: LifeCircleCallBack<RoomRankBean>
    ) {
        launchCommon({
            // The Int type is sent as text, so 2 becomes "2". A null result from the repository
            // throws here, before onSuccess runs.
            val bean = getRepo(RoomReposity::class.java).getRoomRank(roomId, "$type")!!
            callBack.onSuccess(bean);
        })
    }

    fun loadRoomRank(
        type: Int,
        roomId: String,
        pageNum: Int,
        pageSize: Int,
        callBack: LifeCircleCallBack<RoomRankBean>
    ) {
        launchCommon({
            val resp = getRepo(RoomReposity::class.java).getRoomRankList(
                type,
                roomId,
                pageNum,
                pageSize
            )
            // Passes only the data field of the response, unlike the other loaders, which pass the
            // repository result as it is.
            callBack.onSuccess(resp.data);
        })
    }

    fun loadRoomRadioCharmRank(
        anchorId: String,
        type: Int,
        callBack: LifeCircleCallBack<RoomRadioCharmRank1Bean>
    ) {
        launchCommon({
            val bean = getRepo(RoomReposity::class.java).getRadioCharmRank(anchorId, "$type")!!
            callBack.onSuccess(bean);
        })
    }

    fun loadHeartPkRank(roomUid: String, type: String) {
        launchCommon({
            val list =
                getRepo(RoomReposity::class.java).getHeartPkRank(roomUid, type)!!.data
            // Replaces the whole list that heartPkRank observers receive.
            heartPkRank.value = list
        }, { e ->
            toast(e.message)
        })
    }
}
