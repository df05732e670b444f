// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: making, sending and
// reading messages, and the signed-in user's message listeners. The messages live in V2TIMManager's memory.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class V2TIMMessageManager {
    static final V2TIMMessageManager instance = new V2TIMMessageManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        m.textElem = new V2TIMTextElem(text);
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        m.imageElem = new V2TIMImageElem(imagePath);
        return m;
    }

    /** duration in seconds. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND);
        m.soundElem = new V2TIMSoundElem(soundPath, duration);
        return m;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE);
        m.faceElem = new V2TIMFaceElem(index, data);
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        m.customElem = new V2TIMCustomElem(data);
        return m;
    }

    /**
     * Sends message to the user receiver, or, when receiver is empty, to the group groupID (the sender must be
     * in it). It is stored, and reaches the listeners here when it is for the signed-in user from someone else.
     * Priority, online-only and push info change nothing here. Returns the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        boolean toUser = receiver != null && !receiver.isEmpty();
        boolean toGroup = !toUser && groupID != null && !groupID.isEmpty();
        if (message == null || (!toUser && !toGroup)) {
            im.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "a receiver or a group is required");
            return null;
        }
        final V2TIMMessage m = message.msgID == null ? message : message.copyUnsent();
        synchronized (im) {
            if (toGroup) {
                V2TIMManager.Group group = im.group(groupID);
                if (group == null) {
                    im.fail(callback, V2TIMManager.ERR_GROUP_NOT_FOUND, "no group " + groupID);
                    return null;
                }
                if (!group.members.contains(me)) {
                    im.fail(callback, V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                    return null;
                }
                m.groupID = groupID;
            } else {
                m.receiver = receiver;
            }
            V2TIMUserFullInfo profile = im.profile(me);
            m.sender = me;
            m.nickName = profile.getNickName();
            m.faceUrl = profile.getFaceUrl();
            m.seq = im.nextSeq();
            m.timestamp = System.currentTimeMillis() / 1000;
            m.msgID = UUID.randomUUID().toString();
            // Every message is stored here whatever onlineUserOnly says, while the real SDK leaves
            // an online-only message out of the receiver's history.
            im.messages.add(m);
        }
        if (callback != null) {
            im.post(() -> {
                // Every send reports progress 100 at once in this stub, while the real SDK calls
                // onProgress while it uploads the file of an image, sound or other file message,
                // not for a text message.
                callback.onProgress(100);
                callback.onSuccess(m);
            });
        }
        String login = V2TIMManager.login();
        if (login != null && !login.equals(me) && im.visible(login, m)) {
            // under the id the receiver joined the group by
            final V2TIMMessage got = m.groupID == null ? m : m.inGroup(im.group(m.groupID).joinedAs.get(login));
            for (V2TIMAdvancedMsgListener l : new ArrayList<>(im.msgListeners)) {
                im.post(() -> l.onRecvNewMessage(got));
            }
        }
        return m.msgID;
    }

    /** Up to count messages with userID older than lastMsg (all when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    /** As getC2CHistoryMessageList, for a group the user is in. */
    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.actingUser();
        synchronized (im) {
            V2TIMManager.Group group = im.group(groupID);
            if (group == null || !group.members.contains(me)) {
                im.fail(callback, V2TIMManager.ERR_NOT_GROUP_MEMBER, "not a member of " + groupID);
                return;
            }
        }
        history("group_" + groupID, count, lastMsg, callback);
    }

    private void history(String conversationID, int count, V2TIMMessage lastMsg,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> all = im.conversationMessages(me, conversationID);
        Collections.reverse(all);
        List<V2TIMMessage> page = new ArrayList<>();
        for (V2TIMMessage m : all) {
            if (lastMsg != null && m.seq >= lastMsg.seq) continue;
            if (page.size() >= count) break;
            page.add(m);
        }
        im.succeed(callback, page);
    }

    /** Deletes the messages for the signed-in user alone; the other party keeps them. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (im) {
            for (V2TIMMessage m : messages) im.deletedMessages.add(me + "|" + m.msgID);
        }
        im.succeed(callback);
    }

    /** Marks every message from userID as read; userID, when signed in here, hears of it by a receipt. */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String me = V2TIMManager.actingUser();
        if (me == null || userID == null) {
            im.fail(callback, me == null ? V2TIMManager.ERR_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS, "cannot mark as read");
            return;
        }
        markRead(me, "c2c_" + userID);
        im.succeed(callback);
        String login = V2TIMManager.login();
        if (userID.equals(login) && !me.equals(login)) {
            List<V2TIMMessageReceipt> receipts = new ArrayList<>();
            receipts.add(new V2TIMMessageReceipt(me, System.currentTimeMillis() / 1000));
            for (V2TIMAdvancedMsgListener l : new ArrayList<>(im.msgListeners)) {
                im.post(() -> l.onRecvC2CReadReceipt(receipts));
            }
        }
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        String me = V2TIMManager.actingUser();
        if (me == null || groupID == null) {
            im.fail(callback, me == null ? V2TIMManager.ERR_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS, "cannot mark as read");
            return;
        }
        markRead(me, "group_" + groupID);
        im.succeed(callback);
    }

    private void markRead(String user, String conversationID) {
        List<V2TIMMessage> list = im.conversationMessages(user, conversationID);
        if (list.isEmpty()) return;
        synchronized (im) {
            im.readUpTo.put(user + "|" + conversationID, list.get(list.size() - 1).seq);
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (im) {
            if (!im.msgListeners.contains(listener)) im.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (im) {
            im.msgListeners.remove(listener);
        }
    }
}
