/*
 * Puts SearchService calls for keyword search, admin lists, following, suggestions, recent visits
 * and room entry behind RxJava Observables. Each method builds a SimpleDataSource whose
 * requestRemote lambda makes one service call. List endpoints go through listOnlyFilterHttpCode
 * into CommonListResult, and single replies go through onlyFilterHttpCode into CommonParseModel.
 * No state is kept between calls.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SearchBroweModel
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class SearchReposity: BaseReposity<SearchService>() {
    fun startSearch(uid:String, kws: String, page: Int): Observable<CommonListResult<SearchModel>> {
        // kws and page are sent as given, so an empty keyword string is not filtered out here.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.startSearch(
                                    uid, kws, page
                            )
                    )
                }).asObservable()
    }

    /**
     * 获取他人设置
     */
    fun getGroupManageList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String): Observable<CommonListResult<MangerModel>> {
        // All six parameters are Strings passed positionally, so a wrong order compiles but sends
        // the values to the wrong fields.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.getGroupManageList(
                                    uid, adminUid, command, type, dellUid, cpi
                            )
                    )
                }).asObservable()
    }
    /**
     * 关注，取消关注接口
     */
    fun setFollow(uid: String, followuid: String, type: String, rename: String): Observable<CommonParseModel<Any>> {
        // Following and unfollowing share this one call and differ only in the values passed. The
        // Any payload means callers check only the wrapper.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.setFollow(
                                    uid, followuid, type, rename
                            )
                    )
                }).asObservable()
    }

    /**
     * 搜索页-可能感兴趣的人-页面
     */
    fun getInterested(uid: String): Observable<CommonListResult<SearchModel>> {
        // Only the uid is sent, and results come back as SearchModel entries, the same type that
        // startSearch returns.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.getInterested(
                                    uid
                            )
                    )
                }).asObservable()
    }

    /**
     * 搜索页-最近访问-页面
     */
    fun getBrowseList(uids: String): Observable<CommonListResult<SearchBroweModel>> {
        // uids is a single String, so several ids must already be combined by the caller in the
        // form the service reads.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.getBrowseList(
                                    uids
                            )
                    )
                }).asObservable()
    }

    /**
     * 进入房间
     */
    fun enterroom(uid: String, rid: String, secret: String): Observable<CommonParseModel<NewEnterModel>> {
        // secret is passed as an ordinary argument alongside uid and rid, and the reply is a
        // NewEnterModel inside CommonParseModel.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.enterroom(uid, rid, secret)
                    )
                }).asObservable()
    }
}
