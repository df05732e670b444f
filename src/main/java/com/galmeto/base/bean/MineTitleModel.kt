package com.galmeto.base.bean

/** The user's titles. */
class MineTitleModel
