package com.quararen.lib_multi_share.platform.wx

/** A WeChat pay order as the server prepares it. */
class WxPayBean
