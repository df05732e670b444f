/*
 * Opens the system picker for videos through PickFragment; pickVideoGeneric and pickVideoAlt only
 * forward to pickVideo.
 */
package com.fenrinor.mediapicker

import androidx.fragment.app.FragmentActivity

/** Picks a video through the system picker. */
class VideoPickHelper(private val activity: FragmentActivity) {

    fun pickVideoGeneric(callback: PickCallback) = pickVideo(callback)

    fun pickVideo(callback: PickCallback) {
        // false asks for a single file, as PicPickHelper.pickImageAlt does for one picture.
        PickFragment.pick(activity, "video/*", false, callback)
    }

    fun pickVideoAlt(callback: PickCallback) = pickVideo(callback)
}
