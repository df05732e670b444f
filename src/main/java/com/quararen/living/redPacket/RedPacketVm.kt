/*
 * Backs the red packet screens of an audio room: it loads the room's packet settings, sends a
 * packet, grabs one and lists who grabbed it, each through RoomReposity inside launchCommon. The
 * loads put their results into lazily created LiveData fields, while sending answers through the
 * caller's LifeCircleCallBack. All calls except the grab list take the room id from
 * AudioRoomManager.roomSession, so a room session must be set before they are called.
 */
package com.quararen.living.redPacket

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.been.room.GotRedPacketBean
import com.quararen.base.been.room.RedPacketRankBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.service.room.RoomReposity

class RedPacketVm(application: Application, bundle: Bundle?) :
    BaseViewModel(application, bundle) {
    val redPacketBaseLiveData: MutableLiveData<RedPacketBaseBean> by lazy { MutableLiveData<RedPacketBaseBean>() }

    /**
     * Each call replaces the value in redPacketBaseLiveData, so observers see only the latest
     * settings.
     */
    fun loadRedPacketBaseData() {
        launchCommon({
            redPacketBaseLiveData.value =
                getRepo2(RoomReposity::class.java).getRedPacketInfo(AudioRoomManager.roomSession!!.roomId)
        })
    }

    /**
     * 发送红包
     */
    fun sendRedPacket(
        diamonds: String,
        split_count: String,
        split_type: String,
        say_text: String,
        need_follow: String,
        realm_notice: String,
        secret_status: String,
        secret_order: String,
        lifeCircleCallBack: LifeCircleCallBack<RedPacketBean>
    ) {
        // 已实名认证的用户需要先完成防沉迷信息
        if (UserInfoManager.instance.getUserInfo()?.certification == 1 &&
            UserInfoManager.instance.getUserInfo()?.identify_status != 2
        ) {
            // Reached when certification is 1 and identify_status is anything but 2, such as 0; if
            // the user info is null, both checks are false and the send goes ahead.
            toast("请完成填写防沉迷信息")
            // Returning here skips the request, so the callback gets neither onSuccess nor
            // onError.
            return
        }
        launchCommon({
            showLoading(true)
            val redPacketBean = getRepo2(RoomReposity::class.java).sendRedPacket(
                AudioRoomManager.roomSession!!.roomId,
                diamonds,
                split_count,
                split_type,
                say_text,
                need_follow,
                realm_notice,
                secret_status,
                secret_order
            )
            lifeCircleCallBack.onSuccess(redPacketBean)
        }, {
            // Only the send passes an error handler to launchCommon; a failure in the other loads
            // never reaches their assignment, so their LiveData keeps its previous value.
            lifeCircleCallBack.onError(it)
        })
    }

    /**
     * 领取红包
     */
    val grabRedPacketLiveData: MutableLiveData<GotRedPacketBean> by lazy { MutableLiveData<GotRedPacketBean>() }

    fun grabRedPacket(collection_id: String, secret_order: String) {
        launchCommon({
            grabRedPacketLiveData.value =
                getRepo2(RoomReposity::class.java).grabRedPacket(
                    AudioRoomManager.roomSession!!.roomId,
                    collection_id,
                    secret_order
                )
        })
    }

    /**
     * 红包领取列表
     */
    val redPacketRankLiveData: MutableLiveData<RedPacketRankBean> by lazy { MutableLiveData<RedPacketRankBean>() }

    /**
     * Queries by collection id alone, so unlike the other calls it does not need a room session.
     */
    fun getGrabList(collection_id: String) {
        launchCommon({
            redPacketRankLiveData.value =
                getRepo2(RoomReposity::class.java).getRedPacketRank(collection_id)
        })
    }

}
