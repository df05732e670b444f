package com.galmeto.base.bean

/** One member of a room's member list. */
class MemberModel
