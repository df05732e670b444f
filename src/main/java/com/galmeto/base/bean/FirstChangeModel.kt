package com.galmeto.base.bean

/** The first-recharge offer. */
class FirstChangeModel {
    /** True while the user has not recharged yet (a potential payer). */
    var isPotential: Boolean = false
}
