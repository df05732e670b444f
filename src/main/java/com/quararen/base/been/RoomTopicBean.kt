package com.quararen.base.been

/** A room topic and whether it is the one chosen. */
class RoomTopicBean(val topic: String, var isSelect: Boolean)
