package com.quararen.living.adapter

/** PkSettingAdapter as the PK settings dialog makes it, without a type: type 0. */
fun PkSettingAdapter(): PkSettingAdapter = PkSettingAdapter(0)
