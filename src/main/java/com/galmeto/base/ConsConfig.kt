package com.galmeto.base

/** App-wide flags the server sends with the user: whether the signed-in user is a tourist (1). */
object ConsConfig {
    private var tourist = 0

    fun setTourist(tourist: Int) {
        this.tourist = tourist
    }

    fun isTourist(): Boolean = tourist == 1
}
