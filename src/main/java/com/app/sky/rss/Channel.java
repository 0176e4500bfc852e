/*
 * Names the two app release channels, HUAWEI and XIAOMI, as enum constants.
 */
package com.app.sky.rss;

/**
 * 应用发布渠道
 */
enum Channel {
    HUAWEI,
    XIAOMI
}
