package com.galmeto.base.bean

/** The header of the goddess ranking. */
class GoddessHeadModel
