/*
 * Fetches room lists from RoomListReposity inside launchCommon blocks and passes each result to
 * the caller's callback. The label query also refills one of RoomListManager's shared lists as a
 * home-page cache, so that list holds the latest fetched rooms for its genre. Numeric arguments
 * are turned into strings before each repository call.
 */
package com.quararen.base.commonbz

import android.app.Application
import android.os.Bundle
import com.fenrinor.base_mvvm.mvvm.SmartRefreshCall
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.RoomListManager
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.HttpPageDataBean
import com.quararen.base.been.PartyRoomItemBean
import com.quararen.base.been.RadioRoomItemBean
import com.quararen.base.been.VoiceHostModel
import com.quararen.base.been.room.PersonRoomItemBean
import com.quararen.base.ext.getRepo
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.room.RoomListReposity

class RoomListVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    fun getRoomListByLabel(
        roomGenre: String,
        lifeCircleCallBack: LifeCircleCallBack<List<PartyRoomItemBean>>
    ) {
        launchCommon {
            val data = getRepo(RoomListReposity::class.java).getRoomListByLabel(roomGenre)
            // The callback gets the data before the cache is rebuilt.
            lifeCircleCallBack.onSuccess(data)
            //保存首页缓存，目前只有男生、女生、情感、热门四种分类
            val roomList = when (roomGenre) {
                "7" -> {
                    RoomListManager.girlRoomList
                }
                "8" -> {
                    RoomListManager.boyRoomList
                }
                "9" -> {
                    RoomListManager.emotionRoomList
                }
                else -> {
                    // Any genre other than "7", "8" or "9" (for example "3") overwrites the hot
                    // list.
                    RoomListManager.hotRoomList
                }
            }
            // Clearing first makes the cache mirror this response instead of appending to it. An
            // empty response leaves the list empty.
            roomList.clear()
            data.forEach {
                // Only the name, room id and online count are copied into the cache entry.
                val chatRoomInfo = ChatRoomInfo()
                chatRoomInfo.name = it.chat_room_name
                chatRoomInfo.room_id = it.chat_room_id
                chatRoomInfo.online_int = it.chat_online_num
                roomList.add(chatRoomInfo)
            }
        }
    }

    fun getRecommendRoomList(
        room_sex: Int,
        lifeCircleCallBack: LifeCircleCallBack<MutableList<VoiceHostModel>>
    ) {
        launchCommon {
            // Only the response's data field reaches the callback, and room_sex is sent as text,
            // for example 1 becomes "1".
            lifeCircleCallBack.onSuccess(
                getRepo(RoomListReposity::class.java).getRecommendRoomList(room_sex.toString()).data
            )
        }
    }

    fun getFollowRoomList(lifeCircleCallBack: SmartRefreshCall<PartyRoomItemBean>) {
        // The repository argument is fixed at "1", so this call always asks for the same fixed
        // value.
        launchCommon { lifeCircleCallBack.onSuccess(getRepo(RoomListReposity::class.java).getFollowRoomList("1")) }
    }

    fun getRadioList(lifeCircleCallBack: SmartRefreshCall<RadioRoomItemBean>) {
        launchCommon { lifeCircleCallBack.onSuccess(getRepo(RoomListReposity::class.java).getRadioList()) }
    }

    fun getPersonRoomList(page: Int, lifeCircleCallBack: LifeCircleCallBack<HttpPageDataBean<PersonRoomItemBean>>) {
        launchCommon {
            // The page number is passed as text, for example 2 becomes "2".
            lifeCircleCallBack.onSuccess(getRepo(RoomListReposity::class.java).getPersonRoomList(page.toString()))
        }
    }
}
