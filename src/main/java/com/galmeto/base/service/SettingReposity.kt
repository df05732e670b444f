/*
 * Sends overseas SMS, feedback and SMS-based password changes to SettingService as RxJava
 * Observables. Each method builds a SimpleDataSource whose requestRemote lambda wraps one service
 * call.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

class SettingReposity: BaseReposity<SettingService>() {

    fun sendSmsOverseas(uid: String, cellphone: String, type: String, areaCode: String): Observable<SmsOverseas> {
        // In this class only this method uses filterHttpCode instead of onlyFilterHttpCode. As a
        // result, its Observable emits a bare SmsOverseas rather than a CommonParseModel wrapper.
        return SimpleDataSource(
                requestRemote = {
                    filterHttpCode(
                            apiService.sendSmsOverseas(
                                    uid, cellphone, type, areaCode
                            )
                    )
                }).asObservable()
    }
    //意见反馈
    fun feedBack(uid: String, contact: String, content: String): Observable<CommonParseModel<Any>> {
        // contact and content are forwarded without trimming or length checks, and the reply has
        // no typed payload.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.feedBack(
                                    uid, contact, content
                            )
                    )
                }).asObservable()
    }
    //设置新密码
    fun changePasswordBySms(uid: String, cellphone: String, smsCode: String, smsId: String, password: String): Observable<CommonParseModel<Any>> {
        // smsCode, smsId and the new password travel in one request, passed in this exact order
        // among five Strings.
        return SimpleDataSource(
                requestRemote = {
                    onlyFilterHttpCode(
                            apiService.changePasswordBySms(
                                    uid, cellphone, smsCode, smsId, password
                            )
                    )
                }).asObservable()
    }

}
