package com.galmeto.base.ext

import android.content.Context
import com.quararen.frame.mvvm.architecture.BaseViewModel
import java.math.BigDecimal
import java.math.RoundingMode

/** The application context of this view model. */
fun BaseViewModel.appContext(): Context = application

/** value with at most scale decimals, rounded half up: floatFormat(1.256, 2) is "1.26". */
fun floatFormat(value: Double, scale: Int): String =
    BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
