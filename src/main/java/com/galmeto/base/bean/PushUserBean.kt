/*
 * Immutable record of uid, nickname, age, demand and auid, with generated equality and copy.
 */
package com.galmeto.base.bean

data class PushUserBean(
    val uid: String,
    val nickname: String,
    val age: Int,
    val demand: String,
    val auid: String
)
