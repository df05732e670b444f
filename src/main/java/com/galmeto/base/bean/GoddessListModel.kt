package com.galmeto.base.bean

/** One page of the goddess ranking. */
class GoddessListModel
