/*
 * Passes a reconnection exception unchanged to the callback's error handler.
 */
package com.quararen.living

import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean

fun onReconnectionError(back: LifeCircleCallBack<BaseBean>, error: Exception) {
    back.onError(error)
}
