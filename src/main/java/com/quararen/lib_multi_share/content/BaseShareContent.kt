package com.quararen.lib_multi_share.content

/** What is shared: text, a web page or a picture. */
abstract class BaseShareContent
