/*
 * Retrofit calls for editing one's own profile, each a form-encoded POST annotated to be observed
 * on the main thread, replying with a CommonParseModel or CommonListResult envelope that
 * HttpCodeExt's filters can check for code 200.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Editing one's own profile: info, tags, voice signature, photos.
 */
interface EditInfoService {

    /**
     * Same path and fields as AlbumService.deleteUserMedia; the ids are sent as one string field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/media/deleteUserMedia")
    @AutoApi(filterCommonParseModel = false)
    fun deleteUserMedia(@Field("uid") uid: Int, @Field("ids") ids: String): Observable<CommonParseModel<Any>>

    /**
     * getMultInfo, getOccupationList and getYYSign send uid as a String, while the other calls
     * here send it as an Int.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getMultInfo")
    @AutoApi(filterCommonParseModel = false)
    fun getMultInfo(@Field("uid") uid: String): Observable<CommonParseModel<MultInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getOccupationList")
    @AutoApi(filterCommonParseModel = false)
    fun getOccupationList(@Field("uid") uid: String): Observable<CommonListResult<CareerBean>>

    /**
     * Sends the login token with the uid; MineService.getUserInfo posts to the same path with a
     * String uid.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getUserInfo")
    @AutoApi(filterCommonParseModel = false)
    fun getUserInfo(@Field("uid") uid: Int, @Field("token") token: String): Observable<CommonParseModel<UserInfoModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getUserInterestTag")
    @AutoApi(filterCommonParseModel = false)
    fun getUserInterestTag(@Field("uid") uid: Int): Observable<CommonListResult<InterestTagBean>>

    /**
     * The signature comes back as a list of strings in a CommonListResult envelope.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getYYSign")
    @AutoApi(filterCommonParseModel = false)
    fun getYYSign(@Field("uid") uid: String): Observable<CommonListResult<String>>

    /**
     * Every profile field but uid is sent as a String, age, height and weight included, and all
     * ten go on each call.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/updateUserInfo")
    @AutoApi(filterCommonParseModel = false)
    fun updateUserInfo(@Field("uid") uid: Int, @Field("nickname") nickname: String, @Field("age") age: String, @Field("sign") sign: String, @Field("sex") sex: String, @Field("province") province: String, @Field("city") city: String, @Field("height") height: String, @Field("weight") weight: String, @Field("occupation") occupation: String): Observable<CommonParseModel<Any>>

    /**
     * Sends only the tag ids as a single string, with no uid field.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/updateUserInterestTag")
    @AutoApi(filterCommonParseModel = false)
    fun updateUserInterestTag(@Field("tag_ids") tag_ids: String): Observable<CommonParseModel<Any>>
}
