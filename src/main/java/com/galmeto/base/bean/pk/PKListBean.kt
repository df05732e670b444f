package com.galmeto.base.bean.pk

/** One page of PK anchors. */
class PKListBean
