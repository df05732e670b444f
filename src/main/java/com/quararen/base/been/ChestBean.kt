package com.quararen.base.been

/** One chest tab of the chest explanation: its picture and whether it is the one shown. */
class ChestBean(var selected: Boolean, val img: Int)
