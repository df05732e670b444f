/*
 * A picture to share with extra text; GenericPlatform shares only extraInfo, or empty text.
 */
package com.quararen.lib_multi_share.content

import android.app.Activity
import android.graphics.Bitmap

class ShareContextPic(val thumbnail: Bitmap?, val extraInfo: String?, val activity: Activity) : BaseShareContent()
