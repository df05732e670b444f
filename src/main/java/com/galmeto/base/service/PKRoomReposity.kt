/*
 * Exposes the PK room endpoints of PKRoomService as RxJava Observables, each built from a
 * SimpleDataSource whose requestRemote lambda makes one service call. Single replies (status,
 * progress, random match, request and response) pass through onlyFilterHttpCode and arrive as
 * CommonParseModel. The PK list and match list pass through listOnlyFilterHttpCode and arrive as
 * CommonListResult. The repository keeps no state and enforces no order between the calls, so any
 * sequencing is up to the caller.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.PKRandomModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.pk.PKEnterRoomBean
import com.galmeto.base.bean.pk.PKListBean
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.pk.PKStatus
import com.galmeto.base.bean.pk.ResponsePKBean
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class PKRoomReposity : BaseReposity<PKRoomService>() {
    //获取PK对结束状态
    fun getPKStatus(roomId:Int,type:Int): Observable<CommonParseModel<PKStatus>> {

        // roomId and type go to the service in this order, the same pair that getPKProgress takes
        // below.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.getPKStatus(
                                    roomId,type
                            )
                    )
                }).asObservable()

    }

    //获取进度
    fun getPKProgress(roomId: Int,type: Int): Observable<CommonParseModel<PKEnterRoomBean>> {

        // This shares getPKStatus's arguments but returns PKEnterRoomBean, so a caller that needs
        // both values makes two independent requests.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.getPKProgress(
                                    roomId,type
                            )
                    )
                }).asObservable()

    }
    fun getPKList(type: Int,posi:String,input:String): Observable<CommonListResult<PKListBean>> {
        // posi and input are forwarded as raw strings with no parsing, so an empty input is sent
        // unchanged.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.getPKList(
                                    type,posi,input
                            )
                    )

                }).asObservable()
    }
    /**
     * PK - 我的赛场 - 默认 pkMatchList
     */
    fun pkMatchList(uid: String): Observable<CommonListResult<PKRaceModel>> {
        // Only the uid is sent, and listOnlyFilterHttpCode supplies the CommonListResult wrapper.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.pkMatchList(
                                    uid
                            )
                    )
                }).asObservable()
    }

    /**
     * randPK
     */
    fun randPK(uid: String): Observable<CommonParseModel<PKRandomModel>> {
        // The single uid argument is passed through, and the reply is a PKRandomModel inside
        // CommonParseModel.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.randPK(uid)
                    )
                }).asObservable()
    }

    /**
     * sendPKRequest
     */
    fun sendPKRequest(
            uid: String,
            ouid: String,
            sure_PK: String,
            mode: Int,
            round: Int
    ): Observable<CommonParseModel<PKRequestBean>> {
        // The five values are forwarded in declared order. Because uid, ouid and sure_PK are all
        // Strings, a call that swaps them still compiles.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.sendPKRequest(
                                    uid,
                                    ouid,
                                    sure_PK,
                                    mode,
                                    round
                            )
                    )
                }).asObservable()
    }

    /**
     * responsePK
     */
    fun responsePK(pkId: Int, uid: Int, ouid: Int, type: Int): Observable<CommonParseModel<ResponsePKBean>> {
        // This takes Int ids, unlike sendPKRequest's String uid and ouid, so callers holding
        // string ids must convert them first.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.responsePK(
                                    pkId,
                                    uid,
                                    ouid,
                                    type
                            )
                    )
                }).asObservable()
    }
}
