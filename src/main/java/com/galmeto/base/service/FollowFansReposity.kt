/*
 * Wraps the room-entry, follow, fan-list, profile, gift-wall and manager-list requests of
 * FollowFansService as Observables. Each method passes its arguments unchanged to the apiService
 * inherited from BaseReposity. It builds that request inside a SimpleDataSource fetch lambda and
 * returns asObservable(). Single replies go through onlyFilterHttpCode and keep the
 * CommonParseModel wrapper, while paged lists go through listOnlyFilterHttpCode and come back as
 * CommonListResult. The class holds no fields, so the methods can be called in any order.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * 关注粉丝列表
 */
open class FollowFansReposity : BaseReposity<FollowFansService>() {

    /**
     * 进入房间
     */
    fun enterroom(
        uid: String, rid: String, secret: String
    ): Observable<CommonParseModel<NewEnterModel>> {
        // The request is created inside the fetch lambda, so apiService.enterroom runs only when
        // SimpleDataSource invokes fetch; uid, rid and secret keep their positional order.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.enterroom(uid, rid, secret))
        }).asObservable()
    }

    /**
     * 设置关注/取消关注
     */
    fun setFollow(
        uid: String,
        followuid: String,
        type: String,
        rename: String
    ): Observable<CommonParseModel<Any>> {
        // type is forwarded as given with no check on its value, so the same call covers both
        // follow and unfollow depending on what the caller sends.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.setFollow(uid, followuid, type, rename))
        }).asObservable()
    }

    /**
     * 获取关注列表
     */
    fun getFollowList(
        uid: String,
        mid: String,
        page: Int
    ): Observable<CommonListResult<CpncernModel>> {
        // page is passed straight through with no bounds check, and the reply is shaped into a
        // CommonListResult.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(apiService.getFollowList(uid, mid, page))
        }).asObservable()
    }

    /**
     * 获取粉丝列表
     */
    fun getFansList(
        uid: String,
        mid: String,
        page: Int
    ): Observable<CommonListResult<CpncernModel>> {
        // This has the same shape and the same uid, mid, page order as getFollowList; only the
        // service endpoint differs.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(apiService.getFansList(uid, mid, page))
        }).asObservable()
    }

    /**
     * 获取个人主页信息
     */

    fun getHomePageInfo(
        uid: String,
        muid: String,
        iscryptshow: String
    ): Observable<CommonParseModel<UserInfoModel>> {
        // iscryptshow is a String, not a Boolean, and is forwarded unchanged.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.getHomePageInfo(uid, muid, iscryptshow))
        }).asObservable()
    }

    /**
     * 礼物墙列表
     */
    fun getGiftWallList(
        uid: String,
        page: Int
    ): Observable<CommonListResult<GiftWallModel>> {
        // Only uid and page are sent, so no page size is set from here.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(apiService.getGiftWallList(uid, page))
        }).asObservable()
    }

    /**
     * This is the same six-String list request as ManagerReposity.getGroupManageList, but it is
     * sent through FollowFansService.
     */
    fun getGroupManageList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<CommonListResult<MangerModel>> {
        // Keep this argument order: all six are Strings, so swapping two would still compile and
        // send wrong values.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(
                apiService.getGroupManageList(
                    uid,
                    adminUid,
                    command,
                    type,
                    dellUid,
                    cpi
                )
            )
        }).asObservable()
    }
}
