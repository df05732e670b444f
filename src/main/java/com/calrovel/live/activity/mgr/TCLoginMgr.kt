package com.calrovel.live.activity.mgr

/** Hands the result of a sign-in started elsewhere to the one screen waiting for it. */
class TCLoginMgr private constructor() {

    /** The screen waiting for a sign-in result. */
    interface TCLoginCallback {
        fun onSuccess()

        fun onFailure(code: Int, msg: String?)
    }

    private var callback: TCLoginCallback? = null

    fun setTCLoginCallback(callback: TCLoginCallback?) {
        this.callback = callback
    }

    companion object {
        private val instance = TCLoginMgr()

        @JvmStatic
        fun getInstance() = instance
    }
}
