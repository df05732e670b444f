/*
 * Gathers what a room entry reply carries into one object of nested sections, each a small class
 * with plain getters and setters. Every nested section starts as a fresh instance, so on a new
 * bean getGoddess, getBlind_box and the other section getters return an object rather than null
 * until a setter stores null. RoomPkInfoBean is also the type of Msg.roomPkInfo, so changes to it
 * reach the HALL_PK_ENTRANCE message too.
 */
package com.quararen.base.been.room;

/** The reply to entering a voice room: the room's goddess price, kiss gift, PK, blind box, first-recharge and order-taking state. */
public class EnterRoomBean {
    private Goddess goddess = new Goddess();
    private KissBean kiss = new KissBean();
    /**
     * No default, so this link is null until set, unlike the url inside first_recharge, which
     * starts empty.
     */
    private String first_recharge_url;
    private Immortal immortal = new Immortal();
    private BlindBox blind_box = new BlindBox();
    private RoomPkInfoBean roomPkInfo = new RoomPkInfoBean();
    private FirstRecharge first_recharge = new FirstRecharge();
    private int is_diversion;
    private int diversion_num;
    private AnchorTask anchor_task = new AnchorTask();

    public Goddess getGoddess() { return goddess; }
    /**
     * Stores what it is given; a null here makes getGoddess return null despite the default.
     */
    public void setGoddess(Goddess goddess) { this.goddess = goddess; }
    public KissBean getKiss() { return kiss; }
    public void setKiss(KissBean kiss) { this.kiss = kiss; }
    public String getFirst_recharge_url() { return first_recharge_url; }
    public void setFirst_recharge_url(String first_recharge_url) { this.first_recharge_url = first_recharge_url; }
    public Immortal getImmortal() { return immortal; }
    public void setImmortal(Immortal immortal) { this.immortal = immortal; }
    public BlindBox getBlind_box() { return blind_box; }
    public void setBlind_box(BlindBox blind_box) { this.blind_box = blind_box; }
    public RoomPkInfoBean getRoomPkInfo() { return roomPkInfo; }
    public void setRoomPkInfo(RoomPkInfoBean roomPkInfo) { this.roomPkInfo = roomPkInfo; }
    public FirstRecharge getFirst_recharge() { return first_recharge; }
    public void setFirst_recharge(FirstRecharge first_recharge) { this.first_recharge = first_recharge; }
    public int getIs_diversion() { return is_diversion; }
    public void setIs_diversion(int is_diversion) { this.is_diversion = is_diversion; }
    public int getDiversion_num() { return diversion_num; }
    public void setDiversion_num(int diversion_num) { this.diversion_num = diversion_num; }
    public AnchorTask getAnchor_task() { return anchor_task; }
    public void setAnchor_task(AnchorTask anchor_task) { this.anchor_task = anchor_task; }

    public static class Goddess {
        /**
         * An int, so a price of 0 looks the same as one never set.
         */
        private int goddess_price;
        public int getGoddess_price() { return goddess_price; }
        public void setGoddess_price(int goddess_price) { this.goddess_price = goddess_price; }
    }

    /** The kiss gift offered on entry (handed on to the gift panel). */
    public static class KissBean {
    }

    /**
     * url has no default and stays null until set.
     */
    public static class Immortal {
        private String url;
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }

    /** type 1: the egg game instead of the blind box. */
    public static class BlindBox {
        /**
         * The default 0 is not 1, so a new room shows the blind box rather than the egg game.
         */
        private int type;
        private String url = "";
        private String icon = "";
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
    }

    /** The room's team PK: both sides' amounts, status, seconds left and which room is red. */
    public static class RoomPkInfoBean {
        /**
         * Amounts are text starting at "0"; comparing red with blue needs them parsed as numbers
         * first, since "9" sorts after "10" as text.
         */
        private String red_amount = "0";
        private String blue_amount = "0";
        private int status;
        /**
         * Seconds left, kept as text and starting at "0", so a new bean reads as no time left.
         */
        private String end_time = "0";
        /**
         * The empty default names no room as red.
         */
        private String red_id = "";
        public String getRed_amount() { return red_amount; }
        public void setRed_amount(String red_amount) { this.red_amount = red_amount; }
        public String getBlue_amount() { return blue_amount; }
        public void setBlue_amount(String blue_amount) { this.blue_amount = blue_amount; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getEnd_time() { return end_time; }
        public void setEnd_time(String end_time) { this.end_time = end_time; }
        public String getRed_id() { return red_id; }
        public void setRed_id(String red_id) { this.red_id = red_id; }
    }

    /** end_time: seconds the first-recharge entry stays. */
    public static class FirstRecharge {
        /**
         * A long count of seconds, unlike RoomPkInfoBean's end_time, which is text.
         */
        private long end_time;
        private String url = "";
        public long getEnd_time() { return end_time; }
        public void setEnd_time(long end_time) { this.end_time = end_time; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }

    /**
     * Both icon and url start empty, like BlindBox's, rather than null as in Immortal.
     */
    public static class AnchorTask {
        private String icon = "";
        private String url = "";
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
    }
}
