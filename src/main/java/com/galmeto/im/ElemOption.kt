package com.galmeto.im

/** The keyed fields of one message element: TEXT goes as the JSON text of a text message, CUSTOM as custom data. */
class ElemOption(val type: Int = TEXT) {
    val data = LinkedHashMap<String, Any?>()

    fun addData(key: String, value: Any?): ElemOption {
        data[key] = value
        return this
    }

    companion object {
        const val TEXT = 1
        const val CUSTOM = 2
    }
}
