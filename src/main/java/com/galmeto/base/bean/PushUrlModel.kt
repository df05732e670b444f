package com.galmeto.base.bean

/** The push address of a live. */
class PushUrlModel
