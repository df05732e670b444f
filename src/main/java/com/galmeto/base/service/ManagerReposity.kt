/*
 * Wraps the group-manager requests of ManagerService in SimpleDataSource Observables, forwarding
 * every argument unchanged. The methods come in two pairs with identical arguments that differ
 * only in reply shape. The plain variants go through onlyFilterHttpCode and return one
 * CommonParseModel<CommonModel>. The List variants go through listOnlyFilterHttpCode and return a
 * CommonListResult<MangerModel>. The class keeps no state.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode
import io.reactivex.Observable

/**
 * 群管
 */
open class ManagerReposity : BaseReposity<ManagerService>() {


    /**
     * 群管操作
     */
    fun getGroupManage(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<CommonParseModel<CommonModel>> {
        // All six parameters are Strings passed positionally, so swapping uid and adminUid would
        // compile but send wrong values; nothing is checked here.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(
                apiService.getGroupManage(
                    uid,
                    adminUid,
                    command,
                    type,
                    dellUid,
                    cpi
                )
            )
        }).asObservable()
    }

    /**
     * 查看群管列表
     */
    fun getGroupManageList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ): Observable<CommonListResult<MangerModel>> {
        // This takes the same arguments as getGroupManage but calls a different endpoint and gets
        // back a list of MangerModel.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(
                apiService.getGroupManageList(
                    uid,
                    adminUid,
                    command,
                    type,
                    dellUid,
                    cpi
                )
            )
        }).asObservable()
    }

    /**
     * 群（管）主添加或删除群管
     */
    fun groupadmin(
        uid: String,
        type: String,
        adminUid: String,
        cpi: String
    ): Observable<CommonParseModel<CommonModel>> {
        // The order here is uid, type, adminUid, cpi, which differs from getGroupManage, where
        // adminUid comes before command and type.
        return SimpleDataSource(fetch = {
            onlyFilterHttpCode(
                apiService.groupadmin(
                    uid,
                    type,
                    adminUid,
                    cpi
                )
            )
        }).asObservable()
    }

    /**
     * 群（管）主添加或删除群管，返回群管列表
     */
    fun groupadminList(
        uid: String,
        type: String,
        adminUid: String,
        cpi: String
    ): Observable<CommonListResult<MangerModel>> {
        // This uses the same four arguments as groupadmin, but listOnlyFilterHttpCode shapes the
        // reply into a CommonListResult.
        return SimpleDataSource(fetch = {
            listOnlyFilterHttpCode(
                apiService.groupadminList(
                    uid,
                    type,
                    adminUid,
                    cpi
                )
            )
        }).asObservable()
    }

}
