package com.galmeto.base.bean

/** The daily goddess reward. */
class PickGoddessRewardModel
