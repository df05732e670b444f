package com.galmeto.base.bean

/** The downloadable resource list. */
class ResourcesModel {
    /** The game packs: their version, and where the pack is downloaded from. */
    var littleBee = GameBean()
    var smashEggs = GameBean()
    var dogGame = GameBean()
    var sanguo = GameBean()
    var blindBox: GameBean? = null

    /** The beauty SDK's licence file. */
    var sensearlic = SensearlicBean()

    class GameBean {
        var version: Int = 0
        var data = Data()

        class Data {
            var url: String = ""
        }
    }

    class SensearlicBean {
        var version: String = ""
        var data = Data()

        class Data {
            var androidUrl: String = ""
        }
    }
}
