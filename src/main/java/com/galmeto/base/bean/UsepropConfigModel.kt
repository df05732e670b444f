package com.galmeto.base.bean

/** The price list of usable props. */
class UsepropConfigModel
