package com.galmeto.base.bean

/** The user's own pretty id. */
class SelfUidModel
