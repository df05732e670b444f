package com.quararen.readerAds.impl

import com.bytedance.sdk.openadsdk.TTCustomController

/** The app's privacy choices for the ad SDK: the SDK's defaults. */
class PrivateCustomController : TTCustomController()
