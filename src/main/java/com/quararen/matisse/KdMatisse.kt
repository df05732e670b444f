/*
 * Wraps a FragmentActivity for media picking. It builds SelectionCreator objects bound to itself
 * and forwards image and video pick requests, with their PickCallback, to a new PicPickHelper or
 * VideoPickHelper created on each call.
 */
package com.quararen.matisse

import androidx.fragment.app.FragmentActivity

import com.fenrinor.mediapicker.PicPickHelper
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.fenrinor.mediapicker.VideoPickHelper

import java.lang.ref.WeakReference

class KdMatisse(activity: FragmentActivity){
    /**
     * The activity is held weakly, so this object does not keep it alive, and the activity
     * property returns null once it has been collected.
     */
    private val activityRef = WeakReference<FragmentActivity>(activity)
    val activity: FragmentActivity? get() = activityRef.get()

    fun createSelection(mimeTypes:Set<MimeType>,mediaTypeExclusive:Boolean=true):SelectionCreator{
      return SelectionCreator(this,mimeTypes,mediaTypeExclusive)
    }

    /**
     * Each pick method needs the activity to still exist, because the !! throws
     * NullPointerException once the weak reference has been cleared.
     */
    fun pickImage(style: Size?, callback: PickCallback){
        PicPickHelper(activity!!).pickImage(style,callback)
    }
    fun pickVideoGeneric(callback: PickCallback){
        VideoPickHelper(activity!!).pickVideoGeneric(callback)
    }
    fun pickVideo(callback: PickCallback){
        VideoPickHelper(activity!!).pickVideo(callback)
    }
    fun pickVideoAlt(callback: PickCallback){
        VideoPickHelper(activity!!).pickVideoAlt(callback)
    }
    fun pickImageAlt(style: Size?, callback: PickCallback){
        PicPickHelper(activity!!).pickImageAlt(style,callback)
    }

}
