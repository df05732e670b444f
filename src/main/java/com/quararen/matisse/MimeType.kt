package com.quararen.matisse

/** The kinds of media a selection may hold. */
enum class MimeType(val mimeType: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    MP4("video/mp4");

    val isImage: Boolean
        get() = mimeType.startsWith("image/")
}
