package com.meldenix.vm

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel

/**
 * argument is the intent extras of the activity or the arguments of the fragment that created the
 * model. The calls are set by createVm.
 */
open class BaseViewModel(application: Application, val argument: Bundle?) :
    AndroidViewModel(application) {

    constructor(application: Application) : this(application, null)

    val appContext: Context
        @JvmName("appContext") get() = getApplication()

    fun getAppContext(): Context = appContext

    protected var finishActivity: (() -> Unit)? = null
    protected var fragmentManager: (() -> FragmentManager)? = null
    private var loadingCall: ((Boolean) -> Unit)? = null

    fun setFinishedActivityCall(call: () -> Unit) {
        finishActivity = call
    }

    fun setGetFragmentManagrCall(call: () -> FragmentManager) {
        fragmentManager = call
    }

    fun setShowLoadingCall(call: (Boolean) -> Unit) {
        loadingCall = call
    }

    fun showLoading(toShow: Boolean) {
        loadingCall?.invoke(toShow)
    }

    /**
     * May be called from any thread; the toast is shown on the main thread. Empty text shows nothing.
     */
    fun toast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
