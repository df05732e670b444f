package com.quararen.base.been

/**
 * isSelect is mutable and part of equals/hashCode, so toggling it changes equality.
 */
data class PkSettingData(var name: String, var isSelect:Boolean = false)
{
    /** The settings dialog sets the flag as select. */
    var select: Boolean
        get() = isSelect
        @JvmName("putSelect") set(value) { isSelect = value }
}
