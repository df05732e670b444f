/*
 * Holds a room's PK state as private fields with one-line getters and setters, plus two nested
 * holders: Winner for the result and Side for each team's level and experience. winner, red and
 * blue start as fresh objects, so reading them before any update gives zeros instead of null,
 * while mvp starts null. Experience amounts are kept as strings that default to "0".
 */
package com.quararen.base.been;

/**
 * A room's PK: its status (0 normal, 1 PK, 2 punishment, 3 punishment over), seconds left, who
 * started it, the MVP, the winner, both sides' levels and experience, and the punishment.
 */
public class PkInfo {
    private int pk_time_rest;
    private int pk_start_uid;
    private int mvp_uid;
    private int pk_status;
    /**
     * mvp stays null until set, unlike winner, red and blue, so reading its fields needs a null
     * check.
     */
    private PkMvpBean mvp;
    private Winner winner = new Winner();
    private int punishment_time;
    private long serial_number;
    private Side red = new Side();
    private Side blue = new Side();
    private String pk_punishment = "";

    public int getPk_time_rest() { return pk_time_rest; }
    public void setPk_time_rest(int pk_time_rest) { this.pk_time_rest = pk_time_rest; }
    public int getPk_start_uid() { return pk_start_uid; }
    public void setPk_start_uid(int pk_start_uid) { this.pk_start_uid = pk_start_uid; }
    public int getMvp_uid() { return mvp_uid; }
    public void setMvp_uid(int mvp_uid) { this.mvp_uid = mvp_uid; }
    public int getPk_status() { return pk_status; }
    public void setPk_status(int pk_status) { this.pk_status = pk_status; }
    public PkMvpBean getMvp() { return mvp; }
    public void setMvp(PkMvpBean mvp) { this.mvp = mvp; }
    public Winner getWinner() { return winner; }
    public void setWinner(Winner winner) { this.winner = winner; }
    public int getPunishment_time() { return punishment_time; }
    public void setPunishment_time(int punishment_time) { this.punishment_time = punishment_time; }
    public long getSerial_number() { return serial_number; }
    public void setSerial_number(long serial_number) { this.serial_number = serial_number; }
    public Side getRed() { return red; }
    /**
     * Setters replace the nested objects wholesale; passing null drops the default, and callers
     * reading red or blue then get null.
     */
    public void setRed(Side red) { this.red = red; }
    public Side getBlue() { return blue; }
    public void setBlue(Side blue) { this.blue = blue; }
    public String getPk_punishment() { return pk_punishment; }
    public void setPk_punishment(String pk_punishment) { this.pk_punishment = pk_punishment; }

    /** value: the winning side (or a draw). */
    public static class Winner {
        /**
         * Starts at 0, since a new Winner is created along with each PkInfo.
         */
        private int value;
        public int getValue() { return value; }
        public void setValue(int value) { this.value = value; }
    }

    /** One side's level and experience; next_level_experience is null at the top level. */
    public static class Side {
        private int level;
        /**
         * Unlike the other two amounts, this one has no default, so it is null until set, which
         * matches the top-level case.
         */
        private String next_level_experience;
        /**
         * now_experience and experience start as "0", so parsing them as numbers works before any
         * update.
         */
        private String now_experience = "0";
        private String experience = "0";
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public String getNext_level_experience() { return next_level_experience; }
        public void setNext_level_experience(String next_level_experience) { this.next_level_experience = next_level_experience; }
        public String getNow_experience() { return now_experience; }
        public void setNow_experience(String now_experience) { this.now_experience = now_experience; }
        public String getExperience() { return experience; }
        public void setExperience(String experience) { this.experience = experience; }
    }
}
