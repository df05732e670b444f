package com.galmeto.base.bean

/** The page shown after a live ends. */
class AftrtHtmlModel
