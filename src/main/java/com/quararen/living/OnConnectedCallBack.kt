/*
 * Names the BaseBean success handler type and passes a lifecycle, that handler and an
 * OnConnectedError on to LifeCircleCallBack.
 */
package com.quararen.living

import androidx.lifecycle.Lifecycle
import com.meldenix.vm.LifeCircleCallBack
import com.quararen.base.been.BaseBean

typealias OnConnectedSuccess = (BaseBean) -> Unit

class OnConnectedCallBack(
    lifecycle: Lifecycle,
    success: OnConnectedSuccess,
    error: OnConnectedError
) :
    LifeCircleCallBack<BaseBean>(lifecycle, success, error)
