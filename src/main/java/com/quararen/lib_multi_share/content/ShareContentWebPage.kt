/*
 * A web page to share; GenericPlatform sends only its non-null title and url, one per line.
 */
package com.quararen.lib_multi_share.content

import android.graphics.Bitmap

class ShareContentWebPage(
    val title: String?,
    val url: String?,
    val description: String?,
    val picture: Bitmap?,
    val summary: String?
) : BaseShareContent()
