/*
 * The placements a dialog gravity handler can name.
 */
package com.quararen.idialog.gravity

enum class GravityEnum {
    Bottom,
    Center,
    HeightFullScreen,
    FixPosition,
    TOP
}
