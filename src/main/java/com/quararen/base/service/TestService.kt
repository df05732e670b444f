/*
 * Declares Retrofit form-encoded POST calls under /test, each sending its one argument as a form
 * field. The return types show the shapes a fetcher can get: a plain list, a wrapped
 * HttpResPonseBeen, nested lists, an RxJava Observable, a bare Int and an image body.
 */
package com.quararen.base.service

import com.quararen.base.been.HttpResPonseBeen
import com.quararen.base.been.ImageDataResponseBody
import com.quararen.base.been.MineBean
import com.quararen.base.been.UserInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The calls of TestReposity, the example of the data fetchers. */
interface TestService {

    @FormUrlEncoded
    @POST("/test/mineList")
    suspend fun getMineList(@Field("value") value: Int): List<MineBean>

    @FormUrlEncoded
    @POST("/test/userInfo")
    suspend fun getUserInfo(@Field("key") key: String): HttpResPonseBeen<UserInfo>

    @FormUrlEncoded
    @POST("/test/mineGroups")
    suspend fun getMineGroups(@Field("value") value: Int): List<List<MineBean>>

    /**
     * Same path as getMineList, returned as an RxJava Observable instead of through a suspend
     * call.
     */
    @FormUrlEncoded
    @POST("/test/mineList")
    fun getMineObservable(@Field("value") value: Int): Observable<List<MineBean>>

    @FormUrlEncoded
    @POST("/test/intValue")
    suspend fun getIntValue(@Field("value") value: Int): Int

    @FormUrlEncoded
    @POST("/test/image")
    suspend fun getImage(@Field("type") type: String): ImageDataResponseBody
}
