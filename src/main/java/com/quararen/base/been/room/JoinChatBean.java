package com.quararen.base.been.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.quararen.base.been.PkInfo;
import com.quararen.base.been.UserInfo;
import com.quararen.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/** The reply to joining a voice room: the room (host_info), its PK state, its mic seats and its type (2 = radio). */
public class JoinChatBean {
    private HostInfoBean host_info = new HostInfoBean();
    private PkInfo pk_info = new PkInfo();
    private List<UserInfo> mic_list = new ArrayList<>();
    private int room_type;

    public HostInfoBean getHost_info() { return host_info; }
    public void setHost_info(HostInfoBean host_info) { this.host_info = host_info; }
    public PkInfo getPk_info() { return pk_info; }
    public void setPk_info(PkInfo pk_info) { this.pk_info = pk_info; }
    public List<UserInfo> getMic_list() { return mic_list; }
    public void setMic_list(List<UserInfo> mic_list) { this.mic_list = mic_list; }
    public int getRoom_type() { return room_type; }
    public void setRoom_type(int room_type) { this.room_type = room_type; }

    /** The room's settings as its host set them; parcelled as its JSON text. */
    public static class HostInfoBean implements Parcelable {
        private String note = "";
        private int note_type;
        private String system_note = "";
        private String backdrop = "";
        private String channel_id = "";
        private String host_id = "";
        private int room_good_number;
        private int popularity_int;
        private int stay_time;
        private int guard_num;
        private String guard_first = "";
        private int online_int;
        private String name = "";
        private int way;
        private String icon;
        private int charm_type;
        private int labelId;
        private int type;
        private String password = "";

        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
        public int getNote_type() { return note_type; }
        public void setNote_type(int note_type) { this.note_type = note_type; }
        public String getSystem_note() { return system_note; }
        public void setSystem_note(String system_note) { this.system_note = system_note; }
        public String getBackdrop() { return backdrop; }
        public void setBackdrop(String backdrop) { this.backdrop = backdrop; }
        public String getChannel_id() { return channel_id; }
        public void setChannel_id(String channel_id) { this.channel_id = channel_id; }
        public String getHost_id() { return host_id; }
        public void setHost_id(String host_id) { this.host_id = host_id; }
        public int getRoom_good_number() { return room_good_number; }
        public void setRoom_good_number(int room_good_number) { this.room_good_number = room_good_number; }
        public int getPopularity_int() { return popularity_int; }
        public void setPopularity_int(int popularity_int) { this.popularity_int = popularity_int; }
        public int getStay_time() { return stay_time; }
        public void setStay_time(int stay_time) { this.stay_time = stay_time; }
        public int getGuard_num() { return guard_num; }
        public void setGuard_num(int guard_num) { this.guard_num = guard_num; }
        public String getGuard_first() { return guard_first; }
        public void setGuard_first(String guard_first) { this.guard_first = guard_first; }
        public int getOnline_int() { return online_int; }
        public void setOnline_int(int online_int) { this.online_int = online_int; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getWay() { return way; }
        public void setWay(int way) { this.way = way; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public int getCharm_type() { return charm_type; }
        public void setCharm_type(int charm_type) { this.charm_type = charm_type; }
        public int getLabelId() { return labelId; }
        public void setLabelId(int labelId) { this.labelId = labelId; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(JsonUtil.toJson(this));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<HostInfoBean> CREATOR = new Creator<HostInfoBean>() {
            @Override
            public HostInfoBean createFromParcel(Parcel source) {
                HostInfoBean bean = JsonUtil.fromJson(source.readString(), HostInfoBean.class);
                return bean == null ? new HostInfoBean() : bean;
            }

            @Override
            public HostInfoBean[] newArray(int size) {
                return new HostInfoBean[size];
            }
        };
    }
}
