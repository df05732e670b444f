package com.galmeto.base.bean

/** One choice of a list of options (e.g. a voice changer type), with whether it is chosen. */
class ItemEntity(var mTitle: String, var isSelect: Boolean, var type: Int)
