/*
 * Turns each TabService endpoint into an observable data source. Every method wraps one apiService
 * call in a lambda passed to SimpleDataSource as observableFetchRemote, then returns
 * asObservable(). No state is kept here and no method calls another, so they can be used in any
 * order. The response filter follows the response shape: CommonListResult endpoints go through
 * listOnlyFilterHttpCode and CommonParseModel endpoints through onlyFilterHttpCode. getSpLiveList
 * alone uses listFilterHttpCode. apiService is not declared in this class; it reaches it through
 * BaseReposity<TabService>.
 */
package com.galmeto.base.service

import com.quararen.base.been.RoomRankBean
import com.quararen.base.been.room.BroadcastBean
import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ConfigSmallAnchor
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

open class TabReposity : BaseReposity<TabService>() {

    /**
     * Arguments are captured by the lambda and passed on unchanged. The service call sits inside
     * the lambda, so it runs whenever SimpleDataSource invokes observableFetchRemote.
     */
    fun getDynamicData(uid: String, page: Int, type: Int) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getDynamicData(uid, page, type).listOnlyFilterHttpCode()
            }
    ).asObservable()

    /**
     * Like setFollow and enterroom, this endpoint returns a CommonParseModel rather than a list,
     * so it takes onlyFilterHttpCode. That pairing has to follow the TabService return type.
     */
    fun clickLike(uid: String,
                  id: String,
                  type: Int) = SimpleDataSource(observableFetchRemote = {
        apiService.clickLike(uid, id, type).onlyFilterHttpCode()
    }).asObservable()

    fun getBanner(uid: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getBanner(uid).listOnlyFilterHttpCode()
            }
    ).asObservable()

    fun getLabelRoomList(label: Int) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getLabelRoomList(label).listOnlyFilterHttpCode()
            }
    ).asObservable()

    fun inviteList(uid: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.inviteList(uid).listOnlyFilterHttpCode()
            }
    ).asObservable()

    fun livelistforsmall(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.livelistforsmall(uid, posi, limit, iscryptshow, cpi).listOnlyFilterHttpCode()
            }
    ).asObservable()


    fun getRmLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getRmLiveList(uid, posi, limit, iscryptshow, cpi).listOnlyFilterHttpCode()
            }
    ).asObservable()

    fun getCollectList(uid: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getCollectList(uid).listOnlyFilterHttpCode()
            }
    ).asObservable()

    /**
     * Despite the list-like names, getVoiceRankList and getVoiceLiveList get back one
     * CommonParseModel object (RoomRankBean, VoiceModel), so they use onlyFilterHttpCode and not a
     * list filter.
     */
    fun getVoiceRankList(posi: Int, type: Int, tag: Int) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getVoiceRankList(posi, type, tag).onlyFilterHttpCode()
            }
    ).asObservable()

    /**
     * This is the only wrapper using listFilterHttpCode. Its TabService method is also the only
     * one whose AutoApi leaves filterCommonParseModel at its default.
     */
    fun getSpLiveList(app: String, num: String, cpi: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getSpLiveList(app, num, cpi).listFilterHttpCode()
            }
    ).asObservable()

    fun getVoiceLiveList(uid: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getVoiceLiveList(uid).onlyFilterHttpCode()
            }
    ).asObservable()

    /**
     * The six strings map in order onto the six form fields of /live/groupmanage. No checks are
     * made here, so an empty string is sent as an empty field.
     */
    fun getGroupManageList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.getGroupManageList(uid, adminUid, command, type, dellUid, cpi).listOnlyFilterHttpCode()
            }
    ).asObservable()

    fun setFollow(uid: String, followuid: String, type: String, rename: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.setFollow(uid, followuid, type, rename).onlyFilterHttpCode()
            }
    ).asObservable()

    fun broadcastList(type: String, page: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.broadcastList(type, page).listOnlyFilterHttpCode()
            }
    ).asObservable()
    fun enterroom(uid: String, rid: String, secret: String) = SimpleDataSource(
            observableFetchRemote = {
                apiService.enterroom(uid, rid, secret).onlyFilterHttpCode()
            }
    ).asObservable()

}
