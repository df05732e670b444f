package com.galmeto.base.bean

/** One prop of the smash-egg game's prop list. */
class PropModel
