package com.bellavan.medic.checkroom.event;

/**
 * Posted by RecordAudioActivity once a recording is uploaded: its file name, local path and the
 * server's location for it.
 */
public class GetAudioEvent {
    private String fileName;
    private String filePath;
    private String url;

    public GetAudioEvent(String fileName, String filePath, String url) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUrl() {
        return url;
    }
}
