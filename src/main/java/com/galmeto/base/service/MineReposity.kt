/*
 * Wraps MineService calls for user info, mounts, labels, card recognition and gift details as
 * RxJava Observables. Each method builds a SimpleDataSource whose requestRemote lambda makes one
 * call on the inherited apiService. Most replies pass through onlyFilterHttpCode into
 * CommonParseModel, while the label list uses listOnlyFilterHttpCode. The class keeps no state and
 * imposes no call order.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class MineReposity: BaseReposity<MineService>() {

    fun getUserInfo(uid: String,token:String): Observable<CommonParseModel<UserInfoModel>> {
        // The service call sits inside the lambda, so it is made only when SimpleDataSource
        // invokes requestRemote, not when this method returns.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.getUserInfo(
                                    uid, token
                            )
                    )
                }).asObservable()
    }

    //获取坐骑列表
    fun seatFrameList(page: Int): Observable<CommonParseModel<MineSeatModel>> {
        // The page number is sent with no bounds check, so valid page values are whatever the
        // service accepts.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.seatFrameList(
                                    page
                            )
                    )
                }).asObservable()
    }
    //佩戴坐骑
    fun useSeatFrame(seatId: Int, type : Int): Observable<CommonParseModel<Any>> {
        // CommonParseModel<Any> gives callers the wrapper only, with no typed payload to read
        // back.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.useSeatFrame(
                                    seatId, type
                            )
                    )
                }).asObservable()
    }

    fun useLabel(id: Int, type: Int, status: Int): Observable<CommonParseModel<Any>> {
        // Three Int arguments are passed positionally, so swapping two of them still compiles;
        // keep the order matching the service signature.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.useLabel(
                                    id, type, status
                            )
                    )
                }).asObservable()
    }

    fun cardRecognition(type:Int, name:String, cardId:String, cellphone:String): Observable<CommonParseModel<Any>> {
        // The name, card number and phone are sent without any local validation.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.cardRecognition(
                                    type, name, cardId, cellphone
                            )
                    )
                }).asObservable()
    }

    fun gift_detail(giftId:Int, type : Int): Observable<CommonParseModel<GiftDetailBean>> {
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.gift_detail(giftId,type)
                    )
                }).asObservable()
    }

    //获取佩戴的标签
    fun userLabelList(page: Int): Observable<CommonListResult<MineTitleModel>> {
        // Because this uses listOnlyFilterHttpCode, the result is CommonListResult of
        // MineTitleModel rather than CommonParseModel.
        return SimpleDataSource(
                requestRemote = {
                    listOnlyFilterHttpCode(
                            apiService.userLabelList(
                                    page)
                    )
                }).asObservable()
    }
}
