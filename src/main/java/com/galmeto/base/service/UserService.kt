/*
 * Declares one form-encoded POST that fetches a user's info as an RxJava Observable of a
 * UserInfoModel envelope.
 */
package com.galmeto.base.service

import com.galmeto.annotation.AutoApi
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.thread.RenovaceThread
import com.quararen.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * A user's info.
 */
interface UserService {

    /**
     * userId is an Int here, sent as its decimal text, while the other services send ids as
     * Strings.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/q100/getUserInfo")
    @AutoApi
    fun getUserInfo(@Field("userId") userId: Int): Observable<CommonParseModel<UserInfoModel>>
}
