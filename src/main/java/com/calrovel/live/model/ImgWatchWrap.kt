package com.calrovel.live.model

/** An image to view full screen: the same bean as com.galmeto.base.bean.ImgWatchWrap. */
typealias ImgWatchWrap = com.galmeto.base.bean.ImgWatchWrap
