package com.galmeto.base.bean

/** The start-up screen's content. */
class BootModel
