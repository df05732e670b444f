package com.galmeto.base.bean

/** The smash-egg game page. */
class EggyGameModel
