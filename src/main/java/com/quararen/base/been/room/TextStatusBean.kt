/*
 * Immutable value pairing speak and type codes with a time string.
 */
package com.quararen.base.been.room

data class TextStatusBean(
    val speak: Int,
    val time: String,
    val type: Int
)
