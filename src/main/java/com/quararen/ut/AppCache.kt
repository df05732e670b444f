package com.quararen.ut

import android.app.Application
import android.content.Context

/** Keeps the Application so that code without a Context of its own can reach one. */
object AppCache {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getContext(): Context = app
}
