package com.quararen.base.been;

/** What a room web dialog opens: the url, its title, the host it is for and the room. */
public class WebTransportModel {
    private String url = "";
    private String title;
    private String agentId;
    private String room_id;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getRoom_id() { return room_id; }
    public void setRoom_id(String room_id) { this.room_id = room_id; }
}
