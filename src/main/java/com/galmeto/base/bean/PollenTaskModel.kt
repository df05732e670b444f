package com.galmeto.base.bean

/** The anchor's pollen task. */
class PollenTaskModel
