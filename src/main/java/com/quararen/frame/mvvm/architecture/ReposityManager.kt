package com.quararen.frame.mvvm.architecture

/** Keeps one instance of each repository class for the whole app. */
class ReposityManager private constructor() {

    private val repos = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> get(c: Class<T>): T = repos.getOrPut(c) { c.newInstance() as Any } as T

    /** The same as get, in the form some callers use. */
    fun <T> getReposity(c: Class<T>): T = get(c)

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
