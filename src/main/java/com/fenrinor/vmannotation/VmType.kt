package com.fenrinor.vmannotation

/**
 * Where a fragment's view model comes from: a new one of its own, or the one its activity or its
 * parent fragment already holds.
 */
enum class VmType {
    FROM_NEW,
    FROM_ACTIVITY,
    FROM_PARENT
}
