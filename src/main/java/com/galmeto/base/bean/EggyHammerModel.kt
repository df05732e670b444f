package com.galmeto.base.bean

/** The reply to buying hammers for the smash-egg game. */
class EggyHammerModel
