/*
 * Repository for login requests that sends each LoginService call through filterHttpCode and wraps
 * it in a SimpleDataSource exposed as an Observable.
 */
package com.calrovel.live.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.SmsOverseas
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode

import io.reactivex.Observable

/**
 * It is declared open so subclasses can override or extend these calls.
 */
open class LoginReposity : BaseReposity<LoginService>() {
    fun sendCodeLogin(cellphone: String, code: String, cid: String, app: String): Observable<LoginModel> {
        return SimpleDataSource {
            apiService.sendCodeLogin(cellphone, code, cid, app).filterHttpCode()
        }.asObservable()
    }
    fun sendSmsOverseas(cellphone: String, type: String, areaCode: String): Observable<SmsOverseas> {
        return SimpleDataSource {
            apiService.sendSmsOverseas(cellphone, type, areaCode).filterHttpCode()
        }.asObservable()
    }

}
