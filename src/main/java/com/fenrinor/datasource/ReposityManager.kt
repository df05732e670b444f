package com.fenrinor.datasource

/** Keeps one instance of each repository class for the whole app. */
class ReposityManager private constructor() {

    private val repos = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getRepo(c: Class<T>?): T = repos.getOrPut(c!!) { c.newInstance() as Any } as T

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun get() = instance
    }
}
