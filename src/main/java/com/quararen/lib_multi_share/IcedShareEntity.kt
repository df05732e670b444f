/*
 * Describes one share request. platformType is required and every other field is optional, and
 * IcedShare.share chooses web-page, picture or text content by which fields are non-null.
 */
package com.quararen.lib_multi_share

import android.graphics.Bitmap

class IcedShareEntity constructor(
    var platformType: PlatformType //平台
)
{
    var picture: Bitmap? = null //分享的图片
    var code: Int? = null
    var text: String? = null //纯文本
    var thumbnail: Bitmap? = null //缩略图
    var link: String? = null //链接
    var title: String? = null //分享标题
    var url: String? = null //分享的URL
    var description: String? = null //详细描述
    var summary: String? = null //简短描述
    var extraInfo: String? = null
}
