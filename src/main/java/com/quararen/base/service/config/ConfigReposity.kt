package com.quararen.base.service.config

import com.fenrinor.datasource.BaseReposity

/** App-wide configuration of the room layers; each call goes to ConfigService as it is. */
class ConfigReposity : BaseReposity<ConfigService>() {

    suspend fun getAgreement(bannerType: String, type: String) = apiService.getAgreement(bannerType, type)

    suspend fun getBanner(type: String) = apiService.getBanner(type)

    suspend fun getRadioBanner(radio: String, type: String) = apiService.getRadioBanner(radio, type)

    suspend fun getEmojiList() = apiService.getEmojiList()

    suspend fun getPersonalEmojiList() = apiService.getPersonalEmojiList()

    suspend fun getVersion(packageName: String, os: String) = apiService.getVersion(packageName, os)
}
