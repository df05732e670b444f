package com.galmeto.base.bean

/** A fan group's rewards. */
class FansGroupRewardModel
