package com.fenrinor.mediapicker

import androidx.fragment.app.FragmentActivity

/** Picks pictures through the system picker; style is the shape the picture is meant for. */
class PicPickHelper(private val activity: FragmentActivity) {

    /** One or more pictures. */
    fun pickImage(style: Size?, callback: PickCallback) {
        PickFragment.pick(activity, "image/*", style == null, callback)
    }

    /** A single picture (e.g. an avatar). */
    fun pickImageAlt(style: Size?, callback: PickCallback) {
        PickFragment.pick(activity, "image/*", false, callback)
    }
}
