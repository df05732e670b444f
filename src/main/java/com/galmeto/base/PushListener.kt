package com.galmeto.base

import com.galmeto.base.bean.PushUserBean

/** Hears a user's invitation to the anchor. */
interface PushListener {
    fun push(data: PushUserBean)
}
