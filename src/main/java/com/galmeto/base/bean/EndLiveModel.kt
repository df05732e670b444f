package com.galmeto.base.bean

/** The summary of a live that just ended. */
class EndLiveModel
