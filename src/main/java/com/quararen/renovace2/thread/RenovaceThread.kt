package com.quararen.renovace2.thread

/** On a service method: the thread its result reaches the subscriber on. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class RenovaceThread(val observeThread: ThreadStrategy = ThreadStrategy.MAIN)
