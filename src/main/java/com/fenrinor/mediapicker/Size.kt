package com.fenrinor.mediapicker

/** The width:height a picked picture is meant for (e.g. 3:4 for an avatar). */
class Size(val width: Int, val height: Int)
