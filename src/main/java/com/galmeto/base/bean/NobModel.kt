package com.galmeto.base.bean

/** The user's noble rank. */
class NobModel
