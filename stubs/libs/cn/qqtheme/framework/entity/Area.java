// Stand-in for AndroidPicker (cn.qqtheme.framework), written from the app's callers.
package cn.qqtheme.framework.entity;

/** An administrative area as read from the address JSON: id and name. */
public class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() { return areaId; }

    public void setAreaId(String areaId) { this.areaId = areaId; }

    public String getAreaName() { return areaName; }

    public void setAreaName(String areaName) { this.areaName = areaName; }

    /** The name shown in the picker. */
    public String getName() { return areaName; }
}
