package com.quararen.living.dialog

/**
 * The room's tuning console (调音台): voice changer and volumes, written as TuningStudioDialog.
 */
typealias VoiceSettingDialog = com.calrovel.live.room.dialog.TuningStudioDialog
