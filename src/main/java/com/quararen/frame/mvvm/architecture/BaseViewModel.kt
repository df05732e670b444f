package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * Base of the galmeto view models. argument is the Bundle the page was opened with (intent extras
 * or fragment arguments); repositories come from ReposityManager.
 */
open class BaseViewModel @JvmOverloads constructor(
    application: Application,
    val argument: Bundle? = null
) : AndroidViewModel(application) {

    @get:JvmName("application")
    val application: Application
        get() = getApplication()

    /**
     * Messages the page shows as a toast; the page observes it itself.
     */
    val showToastLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun <T> getRepo(c: Class<T>): T = ReposityManager.getInstance().get(c)
}
