// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: each user's friend
// list, in V2TIMManager's memory. A request is taken at once (every user here accepts anyone), both ways unless
// its add type is single.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class V2TIMFriendshipManager {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    static final V2TIMFriendshipManager instance = new V2TIMFriendshipManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        synchronized (im) {
            for (String id : friendsOf(me)) list.add(new V2TIMFriendInfo(id, im.profile(id).copy()));
        }
        im.succeed(callback, list);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // The application's friend group is never read here, while the SDK files the new friend
        // under that group.
        String other = application.getUserID();
        synchronized (im) {
            friendsOf(me).add(other);
            if (application.getAddType() == V2TIM_FRIEND_TYPE_BOTH) friendsOf(other).add(me);
        }
        im.succeed(callback, new V2TIMFriendOperationResult(other, 0));
    }

    /** Takes each of userIDList off the signed-in user's friend list (deleteType both: also the other way). */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> list = new ArrayList<>();
        synchronized (im) {
            for (String id : userIDList) {
                friendsOf(me).remove(id);
                if (deleteType == V2TIM_FRIEND_TYPE_BOTH) friendsOf(id).remove(me);
                list.add(new V2TIMFriendOperationResult(id, 0));
            }
        }
        im.succeed(callback, list);
    }

    /** How the signed-in user and each of userIDList are related (checkType single looks at one's own list only). */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendCheckResult> list = new ArrayList<>();
        synchronized (im) {
            for (String id : userIDList) {
                int relation = relation(me, id);
                if (checkType == V2TIM_FRIEND_TYPE_SINGLE) relation &= V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
                list.add(new V2TIMFriendCheckResult(id, relation));
            }
        }
        im.succeed(callback, list);
    }

    /** The profile of each of userIDList with its relation, friend or not. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendInfoResult> list = new ArrayList<>();
        synchronized (im) {
            for (String id : userIDList) {
                list.add(new V2TIMFriendInfoResult(new V2TIMFriendInfo(id, im.profile(id).copy()), relation(me, id)));
            }
        }
        im.succeed(callback, list);
    }

    private int relation(String me, String other) {
        int relation = 0;
        if (friendsOf(me).contains(other)) relation |= V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST;
        if (friendsOf(other).contains(me)) relation |= V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST;
        return relation;
    }

    private Set<String> friendsOf(String user) {
        Set<String> set = im.friends.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            im.friends.put(user, set);
        }
        return set;
    }
}
