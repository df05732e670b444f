/*
 * Retrofit calls for a user's album, each a form-encoded POST whose leading slash resolves the
 * path from the host root; replies come as a CommonParseModel or CommonListResult envelope.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Photos of a user's album.
 */
interface AlbumService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/media/deleteUserMedia")
    @AutoApi
    fun deleteUserMedia(@Field("uid") uid: Int, @Field("ids") ids: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/media/getUserMedia")
    @AutoApi
    fun getUserMedia(@Field("uid") uid: Int, @Field("page") page: Int): Observable<CommonListResult<AlbumModel>>
}
