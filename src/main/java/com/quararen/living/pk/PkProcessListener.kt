/*
 * Callbacks through one PK: start, progress with fresh PkInfo, reset, punishment end, award.
 */
package com.quararen.living.pk

import android.content.Context
import com.quararen.base.been.PkInfo

/**
 * PK 各阶段的回调
 */
interface PkProcessListener {
    fun onPkStart(pkInfo: PkInfo)

    fun onPkProgress(pkInfo: PkInfo)

    fun onPkReset()

    fun onPunishEnd()

    fun onPkAward(context: Context, pkInfo: PkInfo)
}
