package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.Renovace
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType

/**
 * A repository over the Rx Retrofit service S (its type argument); replies are read as declared,
 * envelope and all.
 */
abstract class BaseReposity<S> {

    @Suppress("UNCHECKED_CAST")
    private val serviceClass: Class<S> by lazy {
        var c: Class<*> = javaClass
        while (c.superclass != BaseReposity::class.java) c = c.superclass
        (c.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<S>
    }

    val apiService: S
        get() = Renovace.create(serviceClass, converter)

    private companion object {
        val converter: GsonConverterFactory = GsonConverterFactory.create(Renovace.gson)
    }
}
