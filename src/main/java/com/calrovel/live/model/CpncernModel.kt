package com.calrovel.live.model

/** A followed or following user: the same bean as com.galmeto.base.bean.CpncernModel. */
typealias CpncernModel = com.galmeto.base.bean.CpncernModel
