package com.galmeto.base.bean

/** The downloadable resource list. */
class ResourcesModel
