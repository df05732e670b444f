/*
 * Carries one live room's data between list replies, list screens and other Android components.
 * Private fields with getter/setter pairs hold the room, PK and display values, and HostBean and
 * LbsBean nest the anchor and the place. Parcelling turns the whole object into one JSON string
 * with JsonUtil on write and parses it back on read. The parcel layout therefore follows the JSON
 * form of the fields rather than a field-by-field write order.
 */
package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.quararen.json.JsonUtil;

/**
 * One live room of a list: its ids (avRoomId, chatRoomId), whether it asks for a password
 * (room_password "1"), its anchor (host), place (lbs) and list display fields. isShow is set
 * locally. Parcelled as its JSON text.
 */
public class LiveModel implements Parcelable {
    private String avRoomId;
    private String rid;
    private String chatRoomId;
    private String room_password;
    private String pre;
    private String type;
    private String cover;
    /**
     * watchCount is an int while pk_score and level are strings; setters store values in the types
     * declared here, with no conversion.
     */
    private int watchCount;
    private String createTime;
    private String distance;
    private String tag;
    private int tag_type;
    /**
     * The pk_* and topPK fields carry the room's PK data; no method in this class reads or
     * combines them.
     */
    private String pk_uid;
    private int pk_level;
    private int topPK;
    private int is_yy;
    private int anchor_level;
    private String pk_score;
    private String level;
    /**
     * host and lbs are null until set, and nothing here creates them, so a model from the empty
     * fallback in CREATOR has neither.
     */
    private HostBean host;
    private LbsBean lbs;
    private boolean isShow;

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getRoom_password() {
        return room_password;
    }

    public void setRoom_password(String room_password) {
        this.room_password = room_password;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTag_type() {
        return tag_type;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    public String getPk_uid() {
        return pk_uid;
    }

    public void setPk_uid(String pk_uid) {
        this.pk_uid = pk_uid;
    }

    public int getPk_level() {
        return pk_level;
    }

    public void setPk_level(int pk_level) {
        this.pk_level = pk_level;
    }

    public int getTopPK() {
        return topPK;
    }

    public void setTopPK(int topPK) {
        this.topPK = topPK;
    }

    public int getIs_yy() {
        return is_yy;
    }

    public void setIs_yy(int is_yy) {
        this.is_yy = is_yy;
    }

    public String getPk_score() {
        return pk_score;
    }

    public void setPk_score(String pk_score) {
        this.pk_score = pk_score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public HostBean getHost() {
        return host;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    /**
     * isShow() and getShow() return the same field and setShow is its only setter, so the two
     * getters can never disagree.
     */
    public boolean isShow() {
        return isShow;
    }

    public boolean getShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /** The anchor. */
    public static class HostBean {
        private String uid;
        private String username;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /** Where the anchor is. */
    public static class LbsBean {
        private String address;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored and one string is written, so the nested host and lbs travel
        // inside that JSON text and not as separate parcel entries.
        dest.writeString(JsonUtil.toJson(this));
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors, which fits here because only one
        // string is written.
        return 0;
    }

    /**
     * CREATOR is the static field Android's Parcelable contract looks up to rebuild a LiveModel
     * from a Parcel and to size arrays of it.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel source) {
            // Reads back the single string written by writeToParcel, so read and write must stay
            // one string each, in the same order.
            LiveModel model = JsonUtil.fromJson(source.readString(), LiveModel.class);
            // If JsonUtil.fromJson yields null, an empty LiveModel is returned instead, so the
            // receiver never gets null but may get all-null fields.
            return model != null ? model : new LiveModel();
        }

        @Override
        public LiveModel[] newArray(int size) {
            // Only allocates the array; its slots stay null until the Parcel framework fills them.
            return new LiveModel[size];
        }
    };
}
