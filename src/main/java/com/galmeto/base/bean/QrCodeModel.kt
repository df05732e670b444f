package com.galmeto.base.bean

/** The room's QR code image. */
class QrCodeModel
