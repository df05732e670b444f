package com.galmeto.base.bean

/** The gift list of the gift panel. */
class GiftListModel
