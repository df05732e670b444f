/*
 * Plain text to share; GenericPlatform sends it unchanged as the shared text.
 */
package com.quararen.lib_multi_share.content

class ShareContentText(val text: String) : BaseShareContent()
