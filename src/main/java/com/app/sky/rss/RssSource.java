package com.app.sky.rss;

/**
 * 一个RSS信息源。state is only used by the offline download screen and starts as Uncheck.
 */
public class RssSource {
    private String name;
    private String address;
    private String description;
    private DownloadState state = DownloadState.Uncheck;

    public RssSource() {
    }

    public RssSource(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public RssSource(String name, String address, String description) {
        this.name = name;
        this.address = address;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }
}
