/*
 * Turns the two login requests of LoginService into Observables through SimpleDataSource. Unlike
 * the other repositories here, it uses filterHttpCode, which takes the service's
 * Observable<CommonParseModel<LoginModel>> and returns a bare Observable<LoginModel>.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.ext.filterHttpCode
import io.reactivex.Observable

/**
 * 用户
 */
open class LoginReposity : BaseReposity<LoginService>() {


    fun login(
        account: String,
        password: String
    ): Observable<LoginModel> {
        // LoginService marks account and password as encoded, so any URL escaping must be done
        // before they reach this method.
        return SimpleDataSource(fetch = {
            filterHttpCode(apiService.login(account, password))
        }).asObservable()
    }

    fun openclientlogin(
        referer: String,
        nickname: String,
        headimgurl: String,
        sex: String,
        imei: String,
        token: String
    ): Observable<LoginModel> {
        // All six profile values are passed positionally as Strings; filterHttpCode unwraps the
        // reply the same way as login.
        return SimpleDataSource(fetch = {
            filterHttpCode(
                apiService.openclientlogin(referer, nickname, headimgurl, sex, imei, token)
            )
        }).asObservable()
    }
}
