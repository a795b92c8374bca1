// Small stand-in for the UpdateAppManager library, written for this app's calls.
package com.vector.update_app;

import java.io.File;
import java.util.Map;

/** The network side of an update check, supplied by the app. */
public interface HttpManager {
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    void asyncPost(String url, Map<String, String> params, Callback callBack);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);
    }

    interface FileCallback {
        /** progress runs from 0 to 1; totalSize is in bytes. */
        void onProgress(float progress, long totalSize);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }
}
