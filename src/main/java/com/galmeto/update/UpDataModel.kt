package com.galmeto.update

/** A new app version: version name and what changed (destxt). */
class UpDataModel {
    var version: String? = null
    var destxt: String? = null

    /** Where the new version's package is downloaded from. */
    var url: String? = null
}
