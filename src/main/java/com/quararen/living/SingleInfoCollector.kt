/*
 * Collects SingleUserInfo flow values and posts each one to the view model's LiveData with
 * postValue.
 */
package com.quararen.living

import com.quararen.base.been.SingleUserInfo
import kotlinx.coroutines.flow.FlowCollector

class SingleInfoCollector(
    val vm: RoomVm,
) : FlowCollector<SingleUserInfo> {

    override suspend fun emit(value: SingleUserInfo) {
        vm.singleInfoLiveData.postValue(value)
    }
}
