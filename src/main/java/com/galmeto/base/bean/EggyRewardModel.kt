package com.galmeto.base.bean

/** What one smash of the egg won. */
class EggyRewardModel
