package com.galmeto.base.bean

/** One page of a fan list. */
class FansListModel
