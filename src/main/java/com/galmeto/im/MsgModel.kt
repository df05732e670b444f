/*
 * A mutable holder for the fields of a chat message. Three secondary constructors and two MsgMode
 * methods fill different subsets of those fields: plain chat, whisper, a chat with nickname, a
 * full chat filler, and a follow filler. Any field a path leaves out stays null, or 0 for the two
 * Int flags, unless something set it earlier.
 */
package com.galmeto.im

/** The "msg" JSON of the room's chat, follow, private and whisper messages. */
class MsgModel() {
    var level: String? = null
    var charm_level: String? = null
    var vip_level: String? = null
    var normal_Msg: String? = null
    var nickname: String? = null
    var whisper_cmd: String? = null
    var whisperToId: String? = null
    var sendToName: String? = null
    var atString: String? = null
    /**
     * is_tourist and is_viceAgent are Ints defaulting to 0. Every other field is a nullable
     * String.
     */
    var is_tourist: Int = 0
    var is_viceAgent: Int = 0
    var n_SendUid: String? = null
    var n_Followuid: String? = null

    /**
     * The base chat constructor: vip_level, nickname and the whisper fields stay null.
     */
    constructor(level: String, charm_level: String?, normal: String, is_tourist: Int) : this() {
        this.level = level
        this.charm_level = charm_level
        this.normal_Msg = normal
        this.is_tourist = is_tourist
    }

    /**
     * Delegates to the four-argument constructor, then adds the VIP level and the whisper,
     * addressee and mention strings.
     */
    constructor(
        level: String, charm_level: String?, vip_level: String?, normal: String, whisper_cmd: String?,
        whisperToId: String?, sendToName: String?, atString: String?, is_tourist: Int
    ) : this(level, charm_level, normal, is_tourist) {
        this.vip_level = vip_level
        this.whisper_cmd = whisper_cmd
        this.whisperToId = whisperToId
        this.sendToName = sendToName
        this.atString = atString
    }

    /**
     * Delegates to the empty constructor rather than the base one, so is_tourist stays 0.
     */
    constructor(level: String, charm_level: String?, vipLevel: String, normal: String, nickname: String) : this() {
        this.level = level
        this.charm_level = charm_level
        this.vip_level = vipLevel
        this.normal_Msg = normal
        this.nickname = nickname
    }

    /** Fills a chat message. */
    fun MsgMode(
        level: String, charm_level: String?, normal: String, nickname: String?, vip_level: String?,
        is_viceAgent: Int, is_tourist: Int
    ) {
        // Overwrites fields of an existing instance. Unlike the constructors it also sets
        // is_viceAgent, and it leaves the whisper and follow fields as they were.
        this.level = level
        this.charm_level = charm_level
        this.normal_Msg = normal
        this.nickname = nickname
        this.vip_level = vip_level
        this.is_viceAgent = is_viceAgent
        this.is_tourist = is_tourist
    }

    /** Fills a follow message: who followed (uid) whom (liveUid). */
    fun MsgMode(level: String, charm_level: String?, uid: String, liveUid: String, normal: String, vip_level: String?) {
        // Stores the follower in n_SendUid and the followed live user in n_Followuid. is_tourist,
        // nickname and the whisper fields keep their current values.
        this.level = level
        this.charm_level = charm_level
        this.n_SendUid = uid
        this.n_Followuid = liveUid
        this.normal_Msg = normal
        this.vip_level = vip_level
    }
}
