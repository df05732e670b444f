// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers. The real SDK is native
// code talking to Tencent's service; this one is that service too, in memory: users and profiles, friendships,
// groups and their members, every message sent, and what each user has read or deleted. This process is the
// device of the signed-in user (login): the listeners added here are that user's, and messages sent to that
// user, or to a group that user is in, by another user reach them. runAs lets a test's own code act as
// another user (send, read, dismiss) so that its messages, receipts and group events arrive here.
// Results and events reach their callbacks on the main thread, after the call returns, as the real SDK does.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_NO_PERMISSION = 10004;
    static final int ERR_GROUP_ID_IN_USE = 10025;

    private static final V2TIMManager instance = new V2TIMManager();

    static class Group {
        final V2TIMGroupInfo info;
        final Set<String> members = new LinkedHashSet<>();
        /** The id each member joined by (its own, or an alias): what that member's messages and events carry. */
        final Map<String, String> joinedAs = new HashMap<>();

        Group(V2TIMGroupInfo info) {
            this.info = info;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Integer sdkAppID;
    private String loginUser;
    private String actingAs;
    final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    final Map<String, Set<String>> friends = new HashMap<>();
    final Map<String, Group> groups = new HashMap<>();
    /** Second ids the app's server gives groups (a room's group is also named by its host's uid): alias to group id. */
    final Map<String, String> aliases = new HashMap<>();
    final List<V2TIMMessage> messages = new ArrayList<>();
    /** user + "|" + conversation id: the last message seq the user has read / deleted up to. */
    final Map<String, Long> readUpTo = new HashMap<>();
    final Map<String, Long> deletedUpTo = new HashMap<>();
    /** user + "|" + message id: single messages the user deleted. */
    final Set<String> deletedMessages = new HashSet<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private long seq;
    private int groupCount;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.instance;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.instance;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.instance;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.instance;
    }

    /** Readies the SDK for the app sdkAppID; sign-in needs it. */
    public boolean initSDK(Context context, int sdkAppID) {
        this.sdkAppID = sdkAppID;
        return true;
    }

    /** Signs userID in on this device, once initSDK has run; a user signature must be given. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == null) {
            fail(callback, ERR_SDK_NOT_INITIALIZED, "initSDK first");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID and userSig are required");
            return;
        }
        synchronized (this) {
            loginUser = userID;
            profile(userID);
        }
        succeed(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        succeed(callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Runs action as userID: what it sends, reads or dismisses is done by that user. */
    public void runAs(String userID, Runnable action) {
        String before = actingAs;
        actingAs = userID;
        try {
            action.run();
        } finally {
            actingAs = before;
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String id : userIDList) result.add(profile(id).copy());
        }
        succeed(callback, result);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String me = actingUser();
        if (me == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            V2TIMUserFullInfo profile = profile(me);
            profile.setNickname(info.getNickName());
            profile.setFaceUrl(info.getFaceUrl());
            profile.setGender(info.getGender());
            profile.setRole(info.getRole());
        }
        succeed(callback);
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        synchronized (this) {
            if (!sdkListeners.contains(listener)) sdkListeners.add(listener);
        }
    }

    /** The device's link to the service drops and comes back (as on a network change): the SDK listeners hear it. */
    public void reconnect() {
        for (final V2TIMSDKListener l : new ArrayList<>(sdkListeners)) {
            post(l::onConnecting);
            post(l::onConnectSuccess);
        }
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        synchronized (this) {
            if (!groupListeners.contains(listener)) groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        synchronized (this) {
            groupListeners.remove(listener);
        }
    }

    /** Groups made by the app's server in the real service (rooms, big groups) come into being when first joined. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String me = actingUser();
        if (me == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (groupID == null || groupID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "groupID is required");
            return;
        }
        synchronized (this) {
            String id = idOf(groupID);
            Group group = groups.get(id);
            if (group == null) {
                V2TIMGroupInfo info = new V2TIMGroupInfo();
                info.setGroupID(id);
                info.setGroupType("AVChatRoom");
                info.setGroupName(id);
                group = new Group(info);
                groups.put(id, group);
            }
            group.members.add(me);
            group.joinedAs.put(me, groupID);
        }
        succeed(callback);
    }

    /** The app's server names the group groupID by alias too (the one group, the same members, under either id). */
    public synchronized void aliasGroup(String alias, String groupID) {
        aliases.put(alias, groupID);
    }

    /** The group's own id of id, an alias or that id. */
    synchronized String idOf(String id) {
        return aliases.containsKey(id) ? aliases.get(id) : id;
    }

    /** The group id names, by its own id or an alias. */
    synchronized Group group(String id) {
        return groups.get(idOf(id));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String me = actingUser();
        synchronized (this) {
            Group group = groupID == null ? null : group(groupID);
            if (group == null || !group.members.remove(me)) {
                fail(callback, ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                return;
            }
        }
        succeed(callback);
    }

    /** The owner (or anyone, for a group no user created) ends the group; its other members hear of it. */
    public void dismissGroup(String groupID, V2TIMCallback callback) {
        String me = actingUser();
        final Group group;
        synchronized (this) {
            group = groupID == null ? null : group(groupID);
            if (group == null) {
                fail(callback, ERR_GROUP_NOT_FOUND, "no group " + groupID);
                return;
            }
            String owner = group.info.getOwner();
            if (owner != null && !owner.equals(me)) {
                fail(callback, ERR_NO_PERMISSION, "only the owner may dismiss " + groupID);
                return;
            }
            groups.remove(group.info.getGroupID());
        }
        succeed(callback);
        if (loginUser != null && !loginUser.equals(me) && group.members.contains(loginUser)) {
            final V2TIMGroupMemberInfo op = new V2TIMGroupMemberInfo(me);
            final String seenAs = group.joinedAs.get(loginUser);
            for (final V2TIMGroupListener l : new ArrayList<>(groupListeners)) {
                post(() -> l.onGroupDismissed(seenAs, op));
            }
        }
    }

    // ---- the service's state, shared by the managers ----

    /** The user whose calls these are: the one runAs names, else the signed-in user. */
    static String actingUser() {
        return instance.actingAs != null ? instance.actingAs : instance.loginUser;
    }

    static String login() {
        return instance.loginUser;
    }

    V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo(userID);
            profiles.put(userID, info);
        }
        return info;
    }

    synchronized long nextSeq() {
        return ++seq;
    }

    synchronized String nextGroupID() {
        return "@TGS#" + (++groupCount);
    }

    /** "c2c_<peer>" or "group_<id>" for a conversation given either so or by the bare user or group id. */
    String conversationID(String id) {
        if (id == null) return "";
        if (id.startsWith("c2c_") || id.startsWith("group_")) return id;
        return groups.containsKey(id) ? "group_" + id : "c2c_" + id;
    }

    /** The conversation message m belongs to, as user sees it. */
    static String conversationOf(V2TIMMessage m, String user) {
        if (m.groupID != null) return "group_" + m.groupID;
        return "c2c_" + (user.equals(m.sender) ? m.receiver : m.sender);
    }

    /** Whether user may see m: a party of a one-to-one message, or a member of its group; and not deleted. */
    boolean visible(String user, V2TIMMessage m) {
        if (user == null) return false;
        if (m.groupID != null) {
            Group g = group(m.groupID);
            if (g == null || !g.members.contains(user)) return false;
        } else if (!user.equals(m.sender) && !user.equals(m.receiver)) {
            return false;
        }
        Long deleted = deletedUpTo.get(user + "|" + conversationOf(m, user));
        return (deleted == null || m.seq > deleted) && !deletedMessages.contains(user + "|" + m.msgID);
    }

    synchronized boolean hasRead(String user, V2TIMMessage m) {
        if (user == null) return false;
        Long read = readUpTo.get(user + "|" + conversationOf(m, user));
        return read != null && m.seq <= read;
    }

    /** Messages of a conversation that user sees, oldest first. */
    synchronized List<V2TIMMessage> conversationMessages(String user, String conversationID) {
        List<V2TIMMessage> list = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            if (visible(user, m) && conversationOf(m, user).equals(conversationID)) list.add(m);
        }
        return list;
    }

    void post(Runnable r) {
        main.post(r);
    }

    void succeed(V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    <T> void succeed(V2TIMValueCallback<T> callback, T value) {
        if (callback != null) post(() -> callback.onSuccess(value));
    }

    void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    <T> void fail(V2TIMValueCallback<T> callback, int code, String desc) {
        if (callback != null) post(() -> callback.onError(code, desc));
    }
}
