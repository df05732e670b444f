package com.galmeto.base.bean

/** The interest tags to choose from. */
class InterestTagBean
