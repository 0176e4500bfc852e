package com.app.sky.rss;

/**
 * Build-wide constants: ad ids, the release channel, intent keys and the built-in sources.
 */
public class MyConstants {
    // 广告ID（占位值）
    public static final String AppID = "1100000000";
    public static final String CollectionBannerPosId = "1000000001";
    public static final String InfoListBannerPosId = "1000000002";
    public static final String InfoDetailsBannerPosId = "1000000003";

    /**
     * 本次构建的发布渠道
     */
    static final Channel channel = Channel.HUAWEI;

    /**
     * SettingActivity的返回结果中，表示语言是否改变的键
     */
    public static final String LocalChangedKey = "LocalChanged";

    /**
     * 内置推荐源，每行为 {name, address, description}。OnlineParameterParser falls back to these
     * when the online list gives nothing.
     */
    public static String[][] RecommendSources = {
            {"BBC News", "https://feeds.bbci.co.uk/news/rss.xml",
                    "Top stories from BBC News."},
            {"NASA News Releases", "https://www.nasa.gov/news-release/feed/",
                    "Official news releases from NASA."},
            {"The New York Times", "https://rss.nytimes.com/services/xml/rss/nyt/HomePage.xml",
                    "Home page stories from The New York Times."},
            {"NPR News", "https://feeds.npr.org/1001/rss.xml",
                    "Top news stories from NPR."},
            {"The Guardian World", "https://www.theguardian.com/world/rss",
                    "World news from The Guardian."}
    };

    /**
     * The channel's ordinal, as passed to GlobalSetting.setChannel.
     */
    public static int getChannelId() {
        return channel.ordinal();
    }

    public static String getCollectionBannerPosId() {
        return CollectionBannerPosId;
    }

    public static String getInfoListBannerPosId() {
        return InfoListBannerPosId;
    }

    public static String getInfoDetailsBannerPosId() {
        return InfoDetailsBannerPosId;
    }
}
