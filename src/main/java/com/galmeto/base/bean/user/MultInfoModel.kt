package com.galmeto.base.bean.user

/** Profile fields returned after an edit; UserInfoManager.updateUserInfoToEdit copies them in. */
class MultInfoModel {
    var age: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var sex: String? = null
    var level: String? = null
    var sign: String? = null
}
