package com.galmeto.base.bean

/** The PK modes an anchor can choose from. */
class ChoosePKModel
