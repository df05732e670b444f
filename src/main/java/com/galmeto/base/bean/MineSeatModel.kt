package com.galmeto.base.bean

/** The user's seat decorations. */
class MineSeatModel
