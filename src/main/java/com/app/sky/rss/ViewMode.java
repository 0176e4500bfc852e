package com.app.sky.rss;

/**显示模式*/
enum ViewMode {
    /**
     * Display modes: a concise list, or a list with abstracts.
     */
    ListMode,   // 简明模式
    AbstractMode        // 摘要模式
}
