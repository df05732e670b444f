/*
 * Backs the live-room tab screens. Each public method fetches data through a repository from
 * getRepo, subscribes to the returned stream, and writes the result into its own MutableLiveData
 * field for the UI to observe. A method and its field are linked only by that assignment, and
 * LiveData keeps only the latest value, so a screen sees the newest response for each field.
 * Failures are either only logged, or also sent as a message to showToastLiveData, or, in one
 * method, cleared to null. The six room-list methods share one branch that reads a stored boolean
 * flag on every call to choose between two repository endpoints.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.quararen.base.been.RoomRankBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SelectTabModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.TabReposity

/**
 * getRepo and showToastLiveData are not declared here; they come from BaseViewModel, which
 * receives the Application unchanged.
 */
class TabViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Every field below is built lazily on first access, so a request and an observer touching the
     * same field share one instance. The default lazy mode synchronizes that first creation.
     */
    val voiceLiveData: MutableLiveData<CommonParseModel<VoiceModel>> by lazy { MutableLiveData<CommonParseModel<VoiceModel>>() }
    val enterModelLiveData: MutableLiveData<CommonParseModel<NewEnterModel>> by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }
    val voiceRankList: MutableLiveData<CommonParseModel<RoomRankBean>> by lazy { MutableLiveData<CommonParseModel<RoomRankBean>>() }
    val inviteList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val voiceLiveList: MutableLiveData<CommonListResult<VoiceHostModel>> by lazy { MutableLiveData<CommonListResult<VoiceHostModel>>() }
    val getRmLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getGzLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getXxLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getPKLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getTalentLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getChatLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getRecomLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy { MutableLiveData<CommonListResult<LiveModel>>() }
    val getBanner: MutableLiveData<CommonListResult<BannerModel>> by lazy { MutableLiveData<CommonListResult<BannerModel>>() }
    /**
     * Holds whatever setFollow emits, untyped, so observers must cast or ignore the payload.
     */
    val addFollow: MutableLiveData<Any> by lazy { MutableLiveData<Any>() }
    val getManagerGroupList: MutableLiveData<CommonListResult<MangerModel>> by lazy { MutableLiveData<CommonListResult<MangerModel>>() }
    val selectTabLiveData: MutableLiveData<SelectTabModel> by lazy { MutableLiveData<SelectTabModel>() }
    val getLabelRoomList: MutableLiveData<CommonListResult<VoiceHostModel>> by lazy { MutableLiveData<CommonListResult<VoiceHostModel>>() }
    val getDynamicData: MutableLiveData<CommonListResult<DynamicBean>> by lazy { MutableLiveData<CommonListResult<DynamicBean>>() }
    /**
     * Both this field and clickUnLike are fed by the clickLike method; which one receives a
     * response depends only on the type argument.
     */
    val clickLike: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }
    val clickUnLike: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }
    /**
     * Routes the response by type. For example, type 2 updates clickUnLike, while type 1 or any
     * other value updates clickLike. The current user id comes from UserInfoManager rather than a
     * parameter.
     */
    fun clickLike(id: String, type: Int) {
        getRepo(TabReposity::class.java).clickLike(UserInfoManager.getUserIdtoString(), id, type).subscribe({
            if (type == 2) {
                clickUnLike.value = it
            } else {
                clickLike.value = it
            }
        }, {
            // On failure neither like field changes, so the UI gets no signal; the error goes only
            // to the debug log under tag QWER.
            Log.d("QWER", "getDynamicData: ${it.message}")
        })
    }

    /**
     * page and type pass through unchanged. Each response replaces the previous value, so any
     * joining of pages has to happen in the observer.
     */
    fun getDynamicData(page: Int, type: Int) {
        getRepo(TabReposity::class.java).getDynamicData(UserInfoManager.getUserIdtoString(), page, type).subscribe({
            getDynamicData.value = it
        }, {
            Log.d("QWER", "getDynamicData: ${it.message}")
        })
    }

    fun addFollow(
        uid: String,
        followuid: String,
        type: String,
        rename: String
    ) {
        // Unlike most calls here, the acting uid is a parameter, not taken from UserInfoManager.
        getRepo(TabReposity::class.java).setFollow(
            uid, followuid,
            type, rename
        ).subscribe({
            addFollow.value = it
        }, {
            LogUtil.log("关注失败")
            // The Throwable message can be null, in which case null is posted to the toast field.
            showToastLiveData.value = it.message
        })
    }

    fun getLabelRoomList(label: Int) {
        // On failure no list is posted, so observers keep the previous label list or none at all.
        getRepo(TabReposity::class.java).getLabelRoomList(label).subscribe({
            getLabelRoomList.value = it
        }, {
            // errors are logged and shown as a toast
            LogUtil.log("获取标签房间列表请求失败")
            showToastLiveData.value = it.message
        })
    }

    /**
     * Makes no request; it only publishes the chosen position and type. Each assignment notifies
     * active observers synchronously, so an active observer runs once per assignment, here twice
     * with equal models.
     */
    fun selectTab(posi: Int, type: Int) {
        selectTabLiveData.value =
            SelectTabModel(posi, type)
        selectTabLiveData.value =
            SelectTabModel(posi, type)
    }

    /**
     * subscribe returns a Disposable that is not kept. The annotation silences the lint check on
     * that unused return value.
     */
    @SuppressLint("CheckResult")
    fun getInviteList_2() {
        getRepo(TabReposity::class.java).inviteList(UserInfoManager.getUserIdtoString()).subscribe({
            inviteList.value = it
        }, {
            // A failure is only logged, so inviteList keeps its last value and the UI is not told.
            LogUtil.log("获取主播列表请求失败")
        })
    }

    @SuppressLint("CheckResult")
    fun getVoiceLiveList_2() {
        // The result goes to voiceLiveData, a single parsed model, not to the voiceLiveList field.
        getRepo(TabReposity::class.java).getVoiceLiveList(UserInfoManager.getUserIdtoString())
            .subscribe({
                voiceLiveData.value = it
            }, {
                LogUtil.log("获取主播列表请求失败")
            })
    }

    @SuppressLint("CheckResult")
    fun getVoiceRankList(posi: Int, type: Int, tag: Int) {
        // posi, type and tag are forwarded in that order. On failure the toast is set before
        // logging.
        getRepo(TabReposity::class.java).getVoiceRankList(posi, type, tag)
            .subscribe({
                voiceRankList.value = it
            }, {
                showToastLiveData.value = it.message
                LogUtil.log("获取主播列表请求失败")
            })
    }

    fun enterroom(
        rid: String,
        secret: String
    ) {
        // This is the only call through FollowFansReposity. It sends the current user id with rid
        // and secret, and failures are shown as a toast without being logged.
        getRepo(FollowFansReposity::class.java).enterroom(
            UserInfoManager.getUserIdtoString(),
            rid,
            secret
        ).subscribe({
            enterModelLiveData.value = it
        }, {
            showToastLiveData.value = it.message
        })
    }

    /** 获取收藏列表*/
    @SuppressLint("CheckResult")
    fun getCollectList() {
        // Collected rooms are published to voiceLiveList, the field typed for VoiceHostModel
        // lists.
        getRepo(TabReposity::class.java).getCollectList(UserInfoManager.getUserIdtoString())
            .subscribe({
                voiceLiveList.value = it
            }, {
                LogUtil.log("获取主播列表请求失败")
            })
    }

    /** 热门房间列表*/
    @SuppressLint("CheckResult")
    fun getRmLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // The flag is read from preferences on every call, so a change applies to the next
        // request. For example, with "livelist_for_examine" stored as true the request goes to
        // livelistforsmall; when it is absent the default false selects getRmLiveList. All five
        // arguments are passed through unchanged either way.
        if (SpUtil.getIns(SPConstant.Config.spName)
                .getBoolean("livelist_for_examine", false)
        ) {
            getRepo(TabReposity::class.java).livelistforsmall(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getRmLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        } else {
            getRepo(TabReposity::class.java).getRmLiveList(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getRmLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        }
    }


    /** 关注房间列表*/
    @SuppressLint("CheckResult")
    fun getGzLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Uses the same flag and the same two repository calls as getRmLiveList; the only
        // difference is that results land in getGzLiveList.
        if (SpUtil.getIns(SPConstant.Config.spName)
                .getBoolean("livelist_for_examine", false)
        ) {
            getRepo(TabReposity::class.java).livelistforsmall(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getGzLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        } else {
            getRepo(TabReposity::class.java).getRmLiveList(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getGzLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        }
    }

    /** 休闲房间*/
    @SuppressLint("CheckResult")
    fun getXxLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Same flag-driven branch; results land in getXxLiveList.
        if (SpUtil.getIns(SPConstant.Config.spName)
                .getBoolean("livelist_for_examine", false)
        ) {
            getRepo(TabReposity::class.java).livelistforsmall(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getXxLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        } else {
            getRepo(TabReposity::class.java).getRmLiveList(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getXxLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        }
    }


    /** PK房间*/
    @SuppressLint("CheckResult")
    fun getPKLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Same flag-driven branch; results land in getPKLiveList.
        if (SpUtil.getIns(SPConstant.Config.spName)
                .getBoolean("livelist_for_examine", false)
        ) {
            getRepo(TabReposity::class.java).livelistforsmall(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getPKLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        } else {
            getRepo(TabReposity::class.java).getRmLiveList(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getPKLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })

        }
    }


    /** 达人房间*/
    @SuppressLint("CheckResult")
    fun getTalentLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Same flag-driven branch; results land in getTalentLiveList.
        if (SpUtil.getIns(SPConstant.Config.spName)
                .getBoolean("livelist_for_examine", false)
        ) {
            getRepo(TabReposity::class.java).livelistforsmall(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getTalentLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        } else {
            getRepo(TabReposity::class.java).getRmLiveList(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getTalentLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })

        }
    }

    /** 交友房间*/
    @SuppressLint("CheckResult")
    fun getChatLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Same flag-driven branch; results land in getChatLiveList. In all six list methods a
        // failure is only logged, and the previous list stays in place.
        if (SpUtil.getIns(SPConstant.Config.spName)
                .getBoolean("livelist_for_examine", false)
        ) {
            getRepo(TabReposity::class.java).livelistforsmall(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getChatLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        } else {
            getRepo(TabReposity::class.java).getRmLiveList(
                uid, posi, limit, iscryptshow, cpi
            )
                .subscribe({
                    getChatLiveList.value = it
                }, {
                    LogUtil.log("获取主播列表请求失败")
                })
        }
    }

    /** 轮播列表*/
    @SuppressLint("CheckResult")
    fun getBanner(
        uid: String
    ) {
        // uid is a parameter here rather than the stored user id. A failure is only logged, so any
        // banner already shown stays.
        getRepo(TabReposity::class.java).getBanner(uid)
            .subscribe({
                getBanner.value = it
            }, {
                LogUtil.log("获取轮播图请求失败")
            })
    }

    /** 管理员操作*/
    @SuppressLint("CheckResult")
    fun getManagerGroupList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ) {
        // All six arguments are forwarded in the same order to getGroupManageList.
        getRepo(TabReposity::class.java).getGroupManageList(
            uid, adminUid, command, type, dellUid, cpi
        )
            .subscribe({
                getManagerGroupList.value = it
            }, {
                // Setting null notifies observers of the failure, so they must handle a null value
                // as well as the result wrapper.
                getManagerGroupList.value = null
                LogUtil.log("管理员操作请求失败")
            })
    }
}
