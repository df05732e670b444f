package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What a web page screen is opened with: the address, its title, whether to hide the title bar
 * (hideTitle 1) and the agent id some pay pages take.
 */
public class WebTransportModel implements Serializable {
    public String url = "";
    public String title = "";
    public int hideTitle;
    public String agentId = "";
}
