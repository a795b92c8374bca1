// Small stand-in for the IdealRecorder library, written for this app's calls.
package tech.oom.idealrecorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Records 16-bit PCM with AudioRecord into a WAV file on a background thread. */
public final class IdealRecorder {
    public static final int ERROR_START = 1;
    private static IdealRecorder instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String filePath;
    private RecordConfig config;
    private long maxRecordTime;
    private long volumeInterval;
    private StatusListener listener;
    private Session session;

    private IdealRecorder() {
    }

    public static synchronized IdealRecorder getInstance() {
        if (instance == null) {
            instance = new IdealRecorder();
        }
        return instance;
    }

    /** Lets start() check the RECORD_AUDIO permission first; the app calls it before start(). */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Where the WAV file goes. */
    public IdealRecorder setRecordFilePath(String path) {
        this.filePath = path;
        return this;
    }

    public IdealRecorder setRecordConfig(RecordConfig config) {
        this.config = config;
        return this;
    }

    /** Recording stops by itself after this many ms. */
    public IdealRecorder setMaxRecordTime(long ms) {
        this.maxRecordTime = ms;
        return this;
    }

    public IdealRecorder setVolumeInterval(long ms) {
        this.volumeInterval = ms;
        return this;
    }

    public IdealRecorder setStatusListener(StatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** Returns false, after reporting onRecordError, when recording could not start. */
    public synchronized boolean start() {
        if (session != null && session.running) {
            return false;
        }
        final StatusListener l = listener;
        String error = null;
        AudioRecord record = null;
        int min = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            error = "RECORD_AUDIO permission not granted";
        } else if (min <= 0) {
            error = "unsupported audio config";
        } else {
            try {
                record = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig,
                        config.audioFormat, min * 2);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    record.startRecording();
                }
                if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    error = "AudioRecord did not start";
                }
            } catch (RuntimeException e) {
                error = "AudioRecord failed: " + e.getMessage();
            }
        }
        if (error != null) {
            if (record != null) {
                record.release();
            }
            final String msg = error;
            main.post(() -> l.onRecordError(ERROR_START, msg));
            return false;
        }
        session = new Session(record, min, config, filePath, maxRecordTime, volumeInterval, l);
        new Thread(session, "IdealRecorder").start();
        return true;
    }

    /** Ends the recording; the file is saved and onStopRecording follows. */
    public synchronized void stop() {
        if (session != null) {
            session.running = false;
        }
    }

    private final class Session implements Runnable {
        volatile boolean running = true;
        private final AudioRecord record;
        private final int bufferBytes;
        private final RecordConfig config;
        private final String path;
        private final long maxTime;
        private final long interval;
        private final StatusListener l;

        Session(AudioRecord record, int bufferBytes, RecordConfig config, String path, long maxTime,
                long interval, StatusListener l) {
            this.record = record;
            this.bufferBytes = bufferBytes;
            this.config = config;
            this.path = path;
            this.maxTime = maxTime;
            this.interval = interval;
            this.l = l;
        }

        @Override
        public void run() {
            main.post(l::onStartRecording);
            RandomAccessFile out;
            long dataBytes = 0;
            try {
                out = new RandomAccessFile(path, "rw");
                out.setLength(0);
                out.write(new byte[44]);
            } catch (IOException e) {
                out = null;
                saveFailed(e);
            }
            short[] buf = new short[Math.max(bufferBytes / 2, 256)];
            ByteBuffer bytes = ByteBuffer.allocate(buf.length * 2).order(ByteOrder.LITTLE_ENDIAN);
            long start = SystemClock.elapsedRealtime();
            long lastVolume = start;
            double sumSquares = 0;
            long samples = 0;
            while (running) {
                final int n = record.read(buf, 0, buf.length);
                if (n < 0) {
                    main.post(() -> l.onRecordError(n, "AudioRecord read error " + n));
                    break;
                }
                bytes.clear();
                for (int i = 0; i < n; i++) {
                    bytes.putShort(buf[i]);
                    sumSquares += (double) buf[i] * buf[i];
                }
                samples += n;
                if (out != null) {
                    try {
                        out.write(bytes.array(), 0, n * 2);
                        dataBytes += n * 2;
                    } catch (IOException e) {
                        close(out);
                        out = null;
                        saveFailed(e);
                    }
                }
                final short[] data = Arrays.copyOf(buf, n);
                main.post(() -> l.onRecordData(data, n));
                long now = SystemClock.elapsedRealtime();
                if (now - lastVolume >= interval && samples > 0) {
                    double mean = sumSquares / samples;
                    final int volume = mean < 1 ? 0 : (int) Math.round(10 * Math.log10(mean));
                    main.post(() -> l.onVoiceVolume(volume));
                    lastVolume = now;
                    sumSquares = 0;
                    samples = 0;
                }
                if (now - start >= maxTime) {
                    break;
                }
            }
            running = false;
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
                // Already stopped by the system.
            }
            record.release();
            if (out != null) {
                try {
                    out.seek(0);
                    out.write(wavHeader(dataBytes));
                    out.close();
                    main.post(() -> l.onFileSaveSuccess(path));
                } catch (IOException e) {
                    close(out);
                    saveFailed(e);
                }
            }
            main.post(l::onStopRecording);
        }

        private byte[] wavHeader(long dataBytes) {
            int channels = config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
            return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                    .put(new byte[]{'R', 'I', 'F', 'F'}).putInt((int) (36 + dataBytes))
                    .put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16)
                    .putShort((short) 1).putShort((short) channels).putInt(config.sampleRate)
                    .putInt(config.sampleRate * channels * 2).putShort((short) (channels * 2))
                    .putShort((short) 16)
                    .put(new byte[]{'d', 'a', 't', 'a'}).putInt((int) dataBytes)
                    .array();
        }

        private void saveFailed(IOException e) {
            final String msg = String.valueOf(e.getMessage());
            main.post(() -> l.onFileSaveFailed(msg));
        }

        private void close(RandomAccessFile file) {
            try {
                file.close();
            } catch (IOException ignored) {
                // Nothing more to save.
            }
        }
    }

    /** Audio source, sample rate, channel config and encoding, as AudioRecord takes them. */
    public static class RecordConfig {
        private final int audioSource;
        private final int sampleRate;
        private final int channelConfig;
        private final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }
    }
}
