/*
 * Wraps each TabMenuService endpoint for callers that want an RxJava Observable. Every method
 * except getGiftList and receiveUser passes the service stream through one of four HTTP-code
 * helpers inside a call lambda, gives that lambda to SimpleDataSource and returns asObservable().
 * The class holds no state of its own and reaches the endpoints through apiService, which
 * BaseReposity provides for the TabMenuService type argument. Going by the declared return types,
 * the helpers named with "only" keep the CommonParseModel or CommonListResult wrapper, while
 * filterHttpCode and listFilterHttpCode yield the unwrapped payload.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.InviteCodeBean
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import com.galmeto.update.UpDataModel

import io.reactivex.Observable

/**
 * Declared open so subclasses can override these methods; the type argument decides which
 * interface apiService exposes.
 */
open class TabMenuReposity:BaseReposity<TabMenuService>(){

    /**
     * Both arguments go straight to the service, where uid is sent as an already-encoded form
     * field; onlyFilterHttpCode leaves the CommonParseModel wrapper in the result.
     */
    fun  getUserInfo(uid:String,token:String):Observable<CommonParseModel<UserInfoModel>>{
        return SimpleDataSource(call = {apiService.getUserInfo(uid,token).onlyFilterHttpCode()}).asObservable()
    }

    fun gainNobState(uid:String):Observable<CommonParseModel<NobModel>>{
        return SimpleDataSource(
            call = {
                apiService.gainNobState(uid)
                    .onlyFilterHttpCode()
            }
        ).asObservable()

    }

    /**
     * The three strings are posted unchanged as the app, os and n form fields of the version
     * request.
     */
    fun getVersion(app:String,os:String,n:String):Observable<CommonParseModel<UpDataModel>>{
        return SimpleDataSource(call = {apiService.getVersion(app,os,n).onlyFilterHttpCode()}).asObservable()
    }

    /**
     * posi and rid are forwarded as given; in the request, rid travels in the form field named
     * token.
     */
    fun getTabHomeSwitch(uid:String,posi:String,rid:String):Observable<CommonParseModel<SwitchModel>>{
        return SimpleDataSource (call = {
            apiService.getTabHomeSwitch(uid,posi,rid).onlyFilterHttpCode()
        }).asObservable()
    }

    /**
     * The service emits CommonParseModel<AvRoomModel>, yet this method returns the bare
     * AvRoomModel, so filterHttpCode is where the wrapper is removed and callers cannot read the
     * wrapper's own fields.
     */
    fun getAvroom(uid:String): Observable<AvRoomModel>{
        return SimpleDataSource  (
            call = {
                apiService.getAvroom(uid)
                    .filterHttpCode()
            }
        ).asObservable()
    }

    /**
     * listOnlyFilterHttpCode keeps the CommonListResult around the strings, unlike
     * needRefreshLists, which gets a plain List through listFilterHttpCode.
     */
    fun getAnnounce(uid:String) : Observable<CommonListResult<String>>{
        return SimpleDataSource (
            call = {
                apiService.getAnnounce(uid).listOnlyFilterHttpCode()
            }
        ).asObservable()
    }

    fun getOnceMsg(uid:String):Observable<CommonParseModel<ActiveModel>>{
        return SimpleDataSource (
            call = {
                apiService.getOnceMsg(uid).onlyFilterHttpCode()
            }
        ).asObservable()
    }

    fun getAuthInfo(uid:String):Observable<CommonParseModel<AuthInfoModel>>{
        return SimpleDataSource (
            call = {
                apiService.getAuthInfo(uid).onlyFilterHttpCode()
            }
        ).asObservable()
    }

    /**
     * mine_type is passed through as an Int; filterHttpCode turns the service's
     * CommonParseModel<Any> into the untyped Any the caller receives.
     */
    fun newPubMoment(app:String,uid:String,content:String,mine_type: Int):Observable<Any>{
        return SimpleDataSource (
            call = {
                apiService.newPubMoment(app,uid,content,mine_type).filterHttpCode()
            }
        ).asObservable()
    }


    /**
     * uid, rid and password are sent as form fields, and the wrapper is kept so callers read the
     * response model themselves.
     */
    fun checkpwdroom(uid: String, rid: String, password: String): Observable<CommonParseModel<Any>>{
        return SimpleDataSource (
            call = {
                apiService.checkpwdroom(uid, rid, password).onlyFilterHttpCode()
            }
        ).asObservable()
    }


    /**
     * No HTTP-code helper is applied here; the service's GiftListModel stream goes to
     * SimpleDataSource directly.
     */
    fun getGiftList(uid: String):Observable<GiftListModel>{
        return SimpleDataSource(
            call = {
                apiService.getGiftList(uid)
            }
        ).asObservable()
    }

    fun fillInviteCode(uid: String, invite_code: String):Observable<CommonParseModel<InviteCodeBean>>{
        return SimpleDataSource(call = {
            apiService.fillInviteCode(uid, invite_code).onlyFilterHttpCode()
        }).asObservable()
    }

    fun getAndroidSelfUid(uid:String):Observable<CommonParseModel<SelfUidModel>>{
        return SimpleDataSource(call = {
            apiService.getAndroidSelfUid(uid).onlyFilterHttpCode()
        }).asObservable()
    }


    /**
     * Takes Int ids rather than the String uid used elsewhere, and like getGiftList applies no
     * HTTP-code helper to the Any stream.
     */
    fun receiveUser(uid: Int, auid: Int, type: Int):Observable<Any>{
        return SimpleDataSource(call = {
            apiService.receiveUser(uid, auid, type)
        }).asObservable()
    }

    /**
     * rid is sent under the token field name, as in getTabHomeSwitch.
     */
    fun getRecharge(uid:String,rid:String):Observable<CommonParseModel<FirstChangeModel>>{
        return SimpleDataSource(call = {
            apiService.getRecharge(uid,rid).onlyFilterHttpCode()
        }).asObservable()
    }
    /**
     * listFilterHttpCode reduces the service's CommonListResult<String> to List<String>, per the
     * declared types.
     */
    fun needRefreshLists():Observable<List<String>> {
        return SimpleDataSource(call = {
            apiService.needRefreshLists().listFilterHttpCode()
        }).asObservable()
    }
    /**
     * Takes no arguments; the response keeps its CommonParseModel wrapper.
     */
    fun resourcesv2():Observable<CommonParseModel<ResourcesModel>>{
        return SimpleDataSource(call = {
            apiService.resourcesv2().onlyFilterHttpCode()
        }).asObservable()
    }

}
