package com.app.sky.rss;

import java.util.Date;

/**
 * 一条RSS文章。source is the name of the source it was fetched from; feed is set only for items
 * read by RssReader, not for items loaded from the database.
 */
public class RssItem {
    private String title;
    private String link;
    private Date pubDate;
    private String description;
    private String content;
    private String source;
    private RssFeed feed;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * May be null when the feed gave no date or one that could not be parsed.
     */
    public Date getPubDate() {
        return pubDate;
    }

    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public RssFeed getFeed() {
        return feed;
    }

    public void setFeed(RssFeed feed) {
        this.feed = feed;
    }
}
