package com.galmeto.base.dialog.lifecycledialog.gravity

/**
 * Where a BaseDialogFragment's window sits: Center (wraps its content), Bottom (full width at the
 * bottom), HeightFullScreen (the whole screen).
 */
enum class GravityEnum {
    Center, Bottom, HeightFullScreen
}
