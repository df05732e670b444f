package com.quararen.base.been

/**
 * isSelect is mutable and part of equals/hashCode, so toggling it changes equality.
 */
data class PkSettingData(var name: String, var isSelect:Boolean = false)
