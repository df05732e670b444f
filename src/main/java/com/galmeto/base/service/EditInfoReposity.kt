/*
 * Wraps EditInfoService calls for editing a user's profile: media deletion, profile reads,
 * occupation, tag and sign lists, and updates. Every method puts the service call, followed by a
 * filter extension, inside a new SimpleDataSource and returns that source's Observable.
 * Single-object calls apply onlyFilterHttpCode and return CommonParseModel. List calls apply
 * listOnlyFilterHttpCode and return CommonListResult. The choice of extension therefore fixes the
 * wrapper the caller receives.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.listOnlyFilterHttpCode
import com.galmeto.base.ext.onlyFilterHttpCode

import io.reactivex.Observable

/**
 * @description 编辑信息paras
 */
class EditInfoReposity : BaseReposity<EditInfoService>() {
    /**
     * 删除媒体
     */
    fun deleteUserMedia(uid: Int, ids: String): Observable<CommonParseModel<Any>> {
        // Unlike AlbumReposity.deleteUserMedia, which returns a bare Any, this keeps the
        // CommonParseModel wrapper for the caller to read.
        val dataSource = SimpleDataSource<CommonParseModel<Any>> {
            apiService.deleteUserMedia(uid, ids).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }


    /**
     * 获取多实例信息
     */
    fun getMultInfo(uid: String): Observable<CommonParseModel<MultInfoModel>> {
        // uid is a String here, while getUserInfo and getUserInterestTag take an Int, so callers
        // must convert accordingly.
        val dataSource = SimpleDataSource<CommonParseModel<MultInfoModel>> {
            apiService.getMultInfo(uid).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    /**
     * 获取职业列表
     */
    fun getOccupationList(uid: String): Observable<CommonListResult<CareerBean>> {
        val dataSource = SimpleDataSource<CommonListResult<CareerBean>> {
            apiService.getOccupationList(uid).listOnlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun getUserInfo(uid: Int, token: String): Observable<CommonParseModel<UserInfoModel>> {
        val dataSource = SimpleDataSource<CommonParseModel<UserInfoModel>> {
            apiService.getUserInfo(uid,token).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    /**
     * 获取标签列表
     */
    fun getUserInterestTag(uid: Int): Observable<CommonListResult<InterestTagBean>> {
        val dataSource = SimpleDataSource<CommonListResult<InterestTagBean>> {
            apiService.getUserInterestTag(uid).listOnlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    /**
     * 获取签名
     */
    fun getYYSign(uid: String): Observable<CommonListResult<String>> {
        // Signs come back as plain strings inside a CommonListResult.
        val dataSource = SimpleDataSource<CommonListResult<String>> {
            apiService.getYYSign(uid).listOnlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun updateUserInfo(uid: Int, nickname: String, age: String, sign: String,
                       sex: String, province: String, city: String, height: String, weight:
                       String, occupation: String): Observable<CommonParseModel<Any>> {
        val dataSource = SimpleDataSource<CommonParseModel<Any>> {
            // Arguments are forwarded in their declared order. Every one except uid is a String,
            // so values such as age, height and weight must already be formatted by the caller.
            apiService.updateUserInfo(uid, nickname, age, sign, sex, province, city,
                    height, weight, occupation).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

    fun updateUserInterestTag(tag_ids: String): Observable<CommonParseModel<Any>> {
        val dataSource = SimpleDataSource<CommonParseModel<Any>> {
            // Unlike every other call in this class, no uid is sent; tag_ids is passed as a single
            // String.
            apiService.updateUserInterestTag(tag_ids).onlyFilterHttpCode()
        }
        return dataSource.asObservable()
    }

}
