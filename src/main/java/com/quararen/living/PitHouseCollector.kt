/*
 * Forwards pit-house flow results into RoomVm: the host info goes to one LiveData and the mic list
 * to another.
 */
package com.quararen.living

import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.room.PitHouseBean

import kotlinx.coroutines.flow.FlowCollector

internal class PitHouseCollector(
    private val vm: RoomVm
) : FlowCollector<CommonParseModel<PitHouseBean>>, Any() {
    /**
     * postValue is used, so emit may run off the main thread.
     */
    override suspend fun emit(value: CommonParseModel<PitHouseBean>) {
        vm.houseOwnerInfoLiveData.postValue(value.data.host)
        vm.pitInfoLiveData.postValue(value.data.mic_list)
    }
}
