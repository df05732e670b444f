package com.galmeto.base.bean

/** One page of goddess picks. */
class PickGoddessPageModel
