package com.galmeto.base.bean.common

/** A reply whose data carries nothing the app reads. */
class CommonModel
