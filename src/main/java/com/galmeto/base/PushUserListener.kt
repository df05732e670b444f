package com.galmeto.base

import com.galmeto.base.bean.PushAnchorUserBean

/** Hears an anchor's invitation to the user. */
interface PushUserListener {
    fun push(data: PushAnchorUserBean)
}
