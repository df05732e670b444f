package com.galmeto.base.bean

/** One entry of the mine page's menu: icon and title. */
class MineModel(var imgIcon: Int, var mineTitle: String)
