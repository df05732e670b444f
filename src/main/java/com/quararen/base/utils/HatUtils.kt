package com.quararen.base.utils

import com.quararen.base.been.HatAddressBean

object HatUtils {
    private val addresses: ArrayList<HatAddressBean> by lazy {
        arrayListOf()
    }

    fun setAddresses(bean: List<HatAddressBean>) {
        addresses.clear()
        addresses.addAll(bean)
    }

    // Returns the image of the last range that contains l, or "" if none does.
    fun findImage(l: Long): String {
        if (addresses.isEmpty()) return ""
        // Zero and negative values get no image, even if a range covers them.
        if (l < 1) return ""
        var image = ""
        addresses.forEach {
            // Both bounds are inclusive.
            if (l >= it.lower.toLong() && l <= it.upper.toLong()) {
               image = it.img
            }
        }
        return image
    }
}
