package com.quararen.base.been

/** The newest version the server offers: code (versionCode), status 1 = update required. */
class VersionBean(val code: Int = 0, val download_url: String = "", val status: Int = 0, val content: String = "")
