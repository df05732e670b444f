// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), written from the app's callers: creating groups and
// reading their profiles, in V2TIMManager's memory (joining, quitting and dismissing are on V2TIMManager).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    static final V2TIMGroupManager instance = new V2TIMGroupManager();

    private final V2TIMManager im = V2TIMManager.getInstance();

    /** The creator owns the new group and is in it with memberList; an id already used is refused (10025). */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        String me = V2TIMManager.actingUser();
        if (me == null) {
            im.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id;
        synchronized (im) {
            id = info.getGroupID() == null || info.getGroupID().isEmpty() ? im.nextGroupID() : info.getGroupID();
            if (im.groups.containsKey(id)) {
                im.fail(callback, V2TIMManager.ERR_GROUP_ID_IN_USE, "group id " + id + " is in use");
                return;
            }
            V2TIMGroupInfo stored = info.copy();
            stored.setGroupID(id);
            stored.setOwner(me);
            V2TIMManager.Group group = new V2TIMManager.Group(stored);
            group.members.add(me);
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo member : memberList) group.members.add(member.getUserID());
            }
            im.groups.put(id, group);
        }
        im.succeed(callback, id);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        List<V2TIMGroupInfoResult> list = new ArrayList<>();
        synchronized (im) {
            for (String id : groupIDList) {
                V2TIMManager.Group group = im.groups.get(id);
                if (group == null) {
                    list.add(new V2TIMGroupInfoResult(V2TIMManager.ERR_GROUP_NOT_FOUND, "no group " + id, null));
                } else {
                    V2TIMGroupInfo info = group.info.copy();
                    info.setMemberCount(group.members.size());
                    list.add(new V2TIMGroupInfoResult(0, "", info));
                }
            }
        }
        im.succeed(callback, list);
    }
}
