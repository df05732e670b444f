package com.galmeto.base.bean

/** What opening a red envelope gave. */
class OpenRedEnvelopeModel
