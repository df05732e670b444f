/*
 * Builds chat-list entries for a live room. Each set… method creates a new ChatLineModel, stamps a
 * numeric userAction code, copies user, fan and room fields into the public fields, and for most
 * kinds serializes a MsgModel to JSON into msg. The enter and VIP builders read the current user
 * from UserInfoManager and global flags from App, while the exit builder takes its user as a
 * parameter. No builder reads or changes the object it is called on, so any instance, even a blank
 * one, can act as the factory.
 */
package com.calrovel.live.model;

import com.calrovel.live.application.App;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.json.JsonUtil;

import java.io.Serializable;

public class ChatLineModel implements Serializable {


    /**
     * Kind code set by each builder: 261 enter, 262 exit, 10 announcement, 281 and 208 for the two
     * dog builders, 268 VIP; it stays 0 on an instance no builder produced.
     */
    public int userAction;

    public int userId;
    public String headPic;
    /**
     * Plain display text, unlike msg, which holds MsgModel JSON; the two dog builders fill only
     * this one.
     */
    public String normal_Msg;
    public String vipLevel;
    public String level;
    public String charm_level;
    public String nickName;
    /**
     * Boxed Boolean defaulting to false, but the enter, exit and VIP builders overwrite it with
     * whatever the user getter returns.
     */
    public Boolean isnewviplabel=false;
    public int goodnum_type;
    public int isgoddesslabel;
    public int goddessEffects;
    public int whichEffect;
    public int newLabel;

    /**
     * Stored as 1 or 0 from App.isPotential by the enter and VIP builders; the other builders
     * leave it 0.
     */
    public int isPotential;
    public int speak_type;
    public String msg;

    public int announceType;


    public int fans_level;
    public String fans_name;
    public int isSpecial;

    /**
     * This and topPK_user are filled only by the enter builder, and only when a RoomInfoModel is
     * passed; otherwise they stay 0.
     */
    public int topPK;
    public int topPK_user;

    public String n_SendUid;
    public String n_Followuid;


    /**
     * Entry line for the current user joining the room. roomActionInfoModel and its getFans()
     * result are dereferenced without checks, so both must be non-null; roomInfo may be null.
     */
    public ChatLineModel setEnterRoomMedel(boolean isTrueFan, NewEnterModel roomActionInfoModel, RoomInfoModel roomInfo) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 261;
        chatLineModel.nickName = userInfoModel.getNickname();
        chatLineModel.userId = userInfoModel.getUid();
        chatLineModel.headPic = userInfoModel.getAvatar();
        chatLineModel.vipLevel = userInfoModel.getVip_level();
        chatLineModel.isnewviplabel = userInfoModel.getIsnewviplabel();
        chatLineModel.isgoddesslabel = userInfoModel.getIsgoddesslabel();
        chatLineModel.goddessEffects = userInfoModel.getGoddessEffects();
        chatLineModel.whichEffect = userInfoModel.getWhichEffect();
        chatLineModel.fans_level = roomActionInfoModel.getFans().getFans_level();
        chatLineModel.fans_name = roomActionInfoModel.getFans().getFans_Name();
        chatLineModel.newLabel = roomActionInfoModel.getNewLabel();

