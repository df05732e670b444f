package com.galmeto.base.bean

/** The goddess pick page. */
class PickGoddessModel
