/*
 * Carries the profile fields an edit reply may hold. Each field starts as null or 0, so an unset
 * field reads as null, or as 0 for avatarstatus and yy_sign_seconds.
 */
package com.galmeto.base.bean.user

/** Profile fields returned after an edit; UserInfoManager.updateUserInfoToEdit copies them in. */
class MultInfoModel {
    var age: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var sex: String? = null
    var level: String? = null
    var sign: String? = null
    var avatarstatus: Int = 0
    var yy_sign: String? = null
    var yy_sign_seconds: Int = 0
    var constellation: String? = null
    var occupation: String? = null
    var height: String? = null
    var weight: String? = null
    var province: String? = null
    var city: String? = null
    var interest_tag: List<String>? = null
    var photo_list: List<com.galmeto.base.bean.AlbumModel>? = null
}
