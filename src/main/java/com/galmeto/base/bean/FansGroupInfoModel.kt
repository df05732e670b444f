package com.galmeto.base.bean

/** A fan group's info. */
class FansGroupInfoModel
