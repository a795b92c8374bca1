// Small stand-in for the NoHttp library, written for this app's calls.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest {
    final String url;
    final RequestMethod method;
    final String fileFolder;
    final String fileName;
    final boolean range;
    final boolean deleteOld;
    volatile boolean canceled;

    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName,
                           boolean range, boolean deleteOld) {
        this.url = url;
        this.method = method;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.range = range;
        this.deleteOld = deleteOld;
    }

    /** Stops the download at the next chunk; the listener then gets onCancel. */
    public void cancel() {
        canceled = true;
    }
}
