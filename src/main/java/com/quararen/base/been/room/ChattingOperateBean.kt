package com.quararen.base.been.room

/** A tile of the room's "more" sheet: icon, title and the code its tap reports. */
class ChattingOperateBean(val icon: Int, val title: String, val type: Int, val isShowApplyNotice: Boolean = false)
