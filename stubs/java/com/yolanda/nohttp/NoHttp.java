// Small stand-in for the NoHttp library, written for this app's calls.
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

public final class NoHttp {
    private NoHttp() {
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    /**
     * A GET that resumes a partial download left in fileFolder and replaces a file that already
     * exists: the app always passes GET, isRange=true and isDeleteOld=true.
     */
    public static DownloadRequest createDownloadRequest(String url, RequestMethod method, String fileFolder,
                                                        String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName);
    }
}
