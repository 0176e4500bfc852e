package com.app.sky.rss;

import java.util.ArrayList;

/**
 * 一个RSS频道：频道标题和其中的文章，按文档中的顺序排列。
 */
public class RssFeed {
    private String title;
    private ArrayList<RssItem> rssItems = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void addRssItem(RssItem item) {
        rssItems.add(item);
    }

    public ArrayList<RssItem> getRssItems() {
        return rssItems;
    }
}
