package com.quararen.base.been;

import java.util.ArrayList;
import java.util.List;

/** A user as the room's user card shows them, with their gift wall. */
public class SingleUserInfo {
    private List<GiftWall> gift_wall = new ArrayList<>();

    public List<GiftWall> getGift_wall() { return gift_wall; }
    public void setGift_wall(List<GiftWall> gift_wall) { this.gift_wall = gift_wall; }

    /** A gift received: its icon (or, without one, the local drawable draRes) and how many. */
    public static class GiftWall {
        private String icon;
        private int draRes;
        private int num;
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public int getDraRes() { return draRes; }
        public void setDraRes(int draRes) { this.draRes = draRes; }
        public int getNum() { return num; }
        public void setNum(int num) { this.num = num; }
    }
}
