package com.galmeto.base.bean

/** A server switch: whether the feature asked about is on. */
class SwitchModel {
    var switchs: Boolean = false
}
