// Small stand-in for the IdealRecorder library, written for this app's calls.
package tech.oom.idealrecorder;

/** Recording events, all delivered on the main thread. */
public abstract class StatusListener {
    public void onStartRecording() {
    }

    /** A copy of the samples just read; length is the number of samples in data. */
    public void onRecordData(short[] data, int length) {
    }

    /** Loudness in dB over the last volume interval, about 30 (quiet) to 90 (loudest). */
    public void onVoiceVolume(int volume) {
    }

    /** code is IdealRecorder.ERROR_START when recording cannot start, or AudioRecord's read error. */
    public void onRecordError(int code, String errorMsg) {
    }

    public void onFileSaveFailed(String error) {
    }

    public void onFileSaveSuccess(String fileUri) {
    }

    public void onStopRecording() {
    }
}
