package com.quararen.matisse

import com.fenrinor.mediapicker.PickCallback

/**
 * Options of one pick (theme, how many, numbered, thumbnail scale), then the pick itself; at most
 * maxCount picked items are handed on.
 */
class SelectionCreator(
    private val kdMatisse: KdMatisse,
    private val mimeTypes: Set<MimeType>,
    private val mediaTypeExclusive: Boolean
) {
    private var themeId = 0
    private var maxCount = Int.MAX_VALUE
    private var countable = false
    private var scale = 1f

    fun theme(themeId: Int) = apply { this.themeId = themeId }

    fun maxCount(maxCount: Int) = apply { this.maxCount = maxCount }

    fun maxSelectable(maxSelectable: Int) = maxCount(maxSelectable)

    fun countable(countable: Boolean) = apply { this.countable = countable }

    fun scale(scale: Float) = apply { this.scale = scale }

    fun thumbnailScale(scale: Float) = scale(scale)

    /** Picks images when the selection holds only image types, videos otherwise. */
    fun forResult(callback: PickCallback) {
        if (mimeTypes.all { it.isImage }) kdMatisse.pickImage(null, limit(callback)) else kdMatisse.pickVideo(limit(callback))
    }

    /** The same as forResult: the album calls it with image types only, and gets images. */
    fun pickVideo(callback: PickCallback) = forResult(callback)

    private fun limit(callback: PickCallback) = object : PickCallback {
        override fun onSuccess(result: MutableList<String>) {
            callback.onSuccess(result.take(maxCount).toMutableList())
        }

        override fun onCancel() = callback.onCancel()

        override fun onPermissonNotGet(permisson: String) = callback.onPermissonNotGet(permisson)
    }
}
