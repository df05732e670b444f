package com.quararen.base.been

/** The gifts in the user's bag. */
class MyPackBean {
    var list: List<GiftItemBean> = emptyList()
}
