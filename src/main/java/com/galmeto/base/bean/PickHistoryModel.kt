package com.galmeto.base.bean

/** The goddess pick history. */
class PickHistoryModel
