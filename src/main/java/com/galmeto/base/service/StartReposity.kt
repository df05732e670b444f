/*
 * Gives the startup and login screens one Observable-returning call per StartService endpoint:
 * boot image, host config, ad config, version check, feature switches and four login routes. Each
 * method builds its request inside the lambda passed to SimpleDataSource and returns that source's
 * asObservable(). All methods except getShowAdConf pass the response through onlyFilterHttpCode
 * and keep the CommonParseModel envelope, so callers read the payload out of it themselves.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.config.ShowAdConf
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.update.UpDataModel
import io.reactivex.Observable

/**
 * apiService, used in every method, is inherited from BaseReposity and typed as StartService by
 * the type argument.
 */
class StartReposity : BaseReposity<StartService>() {

    /**
     * The uid is forwarded unchanged; the service sends it without form-encoding, so it must
     * already be safe for a form body.
     */
    fun autoLogin(uid: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>> {
            apiService.autoLogin(uid).onlyFilterHttpCode()
        }.asObservable()
    }

    fun getBootImg(): Observable<CommonParseModel<BootModel>> {
        return SimpleDataSource<CommonParseModel<BootModel>> {
            apiService.getBootImg().onlyFilterHttpCode()
        }.asObservable()
    }

    /**
     * The url reaches a path template with encoding off, so a full relative path with slashes can
     * be fetched.
     */
    fun getHostConfig(url: String): Observable<CommonParseModel<HostConfig>> {
        return SimpleDataSource<CommonParseModel<HostConfig>> {
            apiService.getHostConfig(url).onlyFilterHttpCode()
        }.asObservable()
    }

    /**
     * Only this method uses filterHttpCode: the service yields CommonParseModel<ShowAdConf> but
     * this returns Observable<ShowAdConf>, so the envelope is dropped inside filterHttpCode.
     */
    fun getShowAdConf(app: String): Observable<ShowAdConf> {

        return SimpleDataSource<ShowAdConf> {
            apiService.getShowAdConf(app).filterHttpCode()
        }.asObservable()
    }

    fun getVersion(app: String, os: String, n: String): Observable<CommonParseModel<UpDataModel>> {
        return SimpleDataSource<CommonParseModel<UpDataModel>> {
            apiService.getVersion(app, os, n).onlyFilterHttpCode()
        }.asObservable()
    }

    /**
     * account, password and imei go out as form fields of the same names.
     */
    fun login(account: String, password: String, imei: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>> {
            apiService.login(account, password, imei).onlyFilterHttpCode()
        }.asObservable()
    }

    /**
     * appkey is sent under the form field appKey.
     */
    fun oneKeyLogin(appId: String, appkey: String, accessToken: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>> {
            apiService.oneKeyLogin(appId, appkey, accessToken).onlyFilterHttpCode()
        }.asObservable()
    }

    fun openclientlogin(referer: String, nickname: String, headimgurl: String, sex: String, token: String): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>> {
            apiService.openclientlogin(referer, nickname, headimgurl, sex, token).onlyFilterHttpCode()
        }.asObservable()
    }

    /**
     * app is an Int here, while getShowAdConf and getVersion take app as a String.
     */
    fun switchs(posi: String, app: Int, version: String, v: String, tune: String): Observable<CommonParseModel<SwitchModel>> {
        return SimpleDataSource<CommonParseModel<SwitchModel>> {
            apiService.switchs(posi, app, version, v, tune).onlyFilterHttpCode()
        }.asObservable()
    }

    /**
     * The app id is the only input; the service posts it unencoded.
     */
    fun touristLogin(app: Int): Observable<CommonParseModel<LoginModel>> {
        return SimpleDataSource<CommonParseModel<LoginModel>> {
            apiService.touristLogin(app).onlyFilterHttpCode()
        }.asObservable()
    }

}
