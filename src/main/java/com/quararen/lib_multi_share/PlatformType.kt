/*
 * Names the share target that is passed to IPlatform.share with the content.
 */
package com.quararen.lib_multi_share

enum class PlatformType {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_MONMENT,
    GENERIC
}