        // The flag only picks between the two entry texts; the same text is also passed into the
        // MsgModel JSON below, so both stay in step.
        if (isTrueFan) {
            chatLineModel.normal_Msg = "真爱粉进入了直播间";
        } else {
            chatLineModel.normal_Msg = "进入了直播间";
        }
        // goodnum_type and isPotential come from App's global state here, not from userInfoModel
        // as in the exit builder.
        chatLineModel.goodnum_type = App.goodnum_type;
        chatLineModel.isPotential = App.isPotential ? 1 : 0;
        MsgModel msgModel = new MsgModel();
        // The user level is an int, turned into a string before MsgModel takes it; charm level,
        // VIP level and the two role flags go in unchanged.
        msgModel.MsgMode(String.valueOf(userInfoModel.getLevel()), userInfoModel.getCharm_level(), chatLineModel.normal_Msg, userInfoModel.getNickname(), userInfoModel.getVip_level(), userInfoModel.is_viceAgent(), userInfoModel.is_tourist());
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);

        if (roomInfo != null) {
            chatLineModel.topPK = roomInfo.getTopPK();
            chatLineModel.topPK_user = roomInfo.getTopPK_user();
        }
        return chatLineModel;
    }

    /**
     * Exit line for the given user and fan data. headPic, goddessEffects, whichEffect and
     * isPotential are not set, so they keep their defaults (null and 0).
     */
    public ChatLineModel setExitRoomMedel(UserInfoModel userInfoModel, int fans_level, String fans_name) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 262;
        chatLineModel.nickName = userInfoModel.getNickname();
        chatLineModel.userId = userInfoModel.getUid();

        chatLineModel.isnewviplabel = userInfoModel.getIsnewviplabel();
        chatLineModel.isgoddesslabel=userInfoModel.getIsgoddesslabel();
        chatLineModel.vipLevel = userInfoModel.getVip_level();
        chatLineModel.goodnum_type = userInfoModel.getGoodnum_type();
        chatLineModel.normal_Msg = "离开了直播间";
        chatLineModel.fans_level = fans_level;
        chatLineModel.fans_name = fans_name;
        MsgModel msgModel = new MsgModel();
        // Passes the exit text as a literal rather than normal_Msg; both hold the same string, so
        // changing one means changing the other.
        msgModel.MsgMode(String.valueOf(userInfoModel.getLevel()), userInfoModel.getCharm_level(), "离开了直播间", userInfoModel.getNickname(), userInfoModel.getVip_level(), userInfoModel.is_viceAgent(), userInfoModel.is_tourist());
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }

    /**
     * System announcement with no user fields; MsgModel is built from the text alone and type is
     * kept in announceType.
     */
    public ChatLineModel setRoomAnnounceModel(String msg, int type) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 10;
        chatLineModel.normal_Msg = msg;
        chatLineModel.announceType = type;
        MsgModel msgModel = new MsgModel(msg);
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }

    /**
     * Only userAction, isSpecial = 1 and normal_Msg are set; msg stays null because no JSON is
     * built.
     */
    public ChatLineModel setRoomDogDoingModel(String msg) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 281;
        chatLineModel.isSpecial = 1;
        chatLineModel.normal_Msg = msg;
        return chatLineModel;
    }

    /**
     * Same shape as the builder above, differing only in the userAction code.
     */
    public ChatLineModel setRoomDogFinishModel(String msg) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 208;
        chatLineModel.isSpecial = 1;
        chatLineModel.normal_Msg = msg;
        return chatLineModel;
    }


    @Override
    public String toString() {
        // Lists only a subset of the fields; userId is an int but is printed inside quotes like
        // the string fields.
        return "ChatLineModel{" +
                "userAction=" + userAction +
                ", userId='" + userId + '\'' +
                ", headPic='" + headPic + '\'' +
                ", normal_Msg='" + normal_Msg + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", nickName='" + nickName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * VIP line for the current user, filled like the enter builder but with no fan, label or room
     * data.
     */
    public ChatLineModel setVVipModel() {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 268;
        chatLineModel.nickName = userInfoModel.getNickname();
        chatLineModel.userId = userInfoModel.getUid();
        chatLineModel.headPic = userInfoModel.getAvatar();
        chatLineModel.isnewviplabel = userInfoModel.getIsnewviplabel();
        chatLineModel.isgoddesslabel = userInfoModel.getIsgoddesslabel();
        chatLineModel.goddessEffects = userInfoModel.getGoddessEffects();
        chatLineModel.whichEffect = userInfoModel.getWhichEffect();
        chatLineModel.vipLevel = userInfoModel.getVip_level();
        chatLineModel.goodnum_type = App.goodnum_type;
        chatLineModel.isPotential = App.isPotential ? 1 : 0;
        //用户等级 用户魅力 等级
        MsgModel msgModel = new MsgModel();
        // The third MsgModel argument here is the VIP level, in the slot where the enter and exit
        // builders pass the message text.
        msgModel.MsgMode(String.valueOf(userInfoModel.getLevel()), userInfoModel.getCharm_level(), userInfoModel.getVip_level(), userInfoModel.getNickname(), userInfoModel.getVip_level(), userInfoModel.is_viceAgent(), userInfoModel.is_tourist());
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);

        return chatLineModel;
    }
}
