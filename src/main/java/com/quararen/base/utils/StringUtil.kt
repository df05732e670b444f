package com.quararen.base.utils

import com.galmeto.base.utils.TCUtils
import java.text.DecimalFormat

/** Numbers and names as the screens show them. */
object StringUtil {

    /** The text, or "" for none. */
    @JvmStatic
    fun format(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: String?): String = format(text)

    /** A nickname, or "" for none. */
    @JvmStatic
    fun formatName(name: String?): String = format(name)

    /** An IM user id as the user id it stands for: the IM prefix dropped. */
    @JvmStatic
    fun formatUserId(imId: String?): String = TCUtils.delImPrefixForString(imId ?: "")

    /** With thousands separators: 12345 -> "12,345". */
    @JvmStatic
    fun formatNumber(number: Long): String = DecimalFormat("#,###").format(number)

    /** A price: below ten thousand as is, above in 万 with one decimal: 123456 -> "12.3万". */
    @JvmStatic
    fun formatPrice(price: Long): String =
        if (Math.abs(price) < 10000) price.toString() else DecimalFormat("0.#").format(price / 10000.0) + "万"

    /** A charm value: below a thousand as is, above in k with one decimal: 12345 -> "12.3k". */
    @JvmStatic
    fun longToK(value: Long): String =
        if (Math.abs(value) < 1000) value.toString() else DecimalFormat("0.#").format(value / 1000.0) + "k"

    /** A count: below ten thousand as is, above in w with one decimal: 23456 -> "2.3w". */
    @JvmStatic
    fun formatCount(value: Long): String =
        if (Math.abs(value) < 10000) value.toString() else DecimalFormat("0.#").format(value / 10000.0) + "w"
}
