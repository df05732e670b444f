/*
 * Collects the fan-group chat requests: listing fans, group management, muting, fan names,
 * sign-in, group pages and rewards. Each method builds a new SimpleDataSource around one
 * FansChatService call and its filter extension, and returns that source's Observable. Calls that
 * return one object use onlyFilterHttpCode and keep the CommonParseModel wrapper.
 * fansGroupManagement and fansList instead use listOnlyFilterHttpCode and return CommonListResult.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansListModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * @description 粉丝团聊天相关
 */
class FansChatReposity : BaseReposity<FansChatService>() {


    fun fansBriefList(uid: Int,auid: String):Observable<CommonParseModel<FansListModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<FansListModel>> {
            // uid and auid are forwarded unchanged; auid stays a String in every method of this
            // class.
            apiService. fansBriefList(uid,auid).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun fansGroupManagement(uid: Int,auid: String):Observable<CommonListResult<ChatFansModel>>{
        val dataSource = SimpleDataSource<CommonListResult<ChatFansModel>> {
            // Along with fansList, this is one of the two list-shaped calls here; it yields a
            // CommonListResult of ChatFansModel.
            apiService. fansGroupManagement(uid,auid).listOnlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun fansGroupNoSpeaking(uid: Int,delluid:String,auid: String,command:String):Observable<CommonParseModel<Any>>{
        val dataSource = SimpleDataSource<CommonParseModel<Any>> {
            // The four arguments are forwarded in the order uid, delluid, auid, command, and
            // nothing checks command at this layer.
            apiService. fansGroupNoSpeaking(uid, delluid, auid, command).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun fansList(uid: Int,auid:String,page:Int,size:Int):Observable<CommonListResult<FansModel>>{
        val dataSource = SimpleDataSource<CommonListResult<FansModel>> {
            // page and size are passed straight through with no bounds checks, so paging follows
            // whatever values the caller supplies.
            apiService.fansList(uid, auid, page, size).listOnlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun fansNameManagement(uid: Int):Observable<CommonParseModel<FansChatNameModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<FansChatNameModel>> {
            // This call takes only uid, unlike the auid-based reads in this class.
            apiService.fansNameManagement(uid).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun fansSignIn(uid: Int,scene:Int):Observable<CommonParseModel<FansCheckModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<FansCheckModel>> {
            // scene is forwarded as an Int with no check on its value.
            apiService.fansSignIn(uid, scene).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun homeFansGroupPage(uid: Int):Observable<CommonParseModel<FansChatListModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<FansChatListModel>> {
            apiService.homeFansGroupPage(uid).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun isCanInFansGroup(uid: Int,auid: String):Observable<CommonParseModel<JoinChatModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<JoinChatModel>> {
            // The JoinChatModel comes back inside CommonParseModel; this layer itself decides
            // nothing about joining.
            apiService.isCanInFansGroup(uid, auid).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun liveFansGroupPage(uid: Int,auid: String):Observable<CommonParseModel<FansChatGroupModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<FansChatGroupModel>> {
            apiService.liveFansGroupPage(uid, auid).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun receiveReward(uid: Int,id:Int):Observable<CommonParseModel<FansGroupRewardModel>>{
        val dataSource = SimpleDataSource<CommonParseModel<FansGroupRewardModel>> {
            // id and uid are forwarded unchanged, and the payload comes back as
            // FansGroupRewardModel.
            apiService.receiveReward(uid, id).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun updateFansName(uid: Int,fansName: String):Observable<CommonParseModel<Any>>{
        val dataSource = SimpleDataSource<CommonParseModel<Any>> {
            // fansName is sent exactly as given, with no trimming or length check here.
            apiService.updateFansName(uid, fansName).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

}
