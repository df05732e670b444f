package com.galmeto.base.config

/** Names the HTTP setup that media uploads go through (the app's own backend). */
class UploadHttpConfig
