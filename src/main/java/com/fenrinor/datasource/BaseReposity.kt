package com.fenrinor.datasource

import com.quararen.renovace2.Renovace
import java.lang.reflect.ParameterizedType

/**
 * A repository over the suspend Retrofit service S (its type argument). A reply whose code is not
 * 200 throws RenovaceException; a call declared with a bean gets the envelope's data.
 */
abstract class BaseReposity<S> {

    @Suppress("UNCHECKED_CAST")
    private val serviceClass: Class<S> by lazy {
        var c: Class<*> = javaClass
        while (c.superclass != BaseReposity::class.java) c = c.superclass
        (c.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<S>
    }

    val apiService: S
        get() = Renovace.create(serviceClass, EnvelopeConverterFactory)
}
