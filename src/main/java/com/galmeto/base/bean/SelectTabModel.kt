package com.galmeto.base.bean

/** A tab to switch to: the tab (posi) and the page within it (type). */
class SelectTabModel(val posi: Int, val type: Int)
