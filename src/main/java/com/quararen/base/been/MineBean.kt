package com.quararen.base.been

/** An entry of the "mine" example lists of TestReposity. */
class MineBean(val title: String = "", val value: Int = 0)
