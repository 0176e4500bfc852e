package com.app.sky.rss;

import android.os.Build;
import android.text.Html;

/**
 * Turns article HTML into plain text for outlines.
 */
public class TextTransformer {

    /**
     * 取HTML的纯文本（去掉标签，解码实体），最多count个字符。null或空串返回""。
     */
    public static String getSubstringFromHtml(String html, int count) {
        if (html == null || html.isEmpty())
            return "";
        String text;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            text = Html.fromHtml(html).toString();
        }
        // fromHtml leaves an object replacement character where each <img> was.
        text = text.replace("\uFFFC", "").trim();
        return text.length() > count ? text.substring(0, count) : text;
    }
}
