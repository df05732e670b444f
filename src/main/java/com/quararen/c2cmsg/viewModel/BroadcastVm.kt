/*
 * Loads pages of broadcasts and sends a new broadcast through RoomReposity. Each call runs inside
 * launchCommon and posts the repository's result to its own lazily created LiveData. Observers of
 * sendBroadcastLiveData see only the send result, and the list is not reloaded after sending.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.meldenix.vm.BaseViewModel
import com.quararen.base.been.base.CommonListResult
import com.quararen.base.been.base.CommonParseModel
import com.quararen.base.been.room.BroadcastBean
import com.quararen.base.ext.getRepo2
import com.quararen.base.ext.launchCommon
import com.quararen.base.service.room.RoomReposity


class BroadcastVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {

    private val broadcastListLazy = lazy { MutableLiveData<CommonListResult<BroadcastBean>>() }

    public val broadcastListLiveData: MutableLiveData<CommonListResult<BroadcastBean>>
        get() = broadcastListLazy.value

    private val sendBroadcastLazy = lazy { MutableLiveData<CommonParseModel<Any>>() }

    public val sendBroadcastLiveData: MutableLiveData<CommonParseModel<Any>>
        get() = sendBroadcastLazy.value




    public fun loadSystemMessages(page : Int){
        launchCommon ({
            val repo = getRepo2(RoomReposity::class.java)
            // The first argument is fixed at 1 and only the page varies. Each result replaces the
            // LiveData value rather than adding to earlier pages.
            val result = repo.getBroadcastList(1, page)
            broadcastListLiveData.value = result
        })
    }


    public fun sendBroadcast(content : String){
        launchCommon ({
            val repo = getRepo2( RoomReposity::class.java)
            val result = repo.fetchRoomResult(content)
            sendBroadcastLiveData.value = result
        })
    }



}
