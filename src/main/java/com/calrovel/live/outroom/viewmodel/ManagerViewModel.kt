/*
 * Wraps ManagerReposity's group management and admin requests as LiveData for the UI, with one
 * lazily created property per method under the same name. Each method subscribes once and assigns
 * the reply on success. On failure three of them post null so observers learn of it, while
 * groupAdmin only logs and leaves the previous value.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.service.ManagerReposity

class ManagerViewModel(application: Application) : BaseViewModel(application) {

    val getManagerGroup by lazy { MutableLiveData<CommonParseModel<CommonModel>>() }
    val groupAdmin by lazy { MutableLiveData<CommonParseModel<CommonModel>>() }
    val getManagerGroupList by lazy { MutableLiveData<CommonListResult<MangerModel>>() }
    val groupAdminList by lazy { MutableLiveData<CommonListResult<MangerModel>>() }
    fun getManagerGroup(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ) {
        // The arguments go in the repository's order, but groupAdmin below takes type before
        // adminUid, so the two families of calls are not interchangeable.
        getRepo(ManagerReposity::class.java).getGroupManage(
            uid,
            adminUid,
            command,
            type,
            dellUid,
            cpi
        )
            .subscribe({
                getManagerGroup.value = it
            }, {
                // Null signals failure, so observers must check for it before reading the model.
                getManagerGroup.value = null
                LogUtil.log("请求列表失败")
            })
    }

    @SuppressLint("CheckResult")
    fun getManagerGroupList(
        uid: String,
        adminUid: String,
        command: String,
        type: String,
        dellUid: String,
        cpi: String
    ) {
        getRepo(ManagerReposity::class.java).getGroupManageList(uid, adminUid, command, type, dellUid, cpi)
            .subscribe({
                getManagerGroupList.value = it

            }, {
                getManagerGroupList.value = null
                LogUtil.log("管理员操作请求失败")
            })
    }
    fun groupAdmin(
        uid: String,
        type: String,
        adminUid: String,
        cpi: String
    ) {
        getRepo(ManagerReposity::class.java).groupadmin(
            uid,
            type,
            adminUid,
            cpi
        )
            .subscribe({
                groupAdmin.value = it
            }, {
                // Unlike the other three methods, a failure here sets nothing, so observers see no
                // change.
                LogUtil.log("请求列表失败")
            })
    }

    @SuppressLint("CheckResult")
    fun groupAdminList(
        uid: String,
        type: String,
        adminUid: String,
        cpi: String
    ) {
        getRepo(ManagerReposity::class.java)
            .groupadminList(uid, type, adminUid, cpi)
            .subscribe({
                groupAdminList.value = it
            }, {
                // Null marks the failed list request, the same way getManagerGroupList does.
                groupAdminList.value = null
                LogUtil.log("获取排行榜请求失败")
            })
    }
}
