/*
 * Receives a payment error message; the default does nothing until overridden.
 */
package com.quararen.lib_multi_share

open class PayListener {
    open fun onError(errorMsg: String) {}
}
