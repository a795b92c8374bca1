/*
 * Renders the entries of a note being composed as a mixed list of text, image and audio rows, with
 * the layout picked by each item's type value (0, 1 or 2) as registered in the constructor. Audio
 * rows show their duration and run the voice animation only while the StarrySky player is playing
 * a track whose id equals the item's file name. Every other row stops the animation. getTimeWidth
 * turns a duration in seconds into a width value.
 */
package com.bellavan.medic.checkroom.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.AddtNoteListModel;
import com.bellavan.medic.checkroom.weight.CCPAnimImageView;
import com.lzx.starrysky.StarrySky;

import java.util.List;

public class AddNoteAdapter extends BaseMultiItemQuickAdapter<AddtNoteListModel, BaseViewHolder> {

    /**
     * Holds the animated view of the most recently bound audio row. It is overwritten on each
     * audio bind.
     */
    CCPAnimImageView mCCPAnimImageView;

    public AddNoteAdapter(List<AddtNoteListModel> data) {
        super(data);
        addItemType(0, R.layout.item_add_note_text);
        addItemType(1, R.layout.item_add_note_pic);
        addItemType(2, R.layout.item_audio);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddtNoteListModel item) {
        // Both child ids are registered for every row type, so delete and background taps reach
        // the adapter's child-click listener whatever the layout.
        helper.addOnClickListener(R.id.iv_del).addOnClickListener(R.id.rl_bg);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv, item.getText());
                break;
            case 1:
                Glide.with(mContext).load(item.getLocalUrl()).into((ImageView) helper.getView(R.id.iv));
                break;
            case 2:
                // The duration gets two apostrophes appended, so 12 is shown as 12''.
                helper.setText(R.id.tv_time, item.getDuration() + "''");
                mCCPAnimImageView = helper.getView(R.id.iv_anim);
                if (StarrySky.with().isPlaying()) {
                    // While playing, the now-playing id is dereferenced, so it must not be null.
                    if (StarrySky.with().getNowPlayingSongId().equals(item.getFileName())) {
                        mCCPAnimImageView.startVoiceAnimation();
                    } else {
                        mCCPAnimImageView.stopVoiceAnimation();
                    }
                } else {
                    mCCPAnimImageView.stopVoiceAnimation();
                }

                break;
        }
    }


    /**
     * Durations up to 2 give 80; from 3 to 9 each second adds 9, so 5 gives 80 + 3 * 9 = 107; from
     * 10 to 59 tens are counted, so 30 gives 80 + (7 + 3) * 9 = 170; 60 and above give 204.
     */
    public static int getTimeWidth(int time) {
        if (time <= 2) {
            return 80;
        } else if (time < 10) {
            return 80 + (time - 2) * 9;
        } else if (time >= 60) {
            return 204;
        } else {
            return 80 + (7 + time / 10) * 9;
        }
    }


}
