/*
 * Immutable holder of an Int type plus unique_id and password strings.
 */
package com.quararen.base.been

data class ReconnectionBean(
        val type:Int,
        val unique_id:String,
        val password: String
)
