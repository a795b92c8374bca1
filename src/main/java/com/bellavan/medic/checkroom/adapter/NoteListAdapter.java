/*
 * Renders a saved note's entries as text, image or audio rows, with the layout picked by each
 * row's type value 0, 1 or 2 as registered in the constructor. Text and audio rows both read the
 * contents field. Image rows load the row's URL through Glide.
 */
package com.bellavan.medic.checkroom.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellavan.medic.checkroom.R;
import com.bellavan.medic.checkroom.model.NoteListModel;
import com.bellavan.medic.checkroom.weight.CCPAnimImageView;
import com.lzx.starrysky.StarrySky;

import java.util.List;

public class NoteListAdapter extends BaseMultiItemQuickAdapter<NoteListModel.RowsBean, BaseViewHolder> {

    /**
     * Holds the animated view of the most recently bound audio row; it is overwritten on each
     * audio bind.
     */
    CCPAnimImageView mCCPAnimImageView;

    public NoteListAdapter(List<NoteListModel.RowsBean> data) {
        super(data);
        addItemType(0, R.layout.item_add_note_text);
        addItemType(1, R.layout.item_note_list_pic);
        addItemType(2, R.layout.item_audio);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteListModel.RowsBean item) {
        helper.addOnClickListener(R.id.iv_del).addOnClickListener(R.id.rl_bg);
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv, item.getContents());
                break;
            case 1:
                Glide.with(mContext).load(item.getURL()).into((ImageView) helper.getView(R.id.iv));
                break;
            case 2:
                // For audio rows the contents field holds the duration, which is shown with two
                // apostrophes appended, so 8 becomes 8''.
                helper.setText(R.id.tv_time, item.getContents() + "''");
                mCCPAnimImageView = helper.getView(R.id.iv_anim);
                if (StarrySky.with().isPlaying()) {
                    // A row counts as playing when the player's current id equals its add time;
                    // the id is dereferenced, so it must not be null while playing.
                    if (StarrySky.with().getNowPlayingSongId().equals(item.getAddTime())) {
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


}
