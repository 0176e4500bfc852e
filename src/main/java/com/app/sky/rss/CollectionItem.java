/*
 * Holds one saved article as read from the COLLECTION table, together with its row id, which is
 * used for deletion. getOutline builds the list preview by passing the stored content and the
 * fixed value 1000 in outlineCount to TextTransformer.getSubstringFromHtml, so the preview is
 * computed on every call rather than stored.
 */
package com.app.sky.rss;

/**
 * 收藏列表中一项
 */
public class CollectionItem {
    private String title;
    private String source;
    private String date;
    private String content;
    private String link;
    private int outlineCount = 1000;
    private int id;

    public CollectionItem(String title, String source, String date, String content, String link, int id) {
        this.title = title;
        this.source = source;
        this.date = date;
        this.content = content;
        this.link = link;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDate() {
        return date;
    }

    public String getOutline() {
        return TextTransformer.getSubstringFromHtml(content, outlineCount);
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }
}
