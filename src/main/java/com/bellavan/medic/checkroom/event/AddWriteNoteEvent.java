/*
 * Event object that carries one AddtNoteListModel; the setter lets a holder swap the carried model
 * after the event has been built.
 */
package com.bellavan.medic.checkroom.event;

import com.bellavan.medic.checkroom.model.AddtNoteListModel;

public class AddWriteNoteEvent {
    private AddtNoteListModel mAddtNoteListModel;

    public AddWriteNoteEvent(AddtNoteListModel addtNoteListModel) {
        mAddtNoteListModel = addtNoteListModel;
    }

    public AddtNoteListModel getAddtNoteListModel() {
        return mAddtNoteListModel;
    }

    public void setAddtNoteListModel(AddtNoteListModel addtNoteListModel) {
        mAddtNoteListModel = addtNoteListModel;
    }
}
