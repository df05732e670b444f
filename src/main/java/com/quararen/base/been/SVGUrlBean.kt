package com.quararen.base.been

class SVGUrlBean {
    class AwardListBean
}
