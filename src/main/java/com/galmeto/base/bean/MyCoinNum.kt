package com.galmeto.base.bean

/** The user's coin count. */
class MyCoinNum
