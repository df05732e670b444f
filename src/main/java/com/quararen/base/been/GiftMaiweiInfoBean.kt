package com.quararen.base.been

/** The room's mic seats as the gift panel lists them. */
class GiftMaiweiInfoBean {
    var list: List<UserInfo> = emptyList()
}
