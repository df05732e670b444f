/*
 * Declares the configuration endpoints as Retrofit suspend POSTs. Each path starts with a slash,
 * so Retrofit resolves it from the base URL's host root and drops any path segment the base URL
 * carries.
 */
package com.quararen.base.service.config

import com.quararen.base.been.BannerBean
import com.quararen.base.been.VersionBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.im.EmojiBean
import com.quararen.base.been.im.EmojiGroupBean
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** App-wide configuration of the room layers: agreements, banners, emoji, version. */
interface ConfigService {

    @FormUrlEncoded
    @POST("/voice/config/agreement")
    suspend fun getAgreement(@Field("bannerType") bannerType: String, @Field("type") type: String): String

    @FormUrlEncoded
    @POST("/voice/config/banner")
    suspend fun getBanner(@Field("type") type: String): List<BannerBean>

    @FormUrlEncoded
    @POST("/voice/config/radioBanner")
    suspend fun getRadioBanner(@Field("radio") radio: String, @Field("type") type: String): List<BannerBean>

    @POST("/voice/config/emojiList")
    suspend fun getEmojiList(): CommonParseModel<List<EmojiGroupBean?>>

    @POST("/voice/config/personalEmojiList")
    suspend fun getPersonalEmojiList(): EmojiBean

    /**
     * The form key is package, which Kotlin reserves as a keyword, so the parameter carries
     * another name.
     */
    @FormUrlEncoded
    @POST("/voice/config/version")
    suspend fun getVersion(@Field("package") packageName: String, @Field("os") os: String): VersionBean
}
