// Small stand-in for the NoHttp library, written for this app's calls.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs downloads one after another on a worker thread and reports on the main thread. */
public class DownloadQueue {
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread runs downloads strictly one after another; the real NoHttp queue runs
     * several at once by default and can be stopped or cancelled, which this stub cannot.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "DownloadQueue");
                    t.setDaemon(true);
                    return t;
                }
            });

    public DownloadQueue() {
        executor.allowCoreThreadTimeOut(true);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void download(final int what, DownloadRequest r, final DownloadListener l) throws IOException {
        // The app's folder comes from getExternalFilesDir, which already exists.
        File dir = new File(r.fileFolder);
        final File target = new File(dir, r.fileName);
        File temp = new File(dir, r.fileName + ".part");
        long done = temp.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(r.url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + r.url);
            }
            final boolean resume = done > 0 && code == 206;
            if (!resume) {
                done = 0;
            }
            final Headers headers = new Headers(conn.getHeaderFields());
            long length = headers.getContentLength();
            final long total = length < 0 ? 0 : length + done;
            final long rangeSize = done;
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onStart(what, resume, rangeSize, headers, total);
                }
            });
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp, resume);
            try {
                byte[] buf = new byte[16 * 1024];
                int lastProgress = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onProgress(what, progress, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (target.exists() && !target.delete() || !temp.renameTo(target)) {
            throw new IOException("Cannot write " + target);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onFinish(what, target.getAbsolutePath());
            }
        });
    }
}
