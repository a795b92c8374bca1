/*
 * Callback for a tap on a list item, given its position and the view that was tapped.
 */
package com.bellavan.medic.checkroom.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int position, View v);
}
