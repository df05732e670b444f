package com.meldenix.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds a model through its (Application, Bundle?) constructor, or its (Application) one when it
 * has no other.
 */
class ViewModelFactory(private val application: Application, private val bundle: Bundle?) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            modelClass.getConstructor(Application::class.java, Bundle::class.java)
                .newInstance(application, bundle)
        } catch (e: NoSuchMethodException) {
            modelClass.getConstructor(Application::class.java).newInstance(application)
        }
    }
}
