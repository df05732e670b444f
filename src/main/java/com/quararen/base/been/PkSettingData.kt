package com.quararen.base.been

/**
 * select is mutable and part of equals/hashCode, so toggling it changes equality.
 * The settings dialog sets select; its adapter reads it as isSelect.
 */
data class PkSettingData(var name: String, var select: Boolean = false) {
    val isSelect: Boolean
        get() = select
}
