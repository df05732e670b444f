package com.galmeto.base.bean

/** The small-anchor settings. */
class ConfigSmallAnchor
