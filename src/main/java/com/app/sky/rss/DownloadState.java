/*
 * Download states a source passes through in the offline list.
 */
package com.app.sky.rss;

enum DownloadState {
    Uncheck,
    Ready,
    Downloading,
    Error,
    Complete
}
