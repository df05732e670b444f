package com.quararen.renovace2.thread

/** The thread a service call's result is delivered on. */
enum class ThreadStrategy {
    MAIN, IO
}
