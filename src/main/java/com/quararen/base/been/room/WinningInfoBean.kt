/*
 * Wraps a mutable list of GiftInfo entries as one value.
 */
package com.quararen.base.been.room

data class WinningInfoBean(
    val list: ArrayList<GiftInfo>
)
