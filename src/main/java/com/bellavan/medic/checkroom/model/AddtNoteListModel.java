package com.bellavan.medic.checkroom.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A note being composed on the device, shown by a multi-type adapter. Type "1" is text, "2" a
 * picture and "3" audio, as in {@link NoteListModel.RowsBean}. Url is the server address prefix,
 * LocalUrl the file on the device and Duration the audio length in seconds.
 */
public class AddtNoteListModel implements MultiItemEntity {
    private String Type;
    private String Text;
    private String Url;
    private String FileName;
    private String LocalUrl;
    private String Duration;

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getLocalUrl() {
        return LocalUrl;
    }

    public void setLocalUrl(String LocalUrl) {
        this.LocalUrl = LocalUrl;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String Duration) {
        this.Duration = Duration;
    }

    /**
     * Maps Type "1"/"2"/"3" (text, picture, audio) to adapter view types 0/1/2; anything else
     * is 0.
     */
    @Override
    public int getItemType() {
        if ("2".equals(Type)) {
            return 1;
        } else if ("3".equals(Type)) {
            return 2;
        }
        return 0;
    }
}
