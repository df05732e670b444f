/*
 * Receives a share's outcome; each callback does nothing until a subclass overrides it.
 */
package com.quararen.lib_multi_share

open class ShareListener {
    open fun onSuccess() {}

    open fun onCancel() {}

    open fun onError(errorMsg: String) {}
}
