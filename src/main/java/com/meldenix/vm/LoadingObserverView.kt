package com.meldenix.vm

/**
 * A screen that shows or hides a loading indicator when its view model asks for it.
 */
interface LoadingObserverView {
    fun showLoading(toShow: Boolean)
}
