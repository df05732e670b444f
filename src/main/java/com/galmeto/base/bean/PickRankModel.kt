package com.galmeto.base.bean

/** The goddess pick ranking. */
class PickRankModel
