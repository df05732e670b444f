// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: the signed-in user's
// conversations, worked out from the messages in V2TIMManager's memory. A conversation is named "c2c_<user>" or
// "group_<group>"; the calls here also take the bare user or group id.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    static final V2TIMConversationManager instance = new V2TIMConversationManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    /** Conversations with at least one message, the latest first; nextSeq is the index to go on from. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, Boolean> ids = new LinkedHashMap<>();
        synchronized (im) {
            for (int i = im.messages.size() - 1; i >= 0; i--) {
                V2TIMMessage m = im.messages.get(i);
                if (im.visible(me, m)) ids.put(V2TIMManager.conversationOf(m, me), true);
            }
        }
        List<String> all = new ArrayList<>(ids.keySet());
        List<V2TIMConversation> page = new ArrayList<>();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + count);
        for (String id : all.subList(from, to)) page.add(conversation(me, id));
        im.succeed(callback, new V2TIMConversationResult(page, to, to >= all.size()));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        im.succeed(callback, conversation(me, im.conversationID(conversationID)));
    }

    /** Removes the conversation and its messages, for the signed-in user only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id = im.conversationID(conversationID);
        synchronized (im) {
            im.deletedUpTo.put(me + "|" + id, im.nextSeq());
        }
        im.succeed(callback);
    }

    private V2TIMConversation conversation(String me, String id) {
        List<V2TIMMessage> list = im.conversationMessages(me, id);
        int unread = 0;
        for (V2TIMMessage m : list) {
            if (!me.equals(m.sender) && !im.hasRead(me, m)) unread++;
        }
        V2TIMMessage last = list.isEmpty() ? null : list.get(list.size() - 1);
        synchronized (im) {
            if (id.startsWith("group_")) {
                String groupID = id.substring("group_".length());
                V2TIMManager.Group group = im.groups.get(groupID);
                String name = group == null ? groupID : group.info.getGroupName();
                return new V2TIMConversation(id, V2TIMConversation.V2TIM_GROUP, null, groupID, name, null, unread, last);
            }
            String userID = id.substring("c2c_".length());
            V2TIMUserFullInfo profile = im.profile(userID);
            String name = profile.getNickName() == null || profile.getNickName().isEmpty() ? userID : profile.getNickName();
            return new V2TIMConversation(id, V2TIMConversation.V2TIM_C2C, userID, null, name, profile.getFaceUrl(), unread, last);
        }
    }
}
