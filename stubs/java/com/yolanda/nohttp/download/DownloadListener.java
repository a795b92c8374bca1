// Small stand-in for the NoHttp library, written for this app's calls.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/** Called on the main thread. */
public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /** rangeSize is the number of bytes already on disk; allCount is the full size, 0 if unknown. */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress is a percentage; fileCount is the full size, 0 if unknown. */
    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    /** Never called: the app does not cancel downloads. */
    void onCancel(int what);
}
