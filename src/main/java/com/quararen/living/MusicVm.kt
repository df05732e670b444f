/*
 * Loads and changes the live-room music lists for the current user through RoomReposity. Each
 * public method starts one launchCommon block that resolves the repository with getRepo2, passes
 * UserInfoManager.userIdtoString as the first argument, and hands the response's data field to the
 * supplied LifeCircleCallBack. The class keeps no fields, so the methods can be called in any
 * order, and results reach the caller only through the callbacks.
 */
package com.quararen.living

import android.app.Application
import android.os.Bundle

import com.meldenix.vm.BaseViewModel
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.MusicBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.room.RoomReposity
import com.galmeto.base.helper.UserInfoManager

/**
 * 说明: 直播间,音乐相关Vm
 */
class MusicVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    /**
     * The keyword goes to searchMusic unchanged, and onSuccess runs only after that call returns,
     * so a thrown failure never reaches it.
     */
    fun getSearchMusicList(keyword: String, lifeCircleCallBack: LifeCircleCallBack<List<MusicBean>>) {
        launchCommon(

            block = {
                val musicList = getRepo2<RoomReposity>().searchMusic(
                    UserInfoManager.userIdtoString,
                    keyword
                )
                lifeCircleCallBack.onSuccess(musicList.data)
            }
        )

    }

    /**
     * type is sent as its decimal string, so 2 becomes "2".
     */
    fun getHotMusicList(type: Int, lifeCircleCallBack: LifeCircleCallBack<List<MusicBean>>) {
        launchCommon(
            block = {
                val musicList = getRepo2<RoomReposity>().getHotMusicList(
                    UserInfoManager.userIdtoString,
                    type.toString()
                )
                lifeCircleCallBack.onSuccess(musicList.data)
            }
        )
    }

    /**
     * The keyword is passed to getMusicByCategory in the position after the user id, not to
     * searchMusic.
     */
    fun searchHotMusic(keyword: String, lifeCircleCallBack: LifeCircleCallBack<List<MusicBean>>) {
        launchCommon(
            block = {
                val musicList = getRepo2<RoomReposity>().getMusicByCategory(
                    UserInfoManager.userIdtoString,
                    keyword
                )
                lifeCircleCallBack.onSuccess(musicList.data)

            }
        )

    }

    /**
     * Same flow as getHotMusicList, with the stringified type going to getMyMusicList.
     */
    fun getMyMusicList(type: Int, lifeCircleCallBack: LifeCircleCallBack<List<MusicBean>>) {
        launchCommon(
            block = {
                val musicList = getRepo2<RoomReposity>().getMyMusicList(
                    UserInfoManager.userIdtoString,
                    type.toString()
                )
                lifeCircleCallBack.onSuccess(musicList.data)
            }
        )
    }

    /**
     * Unlike the other list methods, the callback comes before type here, and type is stringified
     * for getMusicList.
     */
    fun getUserUploadMusic(lifeCircleCallBack: LifeCircleCallBack<List<MusicBean>>, type: Int) {
        launchCommon(
            block = {
                val musicList = getRepo2<RoomReposity>().getMusicList(
                    UserInfoManager.userIdtoString,
                    type.toString()
                )
                lifeCircleCallBack.onSuccess(musicList.data)
            }
        )
    }

    /**
     * The id is sent through fetchRoomMember, and the success toast is shown before the callback,
     * only once that call has returned.
     */
    fun deleteMusic(id: String, lifeCircleCallBack: LifeCircleCallBack<BaseBean>) {
        launchCommon(
            block = {
                val deleteMusic = getRepo2<RoomReposity>().fetchRoomMember(
                    UserInfoManager.userIdtoString,
                    id
                )
                toast("删除成功")
                lifeCircleCallBack.onSuccess(deleteMusic.data)
            }
        )
    }

    /**
     * All five strings are forwarded to updateRoomSetup in this order after the user id. They
     * share one type, so callers must keep that order.
     */
    fun addMusic(
        url: String,
        name: String,
        size: String,
        singer: String,
        uploader: String,
        lifeCircleCallBack: LifeCircleCallBack<BaseBean>
    ) {
        // The toast and onSuccess run only after updateRoomSetup returns, so a request that throws
        // shows neither this toast nor the callback.
        launchCommon(
            block = {
                val addMusic = getRepo2<RoomReposity>().updateRoomSetup(
                    UserInfoManager.userIdtoString,
                    url,
                    name,
                    size,
                    singer,
                    uploader
                )
                toast("已添加至播放列表")
                lifeCircleCallBack.onSuccess(addMusic.data)
            }
        )
    }
}
