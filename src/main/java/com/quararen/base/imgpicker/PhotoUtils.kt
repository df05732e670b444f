package com.quararen.base.imgpicker

import android.app.Application

/** Picking photos from the album or the camera; init keeps the application the pickers work in. */
object PhotoUtils {

    lateinit var application: Application
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun getInstance() = this
}
