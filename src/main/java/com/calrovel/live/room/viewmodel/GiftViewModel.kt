/*
 * Holds the gift the user last picked so observers can react. Nothing is fetched; selectGift only
 * sets the value.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GiftModel

class GiftViewModel(application: Application) : BaseViewModel(application) {

    val giftLiveData by lazy {
        MutableLiveData<GiftModel>()
    }

    @SuppressLint("CheckResult")
    fun selectGift(gift: GiftModel) {
        // Setting the same gift again still notifies observers, because LiveData does not compare
        // values.
        giftLiveData.value = gift
    }
}
