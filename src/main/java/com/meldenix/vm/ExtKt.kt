/*
 * Creates BaseViewModel instances through a ViewModelFactory built from the application and a
 * Bundle: the activity's intent extras or the fragment's arguments. It then gives the model
 * callbacks to finish the activity and to supply a fragment manager, plus a loading callback when
 * the host implements LoadingObserverView. For fragments, VmType picks the owner: the host
 * activity, the parent fragment or the fragment itself, and only the last case sets callbacks. The
 * coroutine helpers wrap a block in try/catch, so an exception is printed and then becomes a null
 * result or goes to an error handler.
 */
package com.meldenix.vm

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import com.fenrinor.vmannotation.VmType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun <T : BaseViewModel> FragmentActivity.createVm(modelClass: Class<T>): T {
    // ViewModelProviders keeps one model per owner and class, so a repeat call returns the
    // existing model and the bundle only matters on first creation, while the callbacks are set
    // again on every call.
    val model = getViewModel(this, modelClass, intent.extras)
    model.setFinishedActivityCall {
        finish()
    }
    model.setGetFragmentManagrCall {
        supportFragmentManager
    }
    if (this is LoadingObserverView) {
        model.setShowLoadingCall {
            this.showLoading(it)
        }
    }
    return model
}

@Suppress("UNCHECKED_CAST")
private fun <T : ViewModel> getViewModel(
    context: FragmentActivity,
    modelClass: Class<T>,
    bundle: Bundle?
): T {
    val application = context.application
    return ViewModelProviders.of(context, ViewModelFactory(application, bundle))[modelClass]
}

@Suppress("UNCHECKED_CAST")
private fun <T : ViewModel> getViewModel(
    context: Fragment,
    modelClass: Class<T>,
    bundle: Bundle?
): T {
    // activity!! throws if the fragment is not attached to an activity.
    val application = context.activity!!.application
    return ViewModelProviders.of(context, ViewModelFactory(application, bundle))[modelClass]
}

fun <T : BaseViewModel> Fragment.createVm(modelClass: Class<T>, vmType: VmType): T {
    val model: T
    when (vmType) {
        VmType.FROM_ACTIVITY -> {
            // This branch shares the activity-scoped model and sets no callbacks on it.
            model = getViewModel(this.activity!!, modelClass, arguments)
        }
        VmType.FROM_PARENT -> {
            // parentFragment!! throws when the fragment is not nested in another fragment.
            model = getViewModel(parentFragment!!, modelClass, arguments)
        }
        else -> {
            model = getViewModel(this, modelClass, arguments)
            model.setFinishedActivityCall {
                activity?.finish()
            }

            // The fragment owns this model, so it gets the child manager rather than the
            // activity's.
            model.setGetFragmentManagrCall {
                childFragmentManager
            }
            if (this is LoadingObserverView) {
                model.setShowLoadingCall {
                    this.showLoading(it)
                }
            }
        }
    }
    return model
}

/**
 * Any Exception from block is printed and the Deferred completes with null, so await() does not
 * rethrow it.
 */
fun <T> CoroutineScope.asyncErrorNull(block: suspend CoroutineScope.() -> T?): Deferred<T?> {
    return async {
        try {
            return@async block()
        } catch (e: Exception) {
            e.printStackTrace()
            return@async null
        }
    }
}

fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit
, error: suspend CoroutineScope.(Throwable) -> Unit = { it.printStackTrace() }
, complete: suspend CoroutineScope.() -> Unit = {}) {
    // Runs in viewModelScope. The error handler gets the caught exception after it is printed, and
    // complete runs in finally after success or failure.
    viewModelScope.launch {
        try {
            block.invoke(this)
        } catch (e: Exception) {
            e.printStackTrace()
            error(this,e)
        } finally {
            complete(this)
        }
    }
}

/**
 * Same as launch, but with no error or complete handler: exceptions are only printed.
 */
fun BaseViewModel.launchDefaultError(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch {
        try {
            block.invoke(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
