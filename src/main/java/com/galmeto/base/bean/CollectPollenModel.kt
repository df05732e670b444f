package com.galmeto.base.bean

/** The reply to collecting pollen for the goddess ranking. */
class CollectPollenModel
