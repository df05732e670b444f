/*
 * Exposes the MessageService requests for a fan-group chat page, the official message page and a
 * paged system message list as Observables. Each request is created inside a SimpleDataSource
 * fetch lambda. Single-page replies keep the CommonParseModel wrapper through onlyFilterHttpCode,
 * and the paged list becomes a CommonListResult through listOnlyFilterHttpCode.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.FansGroupInfoModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * 消息
 */
open class MessageReposity : BaseReposity<MessageService>() {

    /**
     * 查看群聊天室私信页
     */
    fun fansGroupMsgInfo(
        auid: String
    ): Observable<CommonParseModel<FansGroupInfoModel>> {
        // This request is keyed only by auid; unlike sysPage, no uid is sent.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.fansGroupMsgInfo(auid))
        }).asObservable()
    }


    /**
     *   官方消息整页数据
     * 	系统消息页面
     */
    fun sysPage(
        uid: String
    ): Observable<CommonParseModel<OfficeMsgModel>> {
        // The whole page arrives as one CommonParseModel<OfficeMsgModel>, which is why
        // onlyFilterHttpCode is used rather than the list variant.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(apiService.sysPage(uid))
        }).asObservable()
    }


    /**
     *   系统消息列表
     * 	系统消息页面
     */
    fun sysPageInfo(
        page: Int,
        pagesize: Int
    ): Observable<CommonListResult<OfficeMsgListModel>> {
        // Only page and pagesize are sent, with no user id, and the caller chooses the page size.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(apiService.sysPageInfo(page, pagesize))
        }).asObservable()
    }


}
