/*
 * Reports a reconnection failure to the callback as a new Throwable with no message.
 */
package com.quararen.living

import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean
import com.quararen.base.been.ErrorBean

fun onReconnectionFailure(back: LifeCircleCallBack<BaseBean>, result: ErrorBean) {
    back.onError(Throwable())
}
